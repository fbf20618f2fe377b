/*
 * Drives the submit-intention dialog. It loads an intention template, the unread message count and
 * a dealer list, and it checks and posts the user's intention, handing each result back to the
 * IView. Requests that need car data depend on setCarInfo having been called first, and the series
 * id keys each of them. Each request goes through its own servant created in the constructor, and
 * the ResponseListener callbacks report into mIView. onDestroy calls cancel on all four servants.
 */
package com.calbedor.plugin.dealerconsult.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.model.DealerInfoResult;
import com.calbedor.plugin.dealerconsult.model.IntentionTemplateResult;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.model.SubmitIntentionResult;
import com.calbedor.plugin.dealerconsult.servant.DealerConversationUnreadMsgServant;
import com.calbedor.plugin.dealerconsult.servant.DealerInfoServant;
import com.calbedor.plugin.dealerconsult.servant.IntentionTemplateServant;
import com.calbedor.plugin.dealerconsult.servant.SubmitIntentionServant;

import java.util.ArrayList;

/**
 * @category 提交意向弹窗的控制器
 */
public class SubmitIntentionPresenter implements IntentionContract.IPresenter {

    /**
     * Used only as the context for the toast shown when dealer loading lacks car info.
     */
    private Activity                     mActivity;
    private IntentionContract.IView      mIView;
    private IntentionTemplateServant     mTemplateServant;
    private DealerConversationUnreadMsgServant 	mMsgServant;
    private SubmitIntentionServant       mSubmitServant;
    private DealerInfoServant            mDealerInfoServant;
    /**
     * Stays null until setCarInfo is called. getIntentionTemplate then does nothing, submit
     * reports a missing-info failure, and getLocalOrNearbyDealers shows a toast.
     */
    private SimpleCarEntity              mCarInfo;

    public SubmitIntentionPresenter(Activity activity, IntentionContract.IView view) {
        mActivity = activity;
        mIView = view;
        mTemplateServant = new IntentionTemplateServant();
        mMsgServant = new DealerConversationUnreadMsgServant();
        mSubmitServant = new SubmitIntentionServant();
        mDealerInfoServant = new DealerInfoServant();
    }

    public void setCarInfo(SimpleCarEntity mCarInfo) {
        this.mCarInfo = mCarInfo;
    }

