/*
 * Response bean for a poll. returncode starts at -1, and result bundles the new messages with the
 * id to send on the next poll. Both the result and its message list may be null when unset.
 */
package com.calbedor.plugin.dealerconsult.chatroom.model;

import java.util.List;

/**
 * Answer to a poll: the new messages and the cursor for the next poll.
 */
public class GetMessageModel {
    private int returncode = -1;
    private String message;
    private ResultModel result;

    public int getReturncode() {
        return returncode;
    }

    public ResultModel getResult() {
        return result;
    }

    public static class ResultModel {
        /**
         * The cursor for the next poll; it is 0 when unset.
         */
        private long oldestMessageId;
        private List<MessageModel> messageList;

        public long getOldestMessageId() {
            return oldestMessageId;
        }

        public List<MessageModel> getMessageList() {
            return messageList;
        }
    }
}
