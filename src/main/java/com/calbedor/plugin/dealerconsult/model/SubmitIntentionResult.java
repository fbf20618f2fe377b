/*
 * Conversation list result extended with a separate top list of conversation rows.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;
import java.util.List;

public class SubmitIntentionResult extends DealerConversationRecordResult implements Serializable {
    private List<DealerConversationRecordResult.ListBean> topList;

    public List<DealerConversationRecordResult.ListBean> getTopList() {
        return topList;
    }

    public int getTopDealerCount() {
        // A null topList counts as 0.
        return topList == null ? 0 : topList.size();
    }
}
