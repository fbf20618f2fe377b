/*
 * List of specs that reuse the SpecsListBean fields, adding an order rate and a news price and
 * rewriting the guiding price.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;
import java.util.List;

public class SpecListResult implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getSpecsList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends SpecsInfoResult.ListBean.SpecsListBean {
        private int specOrderRate;
        private int newsPrice;

        public int getNewsPrice() {
            return newsPrice;
        }

        @Override
        public String getGuidingPrice() {
            // Ignores guidancePrice and formats maxOriginalPrice in units of 10000, so 129800
            // gives "12.98".
            return String.format("%.2f", getMaxOriginalPrice() / 10000.0f);
        }

        public int getSpecOrderRate() {
            return specOrderRate;
        }


    }
}
