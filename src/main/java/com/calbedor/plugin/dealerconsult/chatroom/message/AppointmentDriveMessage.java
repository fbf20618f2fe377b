/*
 * Reports a user's test-drive booking action as a chat message, carrying a dealer id, car series
 * and spec ids, content and extra text, with 0 and empty-string defaults. Device id, source id and
 * platform are filled in by BaseMessage's constructor.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 上报预约试驾用户行为
 */
public class AppointmentDriveMessage extends BaseMessage {
    private int dealerId = 0;
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String content = "";
    private String extra = "";

    @Override
    public String getObjectName() {
        // Type name for the booking-action report, distinct from the input, result and submit
        // messages.
        return "AHLS:AppointmentDriveMsg";
    }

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
