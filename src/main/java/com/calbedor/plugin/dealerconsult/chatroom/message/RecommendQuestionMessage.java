/*
 * Card shown only on this device, built from a RecommendQuestionResult. The constructor copies the
 * title and series fields. It takes the question list only when that list is non-null; otherwise
 * the empty list set at the field stays. Bargain info is not part of the result and is added later
 * through setBargainInfo.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.model.QuestionListBean;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * description 推荐问题卡片，本地展示，由推荐问题接口的结果生成，底价信息随后附加
 */
public class RecommendQuestionMessage extends MessageContent {
    private String title;
    private String seriesName;
    private String seriesImg;
    private String seriesPriceRange;
    /**
     * Starts as an empty list, and the constructor only replaces it with a non-null list, so
     * getQuestionList never returns null.
     */
    private List<QuestionListBean> questionList = new ArrayList<>();
    /**
     * Stays null until setBargainInfo is called, so readers must handle a card that has no bargain
     * info yet.
     */
    private BargainInfo bargainInfo;

    /**
     * Reads result straight away, so a null result throws NullPointerException.
     */
    public RecommendQuestionMessage(RecommendQuestionResult result) {
        title = result.getTitle();
        seriesName = result.getSeriesName();
        seriesImg = result.getSeriesImg();
        seriesPriceRange = result.getSeriesPriceRange();
        if (result.getQuestionList() != null) {
            questionList = result.getQuestionList();
        }
    }

    @Override
    public String getObjectName() {
        return ObjectName.RECOMMENTQUESTION;
    }

    public String getTitle() {
        return title;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public String getSeriesPriceRange() {
        return seriesPriceRange;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public BargainInfo getBargainInfo() {
        return bargainInfo;
    }

    public void setBargainInfo(BargainInfo bargainInfo) {
        this.bargainInfo = bargainInfo;
    }
}
