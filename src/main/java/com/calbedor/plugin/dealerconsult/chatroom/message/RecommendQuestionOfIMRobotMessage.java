/*
 * Category card shown only on this device, built from a RecommendQuestionResult3. The constructor
 * copies every field as it is, with no null checks. Its object name is RECOMMENTQUESTION2, which
 * keeps it apart from RecommendQuestionMessage.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult3;

import java.util.List;

/**
 * description 机器人分类推荐问题卡片，本地展示，由分类问题接口的结果生成
 */
public class RecommendQuestionOfIMRobotMessage extends MessageContent {
    private String title;
    private String seriesName;
    private String seriesPriceRange;
    private String seriesImg;
    private List<RecommendQuestionResult3.QuestionCategory> list;

    public RecommendQuestionOfIMRobotMessage(RecommendQuestionResult3 result) {
        title = result.getTitle();
        seriesName = result.getSeriesName();
        seriesPriceRange = result.getSeriesPriceRange();
        seriesImg = result.getSeriesImg();
        // Unlike RecommendQuestionMessage, there is no null guard here, so getCategoryList returns
        // null when the result has no category list.
        list = result.getCategoryList();
    }

    @Override
    public String getObjectName() {
        return ObjectName.RECOMMENTQUESTION2;
    }

    public String getTitle() {
        return title;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesPriceRange() {
        return seriesPriceRange;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public List<RecommendQuestionResult3.QuestionCategory> getCategoryList() {
        return list;
    }
}
