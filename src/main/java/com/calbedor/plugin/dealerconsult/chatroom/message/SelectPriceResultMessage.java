/*
 * Price-selection result payload tagged SELECTPRICERESULT whose title serves IGetMessageTitle.
 * Reference, favorable and guidance prices and the discount type are kept as preformatted strings,
 * while favorablePriceValue holds the favorable price as a separate int. Nothing here derives one
 * from the other, so a caller that sets both must keep them consistent.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

public class SelectPriceResultMessage extends BaseMessage implements IGetMessageTitle {
    @Override
    public String getObjectName() {
        return ObjectName.SELECTPRICERESULT;
    }

    private String title = "";
    private String referencePrice = "";
    private String favorablePrice = "";
    private String guidancePrice = "";
    private String discountType = "";
    private String discountDesc = "";
    /**
     * Defaults to 0 while the string fields default to empty, so a message with no price set reads
     * 0 next to empty text.
     */
    private int favorablePriceValue = 0;
    private String extra = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public String getGuidancePrice() {
        return guidancePrice;
    }

    public void setGuidancePrice(String guidancePrice) {
        this.guidancePrice = guidancePrice;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }

    public int getFavorablePriceValue() {
        return favorablePriceValue;
    }

    public void setFavorablePriceValue(int favorablePriceValue) {
        this.favorablePriceValue = favorablePriceValue;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
