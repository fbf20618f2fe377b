/*
 * Extends the dealer record with distance, connection and unread state, and rewrites the name,
 * address and last message for display.
 */
package com.calbedor.plugin.dealerconsult.model;

import android.text.TextUtils;

import com.calbedor.plugin.dealerconsult.chatroom.MessageUtil;

public class DealerInfoForMoreResult extends DealerInfo {
    private String distance;
    private String seriesId;
    private String companySimple;

    private int isConnected;
    private int unreadCount;
    private String lastMsg;

    /**
     * Set only through setHistory; when true, getLastMessage returns a fixed prompt.
     */
    private boolean isHistory;

    public String getDistance() {
        return distance;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getCompanySimple() {
        return companySimple;
    }

    @Override
    public String getDealerName() {
        // companySimple wins unless it is null or "", in which case the inherited dealerName is
        // returned.
        return TextUtils.isEmpty(companySimple) ? super.getDealerName() : companySimple;
    }

    public int getIsConnected() {
        return isConnected;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getLastMessage() {
        // Rows marked as history show a fixed prompt; all others pass lastMsg through
        // MessageUtil.getLastMessageStr.
        return isHistory ? "点击咨询" : MessageUtil.getLastMessageStr(lastMsg);
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        this.isHistory = history;
    }

    @Override
    public String getAddress() {
        String dealerAddress = super.getAddress();
        // A null or empty address is replaced by fixed placeholder text.
        if(TextUtils.isEmpty(dealerAddress))
            dealerAddress = "暂未收录地址";

        return dealerAddress;
    }

}
