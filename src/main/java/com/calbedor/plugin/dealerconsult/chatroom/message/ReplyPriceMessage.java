/*
 * Dealer price reply payload tagged REPLYPRICEMSG that extends MessageContent directly and stores
 * prices as floats. The greeting accessors read and write the text field. The Str getters show a
 * price through String.valueOf, or 暂无 when it is not positive. The history flag comes from
 * IIsHistoryMessage.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import android.text.TextUtils;

public class ReplyPriceMessage extends MessageContent implements IMessageContentMethods, IIsHistoryMessage {

    private String seriesName;
    private int seriesId;
    private int specsId;
    private String specsName;
    private float guidePrice;
    private float nakedCarPrice;
    private float transactionPrice;
    private String text;
    private String imageUrl;
    private String seriesTransparentImg;
    @Override
    public String getObjectName() {
        return ObjectName.REPLYPRICEMSG;
    }

    public String getGreetings(){
        return this.text;
    }

    public void setGreetings(String greetings){
        this.text = greetings;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public int getSpecsId() {
        return specsId;
    }

    public String getSpecsName() {
        return specsName;
    }

    public float getGuidePrice() {
        return guidePrice;
    }

    public String getGuidePriceStr(){
        // String.valueOf on a float prints its float form, so 12.5f gives 12.5 and 20f gives 20.0,
        // with no unit added.
        return (guidePrice > 0 ? String.valueOf(guidePrice) : "暂无");
    }

    public float getNakedCarPrice() {
        return nakedCarPrice;
    }

    public String getNakedCarPriceStr(){
        return ( nakedCarPrice > 0 ? String.valueOf(nakedCarPrice) : "暂无");
    }

    public float getTransactionPrice() {
        return transactionPrice;
    }

    public String getTransactionPriceStr(){
        return ( transactionPrice > 0 ? String.valueOf(transactionPrice) : "暂无");
    }

    public String getImageUrl() {
        // Prefers seriesTransparentImg and falls back to imageUrl when it is null or empty.
        return TextUtils.isEmpty(seriesTransparentImg)? imageUrl:seriesTransparentImg;
    }

    /**
     * Defaults to false until setIsHistorical is called.
     */
    private boolean isHistorical;
    @Override
    public void setIsHistorical(boolean historical) {
        this.isHistorical = historical;
    }

    @Override
    public boolean isHistorical() {
        return isHistorical;
    }
}
