/*
 * Contacted-dealers message: the same fields and logic as DistributiveDealersMessage, with only
 * the type name changed.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 联系过的经销
 */
public class ContactedDealersMessage extends DistributiveDealersMessage {
    @Override
    public String getObjectName() {
        return "AHLS:ContactedDealersMsg";
    }
}
