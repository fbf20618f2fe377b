/*
 * Renders a dealer-consultation chat as list rows, one row per MessageModel in mData.
 * getItemEntityViewType picks a row kind from each message's object name and, for text and
 * unrecognised messages, from whether the sender is the current user. onCreateItemViewHolder
 * inflates the matching layout, and onBindItemViewHolder sends each row to a per-kind bind method.
 * onViewAttachedToWindow and the click handlers report statistics only for messages whose id is at
 * least mFirstNewMessageId. Countdown rows tick through mCountdownHandler, which looks up each
 * message's current holder in mCountdownViews once a second and removes the row when the countdown
 * ends.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.CountdownViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.DistributiveDealersViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.LeftTextViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.NormalViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.PriceCutRequestViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.RecommendQuestionViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.RightTextViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.SendConsultQuestionViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.SendStatusViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.UnknownViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUser;
import com.calbedor.plugin.dealerconsult.chatroom.message.CountdownMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DistributiveDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutRequestMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.RecommendQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendConsultQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.model.QuestionListBean;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

import java.util.ArrayList;

/**
 * 咨询的经销商adapter
 */
public class ConsultOnlineAdapter extends BaseConsultAdapter {

    /**
     * View-type codes returned by getItemEntityViewType and switched on in create, bind and
     * attach. They are constant variables, so two equal values would be rejected as duplicate case
     * labels; each must stay unique.
     */
    private final int UNKNOWN_RIGHT = 0;// 不识别的消息类型
    private final int UNKNOWN_LEFT = 1;
    private final int TEXT_RIGHT = 2;// 文本消息
    private final int TEXT_LEFT = 3;
    private final int RECOMMEND_QUESTION = 4;// 推荐问题消息
    private final int DISTRIBUTIVE_DEALERS = 5;// 分发咨询的经销商列表
    private final int CONTACTED_DEALERS = 6;// 已咨询的经销商列表
    private final int CONSULT_QUESTION = 7;// 发出消息内容
    private final int QUICKANSWER_COUNTDOWN = 8;// 倒计时条
    private final int TYPE_PRICE_CUT_REQUEST = 9;//砍价请求消息

    /**
     * The Message.what code for countdown ticks on mCountdownHandler. It shares the value 8 with
     * QUICKANSWER_COUNTDOWN, but the two are never compared with each other. stopCountdownIfNeed
     * drops queued ticks by this code.
     */
    private final int WHAT_MSG_FOR_COUNTDOWN = 8;

    /**
     * The user whose id decides which side text and unrecognised messages go on. It is read in the
     * constructor and again only by setUser.
     */
    private User mUser;
    /**
     * Read once in the constructor and shown on every recommend-question card, so a later city
     * change does not reach this adapter.
     */
    private String mCityName;
    /**
     * The statistics threshold. A card or click is reported only when its id is greater than or
     * equal to this value, so while it stays 0 every card with a non-negative id counts.
     */
    private int mFirstNewMessageId;
    /**
     * The sourceid written into the chat link by a dealer click. Each click sets it to 7, 10 or 9
     * from the clicked card's message type. A click inside a card of any other type keeps the last
     * value.
     */
    private int mSourceId = 7;
    /**
     * Passed as a string to the dealer-card statistics, so it should be set before cards appear.
     */
    private int mConversationType = 1;

    /**
     * Takes the user and city name once. mUser must be non-null before the first
     * getItemEntityViewType call, because that method calls getUserId on it.
     */
    public ConsultOnlineAdapter(Context ctx) {
        super(ctx);
        mUser = UserHelper.getUser();
        mCityName = HybridAssistantUtil.getChosenCityName();
    }

    /**
     * Re-reads the current user for later side decisions. Rows that are already bound keep their
     * side until they are rebound.
     */
    public void setUser() {
        mUser = UserHelper.getUser();
    }

    public void setConversationType(int conversationType) {
        mConversationType = conversationType;
    }

