/*
 * Shows a robot-sent recommended-question card: a title, a car series image, name and price, a tag
 * container and a sliding tab bar of question categories. The tab bar carries two tags. Under the
 * key R.id.question_category_tabs it points back to this holder, and its unkeyed tag caches the
 * category list shown last. setCategoryTitles compares each new list with that cache and rebuilds
 * the tabs only when they differ, so binding the same data again to a recycled row leaves the tabs
 * as they are.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHSlidingTabBar;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult3;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

import java.util.ArrayList;
import java.util.List;

public class RecommendQuestionOfImRobotViewHolder extends BaseViewHolder {

    public TextView questionTitle;
    public CustomPictureView carSeriesImg;
    public TextView carSeriesName;
    public TextView priceRange;
    public LinearLayout tagLayout;

    public AHSlidingTabBar questionCategoryTabs;

    public RecommendQuestionOfImRobotViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);

        questionTitle = itemView.findViewById(R.id.question_title);

        carSeriesImg = itemView.findViewById(R.id.car_image);
        carSeriesName = itemView.findViewById(R.id.car_name);
        priceRange = itemView.findViewById(R.id.car_price);

        questionCategoryTabs = itemView.findViewById(R.id.question_category_tabs);

        tagLayout = itemView.findViewById(R.id.tag_layout);

        questionCategoryTabs.setStyle(1);
        priceRange.setTypeface(FontsUtil.getAlternateBoldFont());

        // This keyed tag and the unkeyed tag set in setCategoryTitles use separate slots, so
        // neither overwrites the other.
        questionCategoryTabs.setTag(R.id.question_category_tabs, this);
    }

    public void setOnTabClickListener(AHBaseSlidingTabBar.OnItemClickListener listener) {
        questionCategoryTabs.setOnItemClickListener(listener);
    }

    public void setCategoryTitles(@NonNull List<RecommendQuestionResult3.QuestionCategory> list) {
        // The cast is unchecked. Before the first call the unkeyed tag is null, and
        // list.equals(null) is false, so the first call always builds the tabs.
        List<RecommendQuestionResult3.QuestionCategory> old = (List<RecommendQuestionResult3.QuestionCategory>)
                questionCategoryTabs.getTag();
        // List.equals compares element by element in order, so a reordered list or a category
        // whose equals differs triggers a rebuild.
        if (!list.equals(old)) {
            // Categories titled A, B and C give the titles [A, B, C], in list order.
            ArrayList<String> titles = new ArrayList<>(list.size());
            for (RecommendQuestionResult3.QuestionCategory category : list) {
                titles.add(category.getCategoryTitle());
            }
            questionCategoryTabs.setTextTabs(titles);
            // The cache is updated only after the new tabs are set, so it always reflects what is
            // displayed.
            questionCategoryTabs.setTag(list);
        }
    }
}
