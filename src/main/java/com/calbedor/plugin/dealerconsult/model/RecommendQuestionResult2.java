/*
 * Has the same series, price range, brand and question-list fields as RecommendQuestionResult, but
 * declares them directly instead of inheriting them, so it carries no intent-type list.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.util.List;

public class RecommendQuestionResult2 {
    private String title;
    private int seriesId;
    private String seriesName;
    private String seriesImg;
    private String seriesPriceRange;
    private int brandId;
    private String brandName;
    /**
     * Questions stay in one flat list; RecommendQuestionResult3 groups them by category instead.
     */
    private List<QuestionListBean> questionList;

    public String getTitle() {
        return title;
    }

    public int getSeriesId() {
        return seriesId;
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
