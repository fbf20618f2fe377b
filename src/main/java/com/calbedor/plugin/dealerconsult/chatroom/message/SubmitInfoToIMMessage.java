/*
 * Models the chat message that submits a user's car series, spec, guide price, phone number and
 * city, along with a question type. Setters fill the data, and getters expose what the chat UI
 * reads back. The phone getter can return a masked form. It also implements IIsHistoryMessage: a
 * flag set from outside marks whether the message was loaded as history, and its type name is
 * fixed as AHLS:submitInfoMsg.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.framework.core.Globals;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;

public class SubmitInfoToIMMessage extends BaseMessage implements IIsHistoryMessage {
    private String seriesName;
    private int seriesId;
    private int specsId;
    private String specsName;
    private int guidePrice;
    private String phoneNum;
    private int cityId;
    private String cityName;
    /**
     * Captured from Globals at construction and never changed afterwards.
     */
    private String versionName = Globals.getVersionName();
    /**
     * Marked transient, so Java serialization skips it and Gson skips it by default; the flag
     * lives only on the local object and must be set through setIsHistorical.
     */
    private transient boolean isHistorical;
    private int questionType;

    @Override
    public String getObjectName() {
        return "AHLS:submitInfoMsg";
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSpecsName() {
        return specsName;
    }

    /**
     * @return 手机号,参数为 true 时进行四到七位脱敏处理
     */
    public String getPhoneNum(boolean state) {
        // Passing false returns the stored value unchanged, including null; the masking itself is
        // done by HybridAssistantUtil, not by this class.
        return state ? HybridAssistantUtil.transformPhonePosition4to7(phoneNum) : phoneNum;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public void setIsHistorical(boolean isHistorical) {
        this.isHistorical = isHistorical;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSpecsId(int specsId) {
        this.specsId = specsId;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public int getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(int guidePrice) {
        this.guidePrice = guidePrice;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public boolean isHistorical() {
        return isHistorical;
    }
}
