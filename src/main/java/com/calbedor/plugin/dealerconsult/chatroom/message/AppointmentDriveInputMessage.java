/*
 * Holds one test-drive appointment form as a chat message: car series and spec ids and names,
 * phone number, drive time, title, content, declare and extra text, with ids and time starting at
 * 0 and text at an empty string. Its IStateSaved methods all share one int, state, where 1 marks
 * the form submitted and 2 cancelled. Because both flags read that one value, isSubmit and
 * isRefuse can never both be true.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 预约试驾输入表单信息
 */
public class AppointmentDriveInputMessage extends BaseMessage implements IStateSaved {
    private int carSeriesId = 0;
    private int carSpecsId = 0;
    private String content = "";
    private String title = "";
    private String phoneNumber = "";
    private String carSeriesName = "";
    private String carSpecsName = "";
    private long testDriveTime = 0;
    private String declare = "";
    private String extra = "";
    /**
     * Any value other than 1 or 2, including the default 0, leaves both isSubmit and isRefuse
     * false.
     */
    private int state;//表单提交状态 1--已提交 2--取消

    //预约类型
    private int appointmentType;

    @Override
    public String getObjectName() {
        // Type name that sets this form apart from the other appointment messages.
        return "AHLS:AppointmentDriveInputMsg";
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

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean isSubmit() {
        return state == 1;
    }

    /**
     * Writes 1 into the shared state, which also clears an earlier refuse value of 2.
     */
    @Override
    public void setSubmit(boolean submit) {
        state = 1;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    @Override
    public boolean isRefuse() {
        return state == 2;
    }

    /**
     * Writes 2 into the shared state, which also clears an earlier submit value of 1.
     */
    @Override
    public void setRefuse(boolean refuse) {
        state = 2;
    }

    @Override
    public int getSavedState() {
        return state;
    }

    /**
     * Stores any int without a check; for example 1 makes isSubmit true, and 3 makes both isSubmit
     * and isRefuse false.
     */
    @Override
    public void setSavedState(int state) {
        this.state = state;
    }
}
