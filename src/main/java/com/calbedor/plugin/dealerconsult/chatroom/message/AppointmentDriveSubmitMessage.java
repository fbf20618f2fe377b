/*
 * Sends a completed test-drive booking: the same car, phone, title, time and extra fields as the
 * result message, plus eid, cityId and IP strings. Every field starts at 0 or an empty string. The
 * setters store values as given without checking, so an empty phone number or an id of 0 goes out
 * unchanged.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 提交试驾预约消息
 */
public class AppointmentDriveSubmitMessage extends BaseMessage {
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String carSeriesName = "";
    private String carSpecsName = "";
    private String title = "";
    private String phoneNumber = "";
    private long testDriveTime = 0;
    private String extra = "";

    /**
     * These three strings have no counterpart in the other appointment messages; cityId is held as
     * text here, not as an int like the car ids.
     */
    private String eid = "";
    private String cityId = "";
    private String IP = "";

    @Override
    public String getObjectName() {
        // Type name marking a submission, distinct from the input-form and result messages.
        return "AHLS:AppointmentDriveSubmitMsg";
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

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * The field itself is spelled IP, so any mapping by field name uses that exact upper-case
     * spelling.
     */
    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }
}
