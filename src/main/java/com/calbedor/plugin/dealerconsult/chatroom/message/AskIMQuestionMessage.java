/*
 * Carries a user question to the IM service, with series id, question type, question text and the
 * app version. The question text travels through the greeting methods.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.framework.core.Globals;

/**
 * description 发送IM服务用户咨询消息
 */
public class AskIMQuestionMessage extends BaseMessage implements IMessageContentMethods, IIsHistoryMessage {
    private int seriesId;
    private int questionType;
    private String questionContent;
    /**
     * Read once for each message, when the object is built, from Globals.
     */
    private String versionName = Globals.getVersionName();

    @Override
    public String getObjectName() {
        return "AHLS:AskQuestionMsg";
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    @Override
    public String getGreetings() {
        return questionContent;
    }

    @Override
    public void setGreetings(String greetings) {
        questionContent = greetings;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void setIsHistorical(boolean isHistorical) {
        this.isHistorical = isHistorical;
    }

    /**
     * The transient modifier makes Java serialization, and any serializer that honours it, skip
     * this flag.
     */
    transient private boolean isHistorical;

    @Override
    public boolean isHistorical() {
        return isHistorical;
    }
}
