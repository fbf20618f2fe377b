/*
 * Price-selection payload tagged SELECTPRICE that names a dealer, series and spec by id and
 * carries a content text and an extra string. Ids default to 0 and strings to empty, so unset
 * fields read as 0 or empty rather than null. Each field has a plain getter and setter.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

public class SelectPriceMessage extends BaseMessage {
    @Override
    public String getObjectName() {
        return ObjectName.SELECTPRICE;
    }

    private int dealerId = 0;
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String content = "";
    private String extra = "";

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public int getCarSeriesId() {
        return carSeriesId;
    }

    public void setCarSeriesId(int carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    public int getCarSpecsId() {
        return carSpecsId;
    }

    public void setCarSpecsId(int carSpecsId) {
        this.carSpecsId = carSpecsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
