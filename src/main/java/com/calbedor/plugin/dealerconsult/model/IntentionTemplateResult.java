/*
 * Deprecated template for a series (title, name, image, price range) with a list of intent-type
 * options; RecommendQuestionResult extends it. All fields are read-only.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.util.List;

@Deprecated
public class IntentionTemplateResult {
    private String title;
    private int seriesId;
    private String seriesName;
    private String seriesImg;
    private String seriesPriceRange;
    private List<ListBean> intentTypeList;

    public String getTitle() {
        return title;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public List<ListBean> getIntentTypeList() {
        return intentTypeList;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public String getSeriesPriceRange() {
        return seriesPriceRange;
    }

    /**
     * One intent-type option; it has no setters, so checked keeps the value it was loaded with.
     */
    public static class ListBean {
        private int id;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        private String name;

        public String getDefaultHint() {
            // Returns the text field under the name defaultHint.
            return text;
        }

        private String text;

        private boolean checked;

        public boolean isChecked() {
            return checked;
        }
    }
}
