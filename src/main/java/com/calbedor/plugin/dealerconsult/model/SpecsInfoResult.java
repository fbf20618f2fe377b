/*
 * Series entries, each with its own spec list; the top-level getters read only the first entry. A
 * null or empty list gives null specs, seriesId 0, and "" for name and image. Spec entries carry
 * their own series id, name and transparent image, with setters, apart from the values on their
 * parent entry.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecsInfoResult implements Serializable {

    private ArrayList<ListBean> list;

    public ArrayList<ListBean.SpecsListBean> getSpecsList() {
        // Returns the first entry's list itself, which may be null even when an entry exists;
        // later entries are never read.
        if (list != null && list.size() != 0)
            return list.get(0).specsList;
        return null;
    }

    public int getSeriesId() {
        if (list != null && list.size() != 0)
            return list.get(0).seriesId;
        return 0;
    }

    public String getSeriesName() {
        if (list != null && list.size() != 0)
            return list.get(0).seriesName;
        return "";
    }

    public String getSeriesImageUrl() {
        if (list != null && list.size() != 0)
            return list.get(0).imageurl;
        return "";
    }

    /**
     * The outer class's getters read its private fields directly, which Java allows for nested
     * classes.
     */
    public static class ListBean{
        private int seriesId;
        private String seriesName;
        private String imageurl;
        private ArrayList<SpecsListBean> specsList;

        /**
         * SpecListResult.ListBean extends this and overrides getGuidingPrice.
         */
        public static class SpecsListBean{
            private int specId;
            private String specName;
            private String guidancePrice;
            private int maxOriginalPrice;
            private int maxPrice;
            private int minOriginalPrice;
            private String specImageUrl;
            private int isNewCar;
            private int priceOff;
            private int price;
            /**
             * These three fields have setters while the spec's own fields do not; nothing here
             * copies them from the parent ListBean.
             */
            private int seriesId;
            private String seriesName;
            private String seriesTransparentImg;

            public int getSeriesId() {
                return seriesId;
            }

            public void setSeriesId(int seriesId) {
                this.seriesId = seriesId;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public int getSpecId() {
                return specId;
            }

            public String getSpecName() {
                return specName;
            }

            public String getGuidingPrice() {
                // Returns the guidancePrice string as loaded, with no formatting.
                return guidancePrice;
            }

            public int getMaxOriginalPrice() {
                return maxOriginalPrice;
            }

            public String getSpecImageUrl() {
                return specImageUrl;
            }

            public String getSeriesTransparentImg() {
                return seriesTransparentImg;
            }

            public void setSeriesTransparentImg(String seriesTransparentImg) {
                this.seriesTransparentImg = seriesTransparentImg;
            }

            public void setSpecImageUrl(String specImageUrl) {
                this.specImageUrl = specImageUrl;
            }
        }
    }
}
