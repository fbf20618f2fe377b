/*
 * Models a chat message that carries a user's consult question together with province and city
 * ids, question type, coordinates and the chosen car brand and series. Callers fill it through
 * setters before it is sent, and content is the only field that also has a getter. Its type name
 * is the fixed string AHLS:ConsultQuestionMsg.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.framework.core.Globals;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult;

public class SendConsultQuestionMessage extends BaseMessage {
    // 用户输入的提问内容
    private String content;
    // 省份id
    private String province_id;
    // 城市id
    private String city_id;
    // 问题类型
    private int intent_type_id;

    private int order;
    // 纬度
    private String lat;

    private String lon;

    private int carBrandId;
    // 车系id
    private int carSeriesId;

    private String carBrandName;
    // 车系名称
    private String carSeriesName;

    private String uc_ticket;

    /**
     * Read from Globals once, when the object is built; there is no setter, so every instance
     * keeps the version it was created with.
     */
    private String versionName = Globals.getVersionName();

    public SendConsultQuestionMessage() {

    }

    @Override
    public String getObjectName() {
        return "AHLS:ConsultQuestionMsg";
    }

    public void setUc_ticket(String uc_ticket) {
        this.uc_ticket = uc_ticket;
    }

    /**
     * @return 提问内容。
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content 提问内容。
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * @param intent_type_id 问题类型。
     */
    public void setIntent_type_id(int intent_type_id) {
        this.intent_type_id = intent_type_id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * @param lat 纬度。
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * @param lon 经度。
     */
    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Copies brand and series id and name from one recommendation result in a single step,
     * replacing any earlier car values; a null argument throws NullPointerException on the first
     * getter call.
     */
    public void setCarInfo(RecommendQuestionResult recommendQuestionResult) {
        this.carBrandId = recommendQuestionResult.getBrandId();
        this.carBrandName = recommendQuestionResult.getBrandName();
        this.carSeriesId = recommendQuestionResult.getSeriesId();
        this.carSeriesName = recommendQuestionResult.getSeriesName();
    }
}