    /**
     * Walks forward and gives bargainInfo to the first recommend-question message that has
     * content, then refreshes only that row and returns. A match with null content is skipped and
     * the search goes on. Later recommend cards are left unchanged, unlike hideBargainEntrance,
     * which works from the end of the list.
     */
    public void setBargainInfoResult(@NonNull BargainInfo bargainInfo) {
        int count = getAdapterItemCount();
        for (int i = 0; i < count; i++) {
            MessageModel messageModel = mData.get(i);
            if ("AHLS:RecommendQuestion".equals(messageModel.getObjectName())) {
                MessageContent messageContent = messageModel.getMessageContent();
                if (messageContent != null) {
                    // The cast relies on every AHLS:RecommendQuestion message carrying a
                    // RecommendQuestionMessage.
                    RecommendQuestionMessage recommendQuestionMessage = (RecommendQuestionMessage) messageContent;
                    recommendQuestionMessage.setBargainInfo(bargainInfo);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Walks backward and removes the first countdown row it meets, then returns true. It stops at
     * the newest recommend-question card. For example, with [countdown, recommend, text] the walk
     * reaches the recommend card at index 1, gives up and returns false. Queued ticks are not
     * cancelled here; stopCountdownIfNeed does that.
     */
    public boolean hasAndRemoveCountdownItem() {
        if (mData != null && mData.size() > 0) {
            int count = mData.size();
            for (int i = count - 1; i >= 0; i--) {
                MessageModel message = mData.get(i);
                if ("AHLS:CountdownMsg".equals(message.getObjectName())) {
                    mData.remove(i);
                    notifyItemRemoved(i);
                    return true;
                } else if ("AHLS:RecommendQuestion".equals(message.getObjectName())) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Drops only the queued ticks. Each CountdownMessage keeps its ticking flag, and
     * startCountdown posts a new first tick only for messages whose flag is false.
     */
    public void stopCountdownIfNeed() {
        mCountdownHandler.removeMessages(WHAT_MSG_FOR_COUNTDOWN);
    }

    public void setFirstNewMessageId(int firstNewMessageId) {
        mFirstNewMessageId = firstNewMessageId;
    }

    /**
     * 隐藏最后一条推荐问题消息中的"想试着砍价吗？"入口
     */
    public void hideBargainEntrance() {
        // Only the newest recommend-question card is considered: the loop breaks at it whether or
        // not that card has bargain info. Setting buttonIsShow to 0 makes bindQuestionData hide
        // the button. It also stops onViewAttachedToWindow from reporting the bargain entrance for
        // that card.
        int count = getAdapterItemCount();
        for (int i = count - 1; i >= 0; i--) {
            MessageModel messageModel = mData.get(i);
            if ("AHLS:RecommendQuestion".equals(messageModel.getObjectName())) {
                RecommendQuestionMessage recommendQuestionMessage = (RecommendQuestionMessage) messageModel.getMessageContent();
                if (recommendQuestionMessage != null) {
                    BargainInfo bargainInfo = recommendQuestionMessage.getBargainInfo();
                    if (bargainInfo != null) {
                        bargainInfo.setButtonIsShow(0);
                        notifyItemChanged(i);
                    }
                }
                break;
            }
        }
    }

    /**
     * Distributive and contacted dealer cards share one layout and holder class; they differ only
     * in statistics and click source id. The price-cut holder gets the fail-click listener and its
     * consult_actions_layout hidden once, at creation, so every price-cut row here lacks those
     * actions. The default branch covers any code outside the ten constants.
     */
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view;
        switch (viewType) {
            case UNKNOWN_RIGHT:
                view = mInflater.inflate(R.layout.item_right_unknown, parent, false);
                holder = new UnknownViewHolder(view, mContext);
                break;
            case UNKNOWN_LEFT:
                view = mInflater.inflate(R.layout.item_left_unknown, parent, false);
                holder = new UnknownViewHolder(view, mContext);
                break;
            case TEXT_RIGHT:
                view = mInflater.inflate(R.layout.item_right_text, parent, false);
                holder = new RightTextViewHolder(view, mContext);
                break;
            case TEXT_LEFT:
                view = mInflater.inflate(R.layout.item_left_text, parent, false);
                holder = new LeftTextViewHolder(view, mContext);
                break;
            case RECOMMEND_QUESTION:
                view = mInflater.inflate(R.layout.item_recommend_question, parent, false);
                holder = new RecommendQuestionViewHolder(view, mContext);
                break;
            case DISTRIBUTIVE_DEALERS:
            case CONTACTED_DEALERS:
                view = mInflater.inflate(R.layout.item_distributive_dealers, parent, false);
                holder = new DistributiveDealersViewHolder(view, mContext);
                break;
            case CONSULT_QUESTION:
                view = mInflater.inflate(R.layout.item_consult_question_text, parent, false);
                holder = new SendConsultQuestionViewHolder(view, mContext);
                break;
            case QUICKANSWER_COUNTDOWN:
                view = mInflater.inflate(R.layout.item_countdown_for_quickanswer, parent, false);
                holder = new CountdownViewHolder(view, mContext);
                break;
            case TYPE_PRICE_CUT_REQUEST:
                view = mInflater.inflate(R.layout.item_chat_price_cut_request, parent, false);
                // mOnClickListener is attached at creation, because updateSendStatus only tags the
                // fail view and never sets a listener on it.
                PriceCutRequestViewHolder priceCutRequestViewHolder = new PriceCutRequestViewHolder(view, mContext);
                priceCutRequestViewHolder.setFailClickListener(mOnClickListener);
                priceCutRequestViewHolder.itemView.findViewById(R.id.consult_actions_layout).setVisibility(View.GONE);
                holder = priceCutRequestViewHolder;
                break;
            default:
                view = mInflater.inflate(R.layout.item_normal_content, parent, false);
                holder = new NormalViewHolder(view, mContext);
                break;
        }
        return holder;
    }

    /**
     * Runs every time a row comes onto the screen, so a card scrolled away and back is reported
     * again.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        MessageModel messageModel;
        switch (holder.getItemViewType()) {
            case RECOMMEND_QUESTION:
                PVUtil.im_wel_pro_card_show();
                // The position is read at attach time, so the model matches the row as it stands
                // now.
                messageModel = mData.get(holder.getAdapterPosition());
                if (messageModel != null) {
                    RecommendQuestionMessage recommendQuestionMessage = (RecommendQuestionMessage) messageModel.getMessageContent();
                    BargainInfo bargainInfo = recommendQuestionMessage.getBargainInfo();
                    // The bargain entrance is counted only when the button is actually shown
                    // (buttonIsShow == 1), matching the visibility rule in bindQuestionData.
                    if (bargainInfo != null && bargainInfo.getButtonIsShow() == 1) {
                        // 如果bargainInfo不为null且需要显示"想试着砍价么?"入口, 则进行PV统计
                        PVUtil.im_chat_page_bargain_show();
                    }
                }
                break;
            case DISTRIBUTIVE_DEALERS:
                // The holder's item id, not a message id read from mData, is compared with the
                // threshold here.
                long itemId = holder.getItemId();
                if (itemId >= mFirstNewMessageId) {
                    // The holder's type was set from the message's quick-answer flag during the
                    // latest bind, so quick-answer cards get their own statistic.
                    if (((DistributiveDealersViewHolder) holder).getViewHolderType() == DistributiveDealersMessage.QUICK_ANSWER) {
                        PVUtil.im_rush_order_new_card_show();
                    } else {
                        PVUtil.im_new_chat_card_show(String.valueOf(mConversationType));
                    }
                }
                break;
            case CONTACTED_DEALERS:
                long contactedItemId = holder.getItemId();
                if (contactedItemId >= mFirstNewMessageId) {
                    PVUtil.im_al_chat_card_show(String.valueOf(mConversationType));
                }
                break;
            case QUICKANSWER_COUNTDOWN:
                PVUtil.im_rush_order_ctdown_show();
                break;
            default:
                break;
        }
    }

    /**
     * Each case casts the holder to the class chosen in onCreateItemViewHolder for the same code,
     * so the two switches must stay in step.
     */
    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case UNKNOWN_RIGHT:
                bindUnknowData((UnknownViewHolder) holder, position);
                break;
            case UNKNOWN_LEFT:
                bindUnknowData((UnknownViewHolder) holder, position);
                // The shared unknown binder runs first, and then the robot icon replaces whatever
                // icon the left-side row had.
                holder.icon.setImageResource(R.drawable.robot);
                break;
            case TEXT_RIGHT:
                bindRightTextData(holder, position);
                break;
            case TEXT_LEFT:
                bindLeftTextData(holder, position);
                break;
            case RECOMMEND_QUESTION:
                bindQuestionData(holder, position);
                break;
            case DISTRIBUTIVE_DEALERS:
            case CONTACTED_DEALERS:
                bindDistributiveDealersData(holder, position);
                break;
            case CONSULT_QUESTION:
                bindConsultQuestionData(holder, position);
                break;
            case QUICKANSWER_COUNTDOWN:
                bindCountdownData(holder, position);
                break;
            case TYPE_PRICE_CUT_REQUEST:
                bindPriceCutRequestData(holder, position);
                break;
            default:
                break;
        }
        // Runs for every row kind after the kind-specific binding, with the current and previous
        // items. For the first row it asks getItem for position -1.
        holder.showTimeView(position, getItem(position), getItem(position - 1));
    }

    /**
     * objectName must be non-null, because equals is called on it. For text and unrecognised
     * messages, an empty or null sender id becomes "" and is compared with the user id as a
     * string. For example, sender "123" and user id 123 give "123" equals "123", so the row goes
     * right; anything else goes left.
     */
    @Override
    public int getItemEntityViewType(int position) {
        int type;
        MessageModel messageModel = mData.get(position);
        String objectName = messageModel.getObjectName();
        if (objectName.equals("RC:TxtMsg")) {
            String userId = TextUtils.isEmpty(messageModel.getSenderUserId()) ? "" : messageModel.getSenderUserId();
            if (userId.equals(String.valueOf(mUser.getUserId()))) {
                type = TEXT_RIGHT;
            } else {
                type = TEXT_LEFT;
            }
        } else if (objectName.equals("AHLS:RecommendQuestion")) {
            type = RECOMMEND_QUESTION;
        } else if (objectName.equals("AHLS:DistributiveDealersMsg")) {
            type = DISTRIBUTIVE_DEALERS;
        } else if (objectName.equals("AHLS:ContactedDealersMsg")) {
            type = CONTACTED_DEALERS;
        } else if (objectName.equals("AHLS:ConsultQuestionMsg")) {
            type = CONSULT_QUESTION;
        } else if (objectName.equals("AHLS:CountdownMsg")) {
            type = QUICKANSWER_COUNTDOWN;
        } else if (objectName.equals("AHLS:PriceCutRequestMsg")) {
            type = TYPE_PRICE_CUT_REQUEST;
        } else {
            String userId = TextUtils.isEmpty(messageModel.getSenderUserId()) ? "" : messageModel.getSenderUserId();
            if (userId.equals(String.valueOf(mUser.getUserId()))) {
                type = UNKNOWN_RIGHT;
            } else {
                type = UNKNOWN_LEFT;
            }
        }
        return type;
    }

    /**
     * 不识别的消息
     *
     * @param holder
     * @param position
     */
    private void bindUnknowData(UnknownViewHolder holder, int position) {
        // Unknown messages on both sides share this binder; the left side's robot icon is set
        // afterwards by the caller.
        MessageModel message = mData.get(position);
        holder.bindData(message);
    }

    /**
     * 绑定右侧文字类型Item
     *
     * @param baseViewHolder
     * @param position
     */
    private void bindRightTextData(BaseViewHolder baseViewHolder, int position) {
        // The right side shows the portrait from the message's own user, while the left side
        // always shows the robot drawable.
        MessageModel messageModel = mData.get(position);
        TextMessage textMessage = (TextMessage) messageModel.getMessageContent();
        MessageUser user = textMessage.getUser();
        RightTextViewHolder rightTextViewHolder = (RightTextViewHolder) baseViewHolder;
        baseViewHolder.setUserIcon(baseViewHolder.checkNull(user.getPortrait()));
        rightTextViewHolder.content.setText(baseViewHolder.checkNull(textMessage.getContent()));
    }

    /**
     * 绑定左侧文字类型
     *
     * @param baseViewHolder
     * @param position
     */
    private void bindLeftTextData(BaseViewHolder baseViewHolder, int position) {
        MessageModel messageModel = mData.get(position);
        TextMessage textMessage = (TextMessage) messageModel.getMessageContent();
        textMessage.getUser();
        // Left-side text rows ignore the sender's portrait and always use the robot icon.
        LeftTextViewHolder leftTextViewHolder = (LeftTextViewHolder) baseViewHolder;
        leftTextViewHolder.icon.setImageResource(R.drawable.robot);
        leftTextViewHolder.content.setText(baseViewHolder.checkNull(textMessage.getContent()));
    }

    /**
     * 绑定砍价请求
     *
     * @param baseViewHolder
     * @param position
     */
    private void bindPriceCutRequestData(BaseViewHolder baseViewHolder, int position) {
        // Fills a price-cut card and then applies the shared send-status rules through
        // updateSendStatus, since the holder is a SendStatusViewHolder.
        MessageModel messageModel = mData.get(position);
        PriceCutRequestMessage priceCutRequestMessage = (PriceCutRequestMessage) messageModel.getMessageContent();
        MessageUser user = priceCutRequestMessage.getUser();

        PriceCutRequestViewHolder priceCutRequestViewHolder = (PriceCutRequestViewHolder) baseViewHolder;
        baseViewHolder.setUserIcon(baseViewHolder.checkNull(user.getPortrait()));
        priceCutRequestViewHolder.greetings.setText(baseViewHolder.checkNull(priceCutRequestMessage.getTitle()));
        // Joins series and spec names with one space, so series X and spec Y give "X Y".
        StringBuilder specNameBuilder = new StringBuilder();
        specNameBuilder.append(priceCutRequestMessage.getCarSeriesName());
        specNameBuilder.append(" ");
        specNameBuilder.append(priceCutRequestMessage.getCarSpecsName());
        priceCutRequestViewHolder.specName.setText(baseViewHolder.checkNull(specNameBuilder.toString()));
        priceCutRequestViewHolder.guidePrice.setText(priceCutRequestMessage.getGuidePriceStr());
        priceCutRequestViewHolder.desiredPrice.setText(priceCutRequestMessage.getDesiredNakedCarPriceStr());
        // Only a positive favourable amount gets the price-down label; zero and negative amounts
        // get price-up. Unit 3 is shown for any non-zero amount, while units 1 and 2 need a
        // positive price. So -500 shows the price-up label with its unit, and 0 shows the price-up
        // label without one.
        priceCutRequestViewHolder.fluctuateAmountLabel.setText(priceCutRequestMessage.getDesiredFavorableAmount() > 0 ? R.string.price_down_amount : R.string.price_up_amount);
        priceCutRequestViewHolder.fluctuatePrice.setText(priceCutRequestMessage.getDesiredFavorableAmountStr());
        priceCutRequestViewHolder.priceUnit1.setVisibility(priceCutRequestMessage.getGuidancePrice() > 0 ? View.VISIBLE : View.GONE);
        priceCutRequestViewHolder.priceUnit2.setVisibility(priceCutRequestMessage.getDesiredNakedCarPrice() > 0 ? View.VISIBLE : View.GONE);
        priceCutRequestViewHolder.priceUnit3.setVisibility(priceCutRequestMessage.getDesiredFavorableAmount() != 0 ? View.VISIBLE : View.GONE);
        // Each option view stores the bind-time position under its own id, so a click handler can
        // find the row. The stored value is only refreshed when the row is bound again.
        priceCutRequestViewHolder.store_option.setTag(R.id.store_option, position);
        priceCutRequestViewHolder.price_option.setTag(R.id.price_option, position);
        priceCutRequestViewHolder.drive_option.setTag(R.id.drive_option, position);
        updateSendStatus(messageModel, priceCutRequestViewHolder);
    }

    /**
     * 绑定发出的咨询问题
     *
     * @param baseViewHolder
     * @param position
     */
    private void bindConsultQuestionData(BaseViewHolder baseViewHolder, int position) {
        // Maps sentStatus to the two indicators: "0" shows the in-progress view, "-1" shows the
        // tappable fail view, and "1" shows neither. Any other value, null or empty also shows
        // neither, because both views are hidden first. That reset matters because holders are
        // recycled between messages.
        MessageModel messageModel = mData.get(position);
        SendConsultQuestionMessage sendConsultQuestionMessage = (SendConsultQuestionMessage) messageModel.getMessageContent();
        MessageUser user = sendConsultQuestionMessage.getUser();

        SendConsultQuestionViewHolder sendConsultQuestionViewHolder = (SendConsultQuestionViewHolder) baseViewHolder;
        baseViewHolder.setUserIcon(baseViewHolder.checkNull(user.getPortrait()));
        sendConsultQuestionViewHolder.content.setText(baseViewHolder.checkNull(sendConsultQuestionMessage.getContent()));
        // The fail view carries its own message under R.id.send_fail, so the shared
        // mOnClickListener can tell which message to act on.
        sendConsultQuestionViewHolder.sendFail.setTag(R.id.send_fail, messageModel);
        sendConsultQuestionViewHolder.sendFail.setOnClickListener(mOnClickListener);
        sendConsultQuestionViewHolder.sendStatus.setVisibility(View.GONE);
        sendConsultQuestionViewHolder.sendFail.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                sendConsultQuestionViewHolder.sendStatus.setVisibility(View.VISIBLE);
                sendConsultQuestionViewHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("1")) {
                sendConsultQuestionViewHolder.sendStatus.setVisibility(View.GONE);
                sendConsultQuestionViewHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                sendConsultQuestionViewHolder.sendStatus.setVisibility(View.GONE);
                sendConsultQuestionViewHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定分发的经销商列表和点击更多跟多经销商提示
     *
     * @param position
     */
    void bindDistributiveDealersData(BaseViewHolder baseViewHolder, int position) {
        // The dealer views are rebuilt only when the container's tag is a different message (by
        // equals). A rebind of the same message therefore keeps the existing dealer views,
        // including badges cleared by a click. The same tag tells addDealer's click handler which
        // card was tapped.
        final MessageModel messageModel = mData.get(position);
        final DistributiveDealersMessage distributiveDealersMessage = (DistributiveDealersMessage) messageModel.getMessageContent();
        DistributiveDealersViewHolder dealersHolder = (DistributiveDealersViewHolder) baseViewHolder;
        dealersHolder.setViewHolderType(distributiveDealersMessage.getQuickAnswer());
        dealersHolder.greetingTip.setText(distributiveDealersMessage.getContent());
        MessageModel tag = (MessageModel) dealersHolder.dealerList.getTag();
        if (!messageModel.equals(tag)) {
            dealersHolder.dealerList.setTag(messageModel);
            fillDealers(distributiveDealersMessage.getList(), dealersHolder.dealerList);
        }
        boolean hasMore = distributiveDealersMessage.hasMoreDealers();
        // The tag and listener are set on every bind, to null when there are no more dealers. A
        // recycled holder therefore never keeps another message's list or click.
        dealersHolder.moreDealersTip.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        dealersHolder.moreDealersTip.setTag(hasMore ? (distributiveDealersMessage.getList()) : null);
        dealersHolder.moreDealersTip.setOnClickListener(hasMore ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings("unchecked")
                ArrayList<DealerInfoForMoreResult> list = (ArrayList<DealerInfoForMoreResult>) v.getTag();
                if (mOnQuestionClickListener != null && list != null) {
                    // Joins dealer ids with commas and drops the trailing one. Ids 12 and 34 give
                    // "12,34,", which becomes "12,34"; a single id 5 gives "5," and then "5"; an
                    // empty list stays "".
                    StringBuilder sb = new StringBuilder();
                    for (DealerInfoForMoreResult dealerInfo : list) {
                        sb.append(dealerInfo.getDealerId()).append(',');
                    }
                    if (sb.length() > 1) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    mOnQuestionClickListener.onFindMoreDealer(distributiveDealersMessage, sb.toString());
                }
                // The click is reported whenever the message id reaches the threshold, even if no
                // listener is set or the list is missing.
                if (messageModel.getMessageId() >= mFirstNewMessageId)
                    PVUtil.im_more_4s_ask_click(String.valueOf(mConversationType));
            }
        } : null);
    }

    /**
     * The city text is the value taken at construction. The bargain texts are set even while their
     * views are hidden, so later changes only need a visibility switch. The button carries its
     * BargainInfo under R.id.want_to_bargain for whoever handles its clicks.
     */
    private void bindQuestionData(BaseViewHolder baseViewHolder, int position) {
        MessageModel messageModel = mData.get(position);
        RecommendQuestionMessage recommendQuestionMessage = (RecommendQuestionMessage) messageModel.getMessageContent();
        RecommendQuestionViewHolder questionViewHolder = (RecommendQuestionViewHolder) baseViewHolder;
        questionViewHolder.questionTip.setText(recommendQuestionMessage.getTitle());
        questionViewHolder.cityName.setText(mCityName);
        questionViewHolder.carSeriesImg.setImageUrl(recommendQuestionMessage.getSeriesImg(), new ColorDrawable(Color.WHITE));
        questionViewHolder.carSeriesName.setText(recommendQuestionMessage.getSeriesName());
        questionViewHolder.priceRange.setText(recommendQuestionMessage.getSeriesPriceRange());
        BargainInfo bargainInfo = recommendQuestionMessage.getBargainInfo();
        if (bargainInfo != null) {
            questionViewHolder.monthDealInfo.setVisibility(bargainInfo.getIsShow() == 1 ? View.VISIBLE : View.GONE);
            questionViewHolder.wantABargain.setVisibility(bargainInfo.getButtonIsShow() == 1 ? View.VISIBLE : View.GONE);
            // The formatted title goes through Html.fromHtml, so markup in it is rendered, not
            // shown as text.
            questionViewHolder.monthDealInfo.setText(Html.fromHtml(bargainInfo.getFormattedTitle()));
            questionViewHolder.wantABargain.setText(bargainInfo.getButtonTitle());
            questionViewHolder.wantABargain.setTag(R.id.want_to_bargain, bargainInfo);
        } else {
            questionViewHolder.monthDealInfo.setVisibility(View.GONE);
            questionViewHolder.wantABargain.setVisibility(View.GONE);
        }

        // Question tags are rebuilt only when the holder moves to a different message. Rebinding
        // the same message keeps the tag views and their enabled states.
        MessageModel tag = (MessageModel) questionViewHolder.tagLayout.getTag();
        if (!messageModel.equals(tag)) {
            questionViewHolder.tagLayout.setTag(messageModel);
            fulfillTags(recommendQuestionMessage, questionViewHolder.tagLayout);
        }
    }

    /**
     * A tag starts disabled if its question is already checked, so an answered question can't be
     * sent twice. The click marks the bean checked as well as disabling the view. That way a
     * rebuilt tag for the same question also starts disabled.
     */
    @Override
    protected void addTag(final QuestionListBean question, final LinearLayout container) {
        TextView tagView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_question_tag, container, false);
        tagView.setText(question.getQuestionContent());
        tagView.setTag(question);
        tagView.setEnabled(!question.isChecked());
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                final QuestionListBean questionListBean = (QuestionListBean) v.getTag();
                questionListBean.setChecked(true);
                if (mOnQuestionClickListener != null && questionListBean != null) {
                    // The child index is reported as the question's position, with -1 (view not
                    // found) clamped to 0.
                    int index = container.indexOfChild(v);
                    if (index < 0) {
                        index = 0;
                    }
                    mOnQuestionClickListener.onQuestionSelected(questionListBean, index);
                }
                // The click is reported even when no listener is registered.
                PVUtil.im_wel_pro_card_click();
            }
        });
        container.addView(tagView);
    }

    /**
     * 填充经销商列表
     *
     * @param dealers
     */
    private void fillDealers(@NonNull ArrayList<DealerInfoForMoreResult> dealers, LinearLayout container) {
        // Clearing first keeps the container holding exactly one view per dealer, in list order,
        // whichever card the holder showed before.
        container.removeAllViews();
        int count = dealers.size();
        for (int i = 0; i < count; i++) {
            DealerInfoForMoreResult dealer = dealers.get(i);
            addDealer(dealer, container);
        }
    }

    /**
     * Builds one dealer entry. The badge is shown only when unreadCount is positive and the dealer
     * is not history. The click reads the container's tag to choose the source id and statistic,
     * opens the chat screen with the dealer id, series id and that source id, and then clears the
     * badge.
     */
    private void addDealer(final DealerInfoForMoreResult dealer, final LinearLayout container) {
        View innerItem = LayoutInflater.from(mContext).inflate(R.layout.inner_item_dealer_info, container, false);
        CustomPictureView dealerAvatar = innerItem.findViewById(R.id.dealer_avatar);
        TextView unreadMsg = innerItem.findViewById(R.id.dealer_unread_msg);
        TextView dealerLabel = innerItem.findViewById(R.id.dealer_label);
        TextView lastMsg = innerItem.findViewById(R.id.last_message);
        // Avatar sizes are given in dp and converted to pixels for this context, with the man icon
        // as the fallback drawable.
        dealerAvatar.setImageUrl(dealer.getDealerImg(), ScreenUtil.dp2Px(mContext, 40), ScreenUtil.dp2Px(mContext, 40),
                ScreenUtil.dp2Px(mContext, 20), ContextCompat.getDrawable(mContext, R.drawable.icon_user_man_40));
        String unreadMsgStr = DealerConversationRecordResult.getUnreadMsgCountStr(dealer.getUnreadCount());
        unreadMsg.setText(unreadMsgStr);
        unreadMsg.setVisibility(dealer.getUnreadCount() > 0 && !dealer.isHistory() ? View.VISIBLE : View.GONE);
        dealerLabel.setText(dealer.getDealerName());
        lastMsg.setText(dealer.getLastMessage());
        innerItem.setTag(dealer);
        innerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DealerInfoForMoreResult item = (DealerInfoForMoreResult) v.getTag();
                MessageModel model = (MessageModel) container.getTag();
                if (model != null && "AHLS:DistributiveDealersMsg".equals(model.getObjectName())) {
                    DistributiveDealersMessage distributiveDealersMessage = (DistributiveDealersMessage) model.getMessageContent();
                    // The default 7 is set again on each distributive click, so a quick-answer
                    // click that set 10 before does not carry over.
                    mSourceId = 7;
                    if (distributiveDealersMessage.getQuickAnswer() == DistributiveDealersMessage.QUICK_ANSWER) {
                        mSourceId = 10;
                    }
                    if (model.getMessageId() >= mFirstNewMessageId) {
                        if (distributiveDealersMessage.getQuickAnswer() == DistributiveDealersMessage.QUICK_ANSWER) {
                            PVUtil.im_rush_order_new_card_click();
                        } else {
                            PVUtil.im_new_chat_card_click(String.valueOf(mConversationType));
                        }
                    }
                } else if (model != null && "AHLS:ContactedDealersMsg".equals(model.getObjectName())) {
                    mSourceId = 9;
                    if (model.getMessageId() >= mFirstNewMessageId) {
                        // For contacted cards at or past the threshold, a card whose id equals it
                        // exactly gets the dealer-list statistic and newer ones get the
                        // contacted-card statistic. With threshold 50, id 50 reports dlr_list, 51
                        // reports al_chat and 49 reports nothing.
                        if (model.getMessageId() == mFirstNewMessageId) {
                            PVUtil.im_dlr_list_click(String.valueOf(mConversationType));
                        } else {
                            PVUtil.im_al_chat_card_click(String.valueOf(mConversationType));
                        }
                    }
                }

                if (item != null) {
                    Intent intent = new Intent(mContext, ChatRoomActivity.class);
                    Uri uri = Uri.parse("autohome://dealerconsult/chat" + "?dealerid=" + item.getDealerId()
                            + "&seriesid=" + item.getSeriesId() + "&sourceid="
                            + mSourceId);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                    // The badge is cleared 50 ms later on this view only. The dealer's unreadCount
                    // is not changed here, so a view rebuilt from the same data shows the count
                    // again.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TextView unreadMsg = v.findViewById(R.id.dealer_unread_msg);
                            unreadMsg.setText("");
                            unreadMsg.setVisibility(View.GONE);
                        }
                    }, 50);
                }
            }
        });
        container.addView(innerItem);
    }

    /** 倒计时条相关代码开始 */

    private SparseArray<CountdownViewHolder> mCountdownViews = new SparseArray<>();
    /**
     * mCountdownViews maps message id to the holder now showing that countdown. Each tick shows
     * the remaining time and stores one second less, then posts itself again 1000 ms later. For
     * example, 125 shows "02" and "05", stores 124, and repeats. If no holder is mapped, the
     * ticking flag is cleared and the chain ends, so a later bind can restart it. The handler uses
     * the Looper of the thread that builds the adapter.
     */
    private Handler mCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_MSG_FOR_COUNTDOWN:
                    MessageModel model = (MessageModel) msg.obj;
                    CountdownViewHolder viewHolder = mCountdownViews.get(model.getMessageId());
                    CountdownMessage message = (CountdownMessage) model.getMessageContent();
                    if (viewHolder == null) {
                        message.setTicking(false);
                        return;
                    }
                    if (message != null && message.needCountdown()) {
                        int remainingTime = message.getRemainingTime();
                        viewHolder.countdown.setText(convertTimeToMinStr(remainingTime));
                        viewHolder.countdown2.setText(convertTimeToSecStr(remainingTime));
                        message.setRemainingSeconds(remainingTime - 1);
                        Message newMsg = Message.obtain();
                        newMsg.what = WHAT_MSG_FOR_COUNTDOWN;
                        newMsg.obj = model;
                        sendMessageDelayed(newMsg, 1000);
                    } else {
                        // The row is found by model, not by a stored position, so rows inserted or
                        // removed while it ticked don't shift the removal onto the wrong item.
                        int index = mData.indexOf(model);
                        if (index >= 0 && index < getItemCount()) {
                            mData.remove(index);
                            notifyItemRemoved(index);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The time is written during bind, so a rebound row shows the current value at once rather
     * than waiting up to a second for the next tick.
     */
    private void bindCountdownData(BaseViewHolder baseViewHolder, int position) {
        MessageModel messageModel = mData.get(position);
        CountdownMessage countdownMessage = (CountdownMessage) messageModel.getMessageContent();
        CountdownViewHolder countdownViewHolder = (CountdownViewHolder) baseViewHolder;
        countdownViewHolder.content.setText(baseViewHolder.checkNull(countdownMessage.getContent()));
        countdownViewHolder.countdown.setText(convertTimeToMinStr(countdownMessage.getRemainingTime()));
        countdownViewHolder.countdown2.setText(convertTimeToSecStr(countdownMessage.getRemainingTime()));
        // The holder is stored per message id, so a recycled holder rebound to this message
        // replaces the previous entry and the handler always writes to the latest view. The entry
        // of the message the holder showed before goes, so that message's ticks stop.
        int previous = mCountdownViews.indexOfValue(countdownViewHolder);
        if (previous >= 0) {
            mCountdownViews.removeAt(previous);
        }
        mCountdownViews.put(messageModel.getMessageId(), countdownViewHolder);
        // The ticking flag lets a message that is already counting down be rebound without
        // starting a second one-second chain, which would make it count twice as fast.
        startCountdown(messageModel, countdownMessage);
    }

    /**
     * The first tick is sent with no delay, and the handler then keeps its own chain going until
     * the countdown ends or its holder disappears from the map.
     */
    private void startCountdown(MessageModel messageModel, CountdownMessage countdownMessage) {
        if (!countdownMessage.isTicking()) {
            countdownMessage.setTicking(true);
            Message msg = Message.obtain();
            msg.what = WHAT_MSG_FOR_COUNTDOWN;
            msg.obj = messageModel;
            mCountdownHandler.sendMessage(msg);
        }
    }

    /**
     * Whole minutes, zero-padded to at least two digits: 125 gives "02", 6000 gives "100", and 0
     * or negative gives "00".
     */
    private String convertTimeToMinStr(int time) {
        if (time <= 0) {
            return "00";
        } else {
            return String.format("%02d", time / 60);
        }
    }

    /**
     * The seconds left over after whole minutes, padded to two digits: 125 gives "05", 60 gives
     * "00", and 0 or negative gives "00".
     */
    private String convertTimeToSecStr(int time) {
        if (time <= 0) {
            return "00";
        } else {
            int sec = time % 60;
            return sec < 10 ? "0" + sec : String.valueOf(sec);
        }
    }

    /** 倒计时条相关代码结束 */

    private void updateSendStatus(MessageModel messageModel, SendStatusViewHolder sendStatusViewHolder) {
        // Applies the same sentStatus rules as bindConsultQuestionData: "0" shows progress, "-1"
        // shows the fail view, and "1", null, empty or any other value shows neither. Both views
        // are hidden first because holders are reused. Only the tag is set here; the fail listener
        // was attached when the holder was created.
        sendStatusViewHolder.sendFail.setTag(R.id.send_fail, messageModel);
        sendStatusViewHolder.sendStatus.setVisibility(View.GONE);
        sendStatusViewHolder.sendFail.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                sendStatusViewHolder.sendStatus.setVisibility(View.VISIBLE);
                sendStatusViewHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("1")) {
                sendStatusViewHolder.sendStatus.setVisibility(View.GONE);
                sendStatusViewHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                sendStatusViewHolder.sendStatus.setVisibility(View.GONE);
                sendStatusViewHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }
    }
}
