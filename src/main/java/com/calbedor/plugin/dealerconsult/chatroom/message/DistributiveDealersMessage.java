/*
 * Tells the user they have been taken on by one or more dealers. It holds main text, a
 * multi-dealer flag, a quick-answer code, the dealer list and a history flag.
 * ContactedDealersMessage reuses it under another type name.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;

import java.util.ArrayList;

/**
 * description 被经销接待
 */
public class DistributiveDealersMessage extends BaseMessage {
    /**
     * The two named codes: 1 for being received by a dealer, 2 for quick-answer dispatch.
     */
    public static final int DISTRIBUTIVE = 1;//表示被经销接待
    public static final int QUICK_ANSWER = 2;//表示被分发  快速回答

    @Override
    public String getObjectName() {
        return "AHLS:DistributiveDealersMsg";
    }

    private String content;//主文
    private boolean moreDealer;//是否多经销 便于本地显示
    private int quickAnswer;//快速回答
    private ArrayList<DealerInfoForMoreResult> list;//经销信息
    private boolean isHistory;//是否是历史消息

    public String getContent() {
        return content;
    }

    public boolean hasMoreDealers() {
        return moreDealer;
    }


    public int getQuickAnswer() {
        return quickAnswer;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this message; it stays null
     * until something sets it.
     */
    public ArrayList<DealerInfoForMoreResult> getList() {
        return list;
    }

    public void setList(ArrayList<DealerInfoForMoreResult> list) {
        this.list = list;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }
}
