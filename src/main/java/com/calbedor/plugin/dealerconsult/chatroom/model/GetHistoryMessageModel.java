/*
 * Response bean for one history page. result may be null when unset, and returncode and message
 * have no getters here.
 */
package com.calbedor.plugin.dealerconsult.chatroom.model;

import java.util.List;

/**
 * One page of history, oldest message first.
 */
public class GetHistoryMessageModel {
    private int returncode = -1;
    private String message;
    private List<MessageModel> result;

    public List<MessageModel> getResult() {
        return result;
    }
}
