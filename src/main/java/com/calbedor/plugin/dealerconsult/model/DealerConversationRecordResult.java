/*
 * Holds a dealer conversation list: a total unread count plus one ListBean per session, with
 * dealer, last-message and unread details. A static helper turns an unread count into a badge
 * string. SubmitIntentionResult extends this class and adds a separate top list.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;
import java.util.List;

public class DealerConversationRecordResult implements Serializable {
    protected int unreadCount;
    protected List<ListBean> list;

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Caps the display at 99: 100 gives "99+" and 99 gives "99". Zero and negative values pass
     * through unchanged, so -1 gives "-1".
     */
    public static String getUnreadMsgCountStr(int unReadCount) {
        return unReadCount > 99 ? "99+" : String.valueOf(unReadCount);
    }


    /**
     * One conversation row; only simpleLastMessage, topDealer and seriesId have setters, and the
     * rest are read-only.
     */
    public static class ListBean implements Serializable {
        private int sessionId;
        private int dealerId;
        private String dealerAvator;
        private String dealerName;
        private String lastTime;
        private String lastMessage;
        private String simpleLastMessage;
        /**
         * A per-session count, kept apart from the outer unreadCount total; nothing here adds one
         * into the other.
         */
        private int unreadCount;
        private boolean topDealer;
        private int seriesId;

        public int getSessionId() {
            return sessionId;
        }

        public int getDealerId() {
            return dealerId;
        }

        public String getDealerAvator() {
            return dealerAvator;
        }

        public String getDealerName() {
            return dealerName;
        }

        public String getLastTime() {
            return lastTime;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public String getSimpleLastMessage() {
            return simpleLastMessage;
        }

        public void setSimpleLastMessage(String simpleLastMessage) {
            this.simpleLastMessage = simpleLastMessage;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public boolean isTopDealer() {
            return topDealer;
        }

        public void setTopDealer(boolean topDealer) {
            this.topDealer = topDealer;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(int seriesId) {
            this.seriesId = seriesId;
        }
    }

}
