/*
 * One selectable question with content, recommend and hot marks, a category and a type; checked is
 * the only field with a setter.
 */
package com.calbedor.plugin.dealerconsult.model;

public class QuestionListBean {
    private int id;//问题ID
    private String questionContent;//问题内容
    private boolean recommend;//推荐选项
    private boolean hot;//热门选项
    private String extra;
    private int classifyId;
    private int serialNumber;
    private int questionType;
    private String hotImageUrl;
    /**
     * Selection state, changed by setChecked and read by isChecked.
     */
    private boolean checked;

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getHotImageUrl() {
        return hotImageUrl;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isHot() {
        return hot;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public boolean isEmptyQuestion() {
        // True for null or "", but a string of spaces has a length above zero and so counts as a
        // question.
        return questionContent == null || questionContent.length() == 0;
    }
}
