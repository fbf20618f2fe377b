/*
 * Consult question aimed at specific dealers: it inherits SendConsultQuestionMessage, adds a
 * single dealers string and has its own type name.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 咨询指定经销 接口
 */
public class ConsultConcreteDealersMessage extends SendConsultQuestionMessage {
    @Override
    public String getObjectName() {
        return "AHLS:ConsultConcreteDealersMsg";
    }

    private String dealers;

    public void setDealers(String dealers) {
        this.dealers = dealers;
    }
}
