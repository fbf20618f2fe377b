/*
 * Carries the result of a test-drive booking back into the chat: car series and spec ids and
 * names, title, phone number, drive time and extra text. It has the submit message's booking
 * fields but no eid, cityId or IP, and unlike the input form it keeps no submit or refuse state.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 预约试驾返回的结果对象
 */
public class AppointmentDriveResultMessage extends BaseMessage {
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String title = "";
    private String phoneNumber = "";
    private String carSeriesName = "";
    private String carSpecsName = "";
    /**
     * Starts at 0 and is stored and returned unchanged, with no unit conversion anywhere in this
     * class.
     */
    private long testDriveTime = 0;
    private String extra = "";

    @Override
    public String getObjectName() {
        // Type name that marks a booking result, distinct from the form and submit messages.
        return "AHLS:AppointmentDriveResultMsg";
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCarSeriesName() {
        return carSeriesName;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public String getCarSpecsName() {
        return carSpecsName;
    }

    public void setCarSpecsName(String carSpecsName) {
        this.carSpecsName = carSpecsName;
    }

    public long getTestDriveTime() {
        return testDriveTime;
    }

    public void setTestDriveTime(long testDriveTime) {
        this.testDriveTime = testDriveTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
