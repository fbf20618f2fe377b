/*
 * Series and brand header like RecommendQuestionResult2, but the questions are grouped into titled
 * categories, each holding its own QuestionListBean list.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.util.ArrayList;
import java.util.List;

public class RecommendQuestionResult3 {
    private String title;
    private int seriesId;
    private String seriesName;
    private String seriesImg;
    private int brandId;
    private String brandName;
    private String seriesPriceRange;
    /**
     * Declared as an ArrayList and exposed through getCategoryList; it stays null if nothing was
     * loaded.
     */
    private ArrayList<QuestionCategory> list;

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

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSeriesPriceRange() {
        return seriesPriceRange;
    }

    public ArrayList<QuestionCategory> getCategoryList() {
        return list;
    }

    /**
     * A titled group of questions; its title is read through getCategoryTitle, and its list can be
     * replaced with setList.
     */
    public static class QuestionCategory {
        private String title;
        private List<QuestionListBean> list;

        public String getCategoryTitle() {
            return title;
        }

        public List<QuestionListBean> getQuestionList() {
            return list;
        }

        /**
         * Replaces the whole list reference and leaves the old list unmodified.
         */
        public void setList(List<QuestionListBean> list) {
            this.list = list;
        }
    }
}
