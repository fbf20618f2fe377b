/*
 * Presenter and view interfaces for the online consult screen. The presenter fetches more dealers,
 * recommended questions, unread counts and bargain info, and sends question or price-cut messages;
 * the view receives dealer selection, questions, unread count and bargain results. getMoreDealers
 * reports through a raw ResponseListener from the caller instead of a view callback.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutRequestMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendConsultQuestionMessage;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult;

public interface ConsultOnlineContract {
    interface IPresenter {
        void getMoreDealers(int seriesId, String filteredDealerIds, ResponseListener listener);

        void sendQuestion(PriceCutRequestMessage priceCutRequestMessage);

        void sendQuestion(SendConsultQuestionMessage sendConsultQuestionMessage);

        void getRecommendQuestion(int seriesId);

        void sayHelloFurtively();

        void getUnreadMsg();

        void getBargainInfo(int seriesId, String cityId);
    }

    interface IConsultView {
        void onDealersSelected(String dealerId);

        void onQuestionResult(RecommendQuestionResult questionResult);

        void onUnreadMsgResult(int count);

        void onBargainInfoResult(BargainInfo bargainInfoResult);
    }
}
