/*
 * Pairs the view and presenter sides of the lead-submission flow. The presenter requests the
 * unread count, the intention template and local or nearby dealers, and submits. It reports each
 * outcome back through the view's result callbacks.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import com.calbedor.plugin.dealerconsult.model.DealerInfoResult;
import com.calbedor.plugin.dealerconsult.model.IntentionTemplateResult;
import com.calbedor.plugin.dealerconsult.model.SubmitIntentionResult;

import java.util.ArrayList;

/**
 * Description : 留资相关操作
 */

public interface IntentionContract {

    /**
     * Besides the result callbacks, the view supplies the source id, type id, selected dealer ids
     * string and intention text through its getters.
     */
    interface IView {

        /**
         * 请求意向模板
         */
        void onRequestIntentionTemplateResult(IntentionTemplateResult intentionContent);

        /**
         * 请求经销商结果
         *
         * @param result -- 经销商列表
         */
        void onRequestDealersResultOk(ArrayList<DealerInfoResult> result);

        /**
         * 请求经销商失败
         */
        void onRequestDealersResultFailed(String msg);

        /**
         * 留资成功
         */
        void onSubmitSuccessful(SubmitIntentionResult result);

        /**
         * 留资失败
         */
        void onSubmitFailed(String msg);

        /**
         * 获取未读消息
         */
        void onUnreadMsgResult(int unreadMsgNum);

        /**
         * 获取来源id
         */
        int getSourceId();

        /**
         * 获取求购类型
         */
        int getTypeId();

        /**
         * 获取当前选中的经销商id
         */
        String getSelectedDealersStr();

        /**
         * 获取意图
         */
        String getIntentionContent();
    }

    /**
     * onDestroy is where an implementation releases what its requests hold.
     */
    interface IPresenter {

        /**
         * 获取未读消息
         */
        void getUnreadMsg();

        /**
         * 请求意向模板
         */
        void getIntentionTemplate();

        /**
         * 获取本地和附近的经销商列表
         */
        void getLocalOrNearbyDealers();

        /**
         * 提交留资
         */
        void submit();

        /**
         * 释放资源
         */
        void onDestroy();
    }

}
