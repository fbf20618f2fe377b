/*
 * Deprecated extension of the intention template that adds a brand id and name and a flat list of
 * QuestionListBean entries.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.util.List;

@Deprecated
public class RecommendQuestionResult extends IntentionTemplateResult {
    private int brandId;
    private String brandName;
    private List<QuestionListBean> questionList;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }
}