    @Override
    public void getIntentionTemplate() {
        // Unlike submit and getLocalOrNearbyDealers, this check only tests for null, so a series
        // id of 0 is still sent.
        if (mCarInfo != null) {
            mTemplateServant.getIntentionTemplate(String.valueOf(mCarInfo.getSeriesId()), new ResponseListener<NetModel<IntentionTemplateResult>>() {
                @Override
                public void onReceiveData(NetModel<IntentionTemplateResult> intentionTemplateResultNetModel, EDataFrom eDataFrom, Object o) {
                    if (intentionTemplateResultNetModel != null && intentionTemplateResultNetModel.isSuccess()) {
                        mIView.onRequestIntentionTemplateResult(intentionTemplateResultNetModel.getResult());
                    } else {
                        // Any non-success response yields null, so the view must handle a null
                        // template.
                        mIView.onRequestIntentionTemplateResult(null);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    ServantUtils.commmonFailedTips(ahError);
                    mIView.onRequestIntentionTemplateResult(null);
                }
            });
        }
    }

    @Override
    public void getUnreadMsg() {
        mMsgServant.getUnreadMsg(new ResponseListener<NetModel<Integer>>() {
            @Override
            public void onReceiveData(NetModel<Integer> unreadMsgNetModel, EDataFrom eDataFrom, Object o) {
                // A response that arrives but is not a success leaves the view unnotified; only
                // onFailure reports something.
                if (unreadMsgNetModel!=null && unreadMsgNetModel.isSuccess()) {
                    mIView.onUnreadMsgResult(unreadMsgNetModel.getResult().intValue());
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                // -1 is the sentinel for "count unavailable", distinct from a real count of 0.
                mIView.onUnreadMsgResult(-1);
            }
        });
    }

    @Override
    public void submit() {
        // The checks run in order: car info, then question text, then dealers. The first one that
        // fails reports its message and returns, so no request goes out. For example, empty text
        // with no dealers reports only the empty-question message.
        if (mCarInfo == null || mCarInfo.getSeriesId() <= 0) {
            mIView.onSubmitFailed("缺少品牌和车系信息");
            return;
        }

        String intention = mIView.getIntentionContent();
        if (TextUtils.isEmpty(intention)) {
            mIView.onSubmitFailed("咨询问题不能为空");
            return;
        }

        String dealersId = mIView.getSelectedDealersStr();
        if (TextUtils.isEmpty(dealersId)) {
            mIView.onSubmitFailed("请至少选择1家经销商");
            return;
        }

        // The series id is set as the servant tag and the view's source id as a string before the
        // request is built.
        mSubmitServant.setTag(mCarInfo.getSeriesId());

        mSubmitServant.setSourceId(String.valueOf(mIView.getSourceId()));

        mSubmitServant.submitIntention(String.valueOf(mCarInfo.getBrandId()), String.valueOf(mCarInfo.getSeriesId()), intention, mIView.getTypeId(), dealersId, new ResponseListener<NetModel<SubmitIntentionResult>>() {
            @Override
            public void onReceiveData(NetModel<SubmitIntentionResult> submitIntentionPostResultNetModel, EDataFrom eDataFrom, Object o) {
                if (submitIntentionPostResultNetModel != null && submitIntentionPostResultNetModel.isSuccess()) {
                    mIView.onSubmitSuccessful(submitIntentionPostResultNetModel.getResult());
                } else {
                    mIView.onSubmitFailed("网络异常，请再试一次");
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                String msg = "网络异常，请再试一次";
                // 特定错误码直接展示服务端返回的错误信息
                if ((ahError.errorcode >= 100 && ahError.errorcode <= 150) || ahError.errorcode == 999) {
                    msg = ahError.errorMsg;
                }
                mIView.onSubmitFailed(msg);
            }
        });
    }

    @Override
    public void getLocalOrNearbyDealers() {
        // Requires a positive series id. A null car or an id of 0 falls through to the toast
        // instead of a view callback.
        if (mCarInfo != null && mCarInfo.getSeriesId()>0) {
            mDealerInfoServant.getDealerList(String.valueOf(mCarInfo.getSeriesId()), new ResponseListener<NetModel<ArrayList<DealerInfoResult>>>() {
                @Override
                public void onReceiveData(NetModel<ArrayList<DealerInfoResult>> arrayListNetModel, EDataFrom eDataFrom, Object o) {
                    if (arrayListNetModel != null && arrayListNetModel.isSuccess()) {
                        mIView.onRequestDealersResultOk(arrayListNetModel.getResult());
                    } else {
                        mIView.onRequestDealersResultFailed("网络异常，请再试一次");
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    // On failure the shared error tip is shown and the view also receives the raw
                    // errorMsg, so the user may get both.
                    ServantUtils.commmonFailedTips(ahError);
                    mIView.onRequestDealersResultFailed(ahError.errorMsg);

                }
            });
        } else {
            AHToastUtil.makeText(mActivity,Toast.LENGTH_SHORT, "缺少品牌和车系信息").show();
        }
    }

    @Override
    public void onDestroy() {
        // The constructor assigns all four servants and nothing here clears them, so these null
        // checks never skip a cancel.
        if (mTemplateServant != null) {
            mTemplateServant.cancel();
        }
        
        if (mMsgServant != null) {
            mMsgServant.cancel();
        }
        
        if (mSubmitServant != null) {
            mSubmitServant.cancel();
        }
        
        if(mDealerInfoServant!=null){
            mDealerInfoServant.cancel();
        }
    }
}
