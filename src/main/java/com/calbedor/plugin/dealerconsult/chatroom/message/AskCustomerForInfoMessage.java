/*
 * Represents a prompt the dealer side pushes to the user, asking for city, car or phone details.
 * Unlike BaseMessage subclasses, it extends MessageContent directly, so it carries no device id,
 * source id or platform. Its text is read and written through the greeting methods, and it takes
 * its history flag from IIsHistoryMessage.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.model.SimpleCityEntity;

/**
 * description 经销推给用户的弹框
 */
public class AskCustomerForInfoMessage extends MessageContent implements IMessageContentMethods, IIsHistoryMessage {

    @Override
    public String getObjectName() {
        return "AHLS:askForInfoMsg";
    }

    private String text;

    /**
     * questionType and btnText have getters only; no method in this class writes them.
     */
    private int questionType;
    private String btnText;
    private boolean isHistorical;

    /**
     * Plain int with a getter and a setter; this class gives no meaning to any of its values.
     */
    private int state;

    /**
     * 城市信息
     */
    private SimpleCityEntity simpleCityEntity;
    /**
     * 车信息
     */
    private SimpleCarEntity simpleCarEntity;
    /**
     * 用户电话
     */
    private String phoneNumber;

    /**
     * The prompt text lives in the field text; greetings is only the shared interface's name for
     * it.
     */
    @Override
    public String getGreetings() {
        return text;
    }

    @Override
    public void setGreetings(String greetings) {
        text = greetings;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getBtnText() {
        return btnText;
    }

    @Override
    public void setIsHistorical(boolean isHistorical) {
        this.isHistorical = isHistorical;
    }

    @Override
    public boolean isHistorical() {
        return isHistorical;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public SimpleCityEntity getSimpleCityEntity() {
        return simpleCityEntity;
    }

    public void setSimpleCityEntity(SimpleCityEntity simpleCityEntity) {
        this.simpleCityEntity = simpleCityEntity;
    }

    public SimpleCarEntity getSimpleCarEntity() {
        return simpleCarEntity;
    }

    public void setSimpleCarEntity(SimpleCarEntity simpleCarEntity) {
        this.simpleCarEntity = simpleCarEntity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
