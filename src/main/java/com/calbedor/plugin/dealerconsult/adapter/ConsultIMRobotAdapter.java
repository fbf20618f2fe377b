/*
 * Renders the chat list of a consult conversation with a robot. getItemEntityViewType maps each
 * message to one of eleven view types, using its object name and, for plain text and unrecognized
 * names, whether the sender is "im_robot". onCreateItemViewHolder builds a holder for that type,
 * onBindItemViewHolder fills it from the message content, and onViewAttachedToWindow reports
 * display statistics for some cards. Brand, series, car entity and submit callback are set through
 * setters and read later, at bind or create time. Question tags in the recommend card are refilled
 * by addTag and fulfillTags, both on bind and when a category tab is tapped.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.AskCustomerForInfoViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.ConsultOtherPriceViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.LeftTextViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.NormalViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.RecommendQuestionOfImRobotViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.ReplyPriceViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.RightTextViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.SendConsultQuestionViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.SendStatusViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.SubmitInfoToIMViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.UnknownViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUser;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskCustomerForInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskIMQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CommonIMRobotReplyMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ConsultOtherPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ISchemeTransition;
import com.calbedor.plugin.dealerconsult.chatroom.message.RecommendQuestionOfIMRobotMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ReplyPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SubmitInfoToIMMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.QuestionListBean;
import com.calbedor.plugin.dealerconsult.model.RecommendQuestionResult3;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;

import java.util.List;

public class ConsultIMRobotAdapter extends BaseConsultAdapter {

        /**
         * View-type codes that getItemEntityViewType returns and that the create, bind and attach
         * switches test, so the values must stay distinct from one another.
         */
        private final int UNKNOWN_RIGHT = 0;
        private final int UNKNOWN_LEFT = 1;
        private final int TEXT_RIGHT = 2;
        private final int TEXT_LEFT = 3;
        private final int RECOMMEND_QUESTION = 4;
        private final int REPLY_PRICE = 5;
        private final int CONSULT_OTHER_PRICE = 6;
        private final int ASK_QUESTION_OF_IM = 7;
        private final int SUBMIT_INFO_TO_IM = 8;
        private final int ASK_CUSTOMER_FOR_INFO = 9;
        private final int COMMON_IMROBOT_REPLY = 10;

        /**
         * Both are zero until setBrandIdAndSeriesId runs. They are read only when binding
         * ask-for-info cards, and mSeriesId also when reporting that card's display.
         */
        private int mBrandId;
        private int mSeriesId;

        /**
         * Null until setSimpleCarEntity runs. It is passed as-is to each ask-for-info holder on
         * bind.
         */
        private SimpleCarEntity simpleCarEntity;
        /**
         * Read only in onCreateItemViewHolder, so it must be set before any ask-for-info holder is
         * created. Holders created earlier keep the value that was current when they were built.
         */
        private AskCustomerForInfoViewHolder.SubmitInfoCallback mSubmitInfoCallback;

        /**
         * Stores the ids without refreshing the list, so rows that are already bound show the new
         * ids only after they are bound again.
         */
        public void setBrandIdAndSeriesId(int brandId, int seriesId) {
                this.mBrandId = brandId;
                this.mSeriesId = seriesId;
        }

        public void setSimpleCarEntity(SimpleCarEntity simpleCarEntity) {
                this.simpleCarEntity = simpleCarEntity;
        }

        public ConsultIMRobotAdapter(Context context) {
                super(context);
        }

        /**
         * Only affects ask-for-info holders created after this call.
         */
        public void setSubmitInfoCallback(AskCustomerForInfoViewHolder.SubmitInfoCallback callback) {
                this.mSubmitInfoCallback = callback;
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                switch (viewType) {
                        case ASK_QUESTION_OF_IM:
                                // Send-type cards get the shared mOnClickListener for their
                                // failure marker. updateSendStatus tags that marker with its
                                // message so the listener can tell which message was tapped.
                                holder = new SendConsultQuestionViewHolder(mInflater.inflate(R.layout.item_ask_question_of_im, parent, false), mContext)
                                        .setFailClickListener(mOnClickListener);
                                break;
                        case SUBMIT_INFO_TO_IM:
                                holder = new SubmitInfoToIMViewHolder(mInflater.inflate(R.layout.item_submit_info_to_im, parent, false), mContext)
                                        .setFailClickListener(mOnClickListener);
                                break;
                        case TEXT_RIGHT:
                                holder = new RightTextViewHolder(mInflater.inflate(R.layout.item_right_text, parent, false), mContext);
                                break;

                        case TEXT_LEFT:
                                holder = new LeftTextViewHolder(mInflater.inflate(R.layout.item_left_text, parent, false), mContext);
                                break;
                        case UNKNOWN_RIGHT:
                                holder = new UnknownViewHolder(mInflater.inflate(R.layout.item_right_unknown, parent, false), mContext);
                                break;
                        case UNKNOWN_LEFT:
                                // The robot-side unknown card reuses the left text layout.
                                // onBindItemViewHolder then sets the robot avatar on it.
                                holder = new UnknownViewHolder(mInflater.inflate(R.layout.item_left_text, parent, false), mContext);
                                break;
                        case RECOMMEND_QUESTION:
                                RecommendQuestionOfImRobotViewHolder recommendQuestionViewHolder = new RecommendQuestionOfImRobotViewHolder(mInflater.inflate(R.layout.item_recommend_question_imrobot, parent, false), mContext);
                                holder = recommendQuestionViewHolder;
                                // Category tab taps from this card go to onTabClickListener, which
                                // refills the question tags for the tapped category.
                                recommendQuestionViewHolder.setOnTabClickListener(onTabClickListener);
                                break;
                        case ASK_CUSTOMER_FOR_INFO:
                                AskCustomerForInfoViewHolder askCustomerForInfoViewHolder = new AskCustomerForInfoViewHolder(mInflater.inflate(R.layout.item_im_ask_for_info, parent, false), mContext)
                                        .setAskInfoClickListener(mOnClickListener);
                                askCustomerForInfoViewHolder.setSubmitInfoCallback(mSubmitInfoCallback);
                                holder = askCustomerForInfoViewHolder;
                                break;
                        case REPLY_PRICE:
                                holder = new ReplyPriceViewHolder(mInflater.inflate(R.layout.item_im_reply_price, parent, false), mContext);
                                break;
                        case CONSULT_OTHER_PRICE:
                                holder = new ConsultOtherPriceViewHolder(mInflater.inflate(R.layout.item_im_consult_other_price, parent, false), mContext)
                                        .setConsultOtherPriceClickListener(consultOtherPriceClickListener);
                                break;
                        case COMMON_IMROBOT_REPLY:
                                // The common robot reply shares the holder, layout and click
                                // listener of the other-price card. Because of this,
                                // bindCommonIMRobotReplyData casts to ConsultOtherPriceViewHolder.
                                holder = new ConsultOtherPriceViewHolder(mInflater.inflate(R.layout.item_im_consult_other_price, parent, false), mContext)
                                        .setConsultOtherPriceClickListener(consultOtherPriceClickListener);
                                break;
                        default:
                                holder = new NormalViewHolder(mInflater.inflate(R.layout.item_normal_content, parent, false), mContext);
                                break;
                }
                return holder;
        }

        /**
         * Handles button taps on other-price and common-reply cards. It opens the scheme of the
         * ISchemeTransition stored in the view's plain tag as an ACTION_VIEW intent, and does
         * nothing if that tag is missing or of another type.
         */
        private View.OnClickListener consultOtherPriceClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (v.getTag() != null && v.getTag() instanceof ISchemeTransition) {
                                ISchemeTransition consult = (ISchemeTransition) v.getTag();
                                if (consult != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(consult.getScheme()));
                                        IntentHelper.invokeActivity(mContext, intent);
                                        // pv 统计
                                        if (v.getTag(v.getId()) instanceof Integer) {
                                                // The question type is read from the tag keyed by
                                                // the clicked view's own id. A stored Integer 3 is
                                                // reported as "3", and a non-Integer value is not
                                                // reported at all.
                                                String questionType = v.getTag(v.getId()).toString();
                                                PVUtil.im_robot_card_answer_click(questionType);
                                        }
                                }
                        }
                }
        };

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                final int adapterPosition = holder.getAdapterPosition();
                // getAdapterPosition returns a negative value when the holder has no current
                // position, and such holders are skipped.
                if (adapterPosition >= 0) {
                        final MessageModel messageModel = getItem(adapterPosition);
                        switch (holder.getItemViewType()) {
                                case ASK_CUSTOMER_FOR_INFO:
                                        if (messageModel != null && messageModel.getMessageContent() != null) {
                                                AskCustomerForInfoMessage askInfoCustomerMessage = (AskCustomerForInfoMessage) messageModel.getMessageContent();
                                                // Only a card whose state is 0 is reported. Cards in
                                                // any other state attach without a report.
                                                if (askInfoCustomerMessage.getState() == 0) {
                                                        int questionType = askInfoCustomerMessage.getQuestionType();
                                                        String cityIdStr = HybridAssistantUtil.getChosenCityId();
                                                        //PV 统计
                                                        PVUtil.im_collect_buy_car_window_show(cityIdStr, String.valueOf(mSeriesId), String.valueOf(questionType));
                                                }
                                        }
                                        break;
                                case CONSULT_OTHER_PRICE:
                                        if (messageModel != null && messageModel.getMessageContent() != null) {
                                                ConsultOtherPriceMessage message = (ConsultOtherPriceMessage) messageModel.getMessageContent();
                                                PVUtil.im_robot_card_answer_show(String.valueOf(message.getQuestionType()));
                                        }
                                        break;
                                case COMMON_IMROBOT_REPLY:
                                        // Reports the card with its question type, in the same way
                                        // as the other-price card.
                                        if (messageModel != null) {
                                                CommonIMRobotReplyMessage message = (CommonIMRobotReplyMessage) messageModel.getMessageContent();
                                                PVUtil.im_robot_card_answer_show(String.valueOf(message.getQuestionType()));
                                        }
                                default:
                                        break;
                        }
                }
        }

        @Override
        protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
                switch (getItemViewType(position)) {
                        case TEXT_RIGHT:
                                bindRightTextData(holder, position);
                                break;
                        case TEXT_LEFT:
                                bindLeftTextData(holder, position);
                                break;
                        case ASK_QUESTION_OF_IM:
                                bindConsultQuestionData(holder, position);
                                break;
                        case SUBMIT_INFO_TO_IM:
                                bindSubmitInfoToIMData(holder, position);
                                break;
                        case UNKNOWN_RIGHT:
                                bindUnknowData((UnknownViewHolder) holder, position);
                                break;
                        case UNKNOWN_LEFT:
                                bindUnknowData((UnknownViewHolder) holder, position);
                                // bindUnknowData runs first, so this icon replaces any avatar it
                                // set. Robot-side unknown cards always show the robot image.
                                holder.icon.setPictureResource(R.drawable.robot_girl);
                                break;
                        case RECOMMEND_QUESTION:
                                bindQuestionData(holder, position);
                                break;
                        case ASK_CUSTOMER_FOR_INFO:
                                bindAskForInfoData(holder, position);
                                break;
                        case REPLY_PRICE:
                                bindReplyPriceData(holder, position);
                                break;
                        case CONSULT_OTHER_PRICE:
                                bindConsultOtherPriceData(holder, position);
                                break;
                        case COMMON_IMROBOT_REPLY:
                                bindCommonIMRobotReplyData(holder, position);
                                break;
                        default:
                                break;
                }
                holder.showTimeView(position, getItem(position), getItem(position - 1));
        }

        @Override
        public int getItemEntityViewType(int position) {
                int v = UNKNOWN_RIGHT;
                MessageModel model = mData.get(position);
                String objectName = model.getObjectName();
                if (objectName.equals("RC:TxtMsg")) {
                        String id = model.getSenderUserId();
                        // Calling equals on the constant means a null sender id counts as not the
                        // robot and gives a right-side row.
                        if ("im_robot".equals(id))
                                return TEXT_LEFT;
                        return TEXT_RIGHT;
                } else if (objectName.equals("AHLS:RecommendQuestion2")) {
                        return RECOMMEND_QUESTION;
                } else if (objectName.equals("AHLS:askForInfoMsg")) {
                        return ASK_CUSTOMER_FOR_INFO;
                } else if (objectName.equals("AHLS:replyPriceMsg")) {
                        return REPLY_PRICE;
                } else if (objectName.equals("AHLS:AskQuestionMsg")) {
                        return ASK_QUESTION_OF_IM;
                } else if (objectName.equals("AHLS:submitInfoMsg")) {
                        return SUBMIT_INFO_TO_IM;
                } else if (objectName.equals("AHLS:otherPriceMsg")) {
                        return CONSULT_OTHER_PRICE;
                } else if (objectName.equals("AHLS:CommonIMRobotReplyMsg")) {
                        return COMMON_IMROBOT_REPLY;
                } else {//未知类型
                        String id = model.getSenderUserId();
                        if ("im_robot".equals(id))
                                return UNKNOWN_LEFT;
                }
                return v;
        }

        private void bindUnknowData(UnknownViewHolder holder, int position) {
                // The unknown holder does its own binding from the whole message model.
                MessageModel messageModel = mData.get(position);
                holder.bindData(messageModel);
        }

        private void bindRightTextData(BaseViewHolder baseViewHolder, int position) {
                // The avatar comes from the sender stored in the message. checkNull is applied to
                // the text before it is shown.
                MessageModel messageModel = mData.get(position);
                TextMessage textMessage = (TextMessage) messageModel.getMessageContent();
                MessageUser user = textMessage.getUser();
                baseViewHolder.setUserIcon(user);
                RightTextViewHolder holder = (RightTextViewHolder) baseViewHolder;
                holder.content.setText(baseViewHolder.checkNull(textMessage.getContent()));
        }

        private void bindLeftTextData(BaseViewHolder baseViewHolder, int position) {
                // Unlike the right-side row, the avatar here is the fixed robot image and not
                // taken from the message's sender.
                MessageModel messageModel = mData.get(position);
                TextMessage textMessage = (TextMessage) messageModel.getMessageContent();
                baseViewHolder.icon.setPictureResource(R.drawable.robot_girl);
                LeftTextViewHolder holder = (LeftTextViewHolder) baseViewHolder;
                holder.content.setText(baseViewHolder.checkNull(textMessage.getContent()));
        }

        private void bindConsultQuestionData(BaseViewHolder baseViewHolder, int position) {
                // The bubble shows the message's greetings text. Its sending, sent or failed
                // marker comes from the model's sent status.
                MessageModel messageModel = mData.get(position);
                AskIMQuestionMessage askIMQuestionMessage = (AskIMQuestionMessage) messageModel.getMessageContent();
                MessageUser user = askIMQuestionMessage.getUser();
                baseViewHolder.setUserIcon(user);
                SendConsultQuestionViewHolder holder = (SendConsultQuestionViewHolder) baseViewHolder;
                holder.content.setText(baseViewHolder.checkNull(askIMQuestionMessage.getGreetings()));
                updateSendStatus(messageModel, holder);
        }

        private void bindQuestionData(BaseViewHolder baseViewHolder, int position) {
                // Fills the card header and category titles. The question tags are rebuilt from
                // the first category only when the tag layout is not already showing this same
                // message model.
                MessageModel messageModel = mData.get(position);
                RecommendQuestionOfIMRobotMessage recommendQuestionMessage = (RecommendQuestionOfIMRobotMessage) messageModel.getMessageContent();
                RecommendQuestionOfImRobotViewHolder holder = (RecommendQuestionOfImRobotViewHolder) baseViewHolder;

                holder.questionTitle.setText(recommendQuestionMessage.getTitle());
                holder.carSeriesName.setText(recommendQuestionMessage.getSeriesName());
                holder.priceRange.setText(recommendQuestionMessage.getSeriesPriceRange());
                holder.carSeriesImg.setPictureUrl(recommendQuestionMessage.getSeriesImg());

                // The whole row is tagged with its model, so code holding only the row view can
                // reach the message.
                holder.itemView.setTag(messageModel);

                List<RecommendQuestionResult3.QuestionCategory> list = recommendQuestionMessage.getCategoryList();
                if (list != null && list.size() > 0) {
                        holder.setCategoryTitles(list);
                        RecommendQuestionResult3.QuestionCategory questionCategory = list.get(0);
                        // The tag layout's own tag records which message its tags were last built
                        // for. It is null on first use, and messageModel.equals(null) is false, so
                        // the first bind always fills the tags.
                        MessageModel tagHolderModel = (MessageModel) holder.tagLayout.getTag();

                        // If the same model is bound again, the tags stay as they are, even if a
                        // tab tap replaced them with another category's questions. A recycled
                        // holder showing a different model resets to the first category.
                        if (!messageModel.equals(tagHolderModel)
                                && questionCategory.getQuestionList() != null) { // 首次加载或者不一样的 倒数第一次的问答

                                holder.tagLayout.setTag(messageModel);
                                fulfillTags(questionCategory.getQuestionList(), holder.tagLayout);
                        }
                }
        }

        private AHBaseSlidingTabBar.OnItemClickListener onTabClickListener = new AHBaseSlidingTabBar.OnItemClickListener() {
                // The holder and its category list are both read back from view tags, and a
                // missing holder makes the tap a no-op. This path does not update the tag layout's
                // model tag, so the tapped category's tags survive a rebind of the same message.
                @Override
                public void onItemClick(int position, View view, ViewGroup parent) {
                        RecommendQuestionOfImRobotViewHolder holder = (RecommendQuestionOfImRobotViewHolder) parent.getTag(parent.getId());

                        if (holder != null) {
                                List<RecommendQuestionResult3.QuestionCategory> list = (List) holder.questionCategoryTabs.getTag();
                                // Taps on a position beyond the stored list, or taps made while
                                // the list is missing or empty, are ignored, and so is a category
                                // without a question list, as on bind.
                                if (list != null && list.size() > 0 && position < list.size()) {
                                        RecommendQuestionResult3.QuestionCategory questionCategory = list.get(position);
                                        if (questionCategory != null && questionCategory.getQuestionList() != null) {
                                                fulfillTags(questionCategory.getQuestionList(), holder.tagLayout);
                                        }
                                }
                        }
                }
        };

        protected int fulfillTags(@NonNull List<QuestionListBean> tags, LinearLayout tagLayout) {
                // Clears the container and adds one view per question in list order. It returns
                // the index of the last checked question, or 0 when none is checked. Example:
                // checked flags false, true, true give 2. An empty list leaves the container empty
                // and returns 0.
                tagLayout.removeAllViews();
                int selectedIndex = 0;
                for (int i = 0, len = tags.size(); i < len; i++) {
                        QuestionListBean tag = tags.get(i);
                        addTag(tag, tagLayout);
                        if (tag.isChecked()) {
                                selectedIndex = i;
                        }
                }
                return selectedIndex;
        }

        @Override
        protected void addTag(QuestionListBean question, final LinearLayout container) {
                ViewGroup tagView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_question_tag2, container, false);
                if (question.isEmptyQuestion()) {
                        tagView.removeAllViews();
                } else {
                        TextView text = tagView.findViewById(R.id.question_tag);
                        text.setText(question.getQuestionContent());
                        AHPictureView hotIcon = tagView.findViewById(R.id.question_hot);
                        // The hot image is loaded only for a hot question with a non-empty URL.
                        // The icon's visibility depends on isHot alone.
                        if (question.isHot() && !TextUtils.isEmpty(question.getHotImageUrl())) {
                                hotIcon.setPictureUrl(question.getHotImageUrl());
                        }
                        hotIcon.setVisibility(question.isHot() ? View.VISIBLE : View.GONE);
                        // The click handler reads the question back from this tag, not from the
                        // captured parameter.
                        tagView.setTag(question);
                        tagView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        QuestionListBean question = (QuestionListBean) v.getTag();
                                        if (mOnQuestionClickListener != null && question != null) {
                                                // The position is the view's index among its
                                                // container's children, including emptied
                                                // placeholders. Example: questions A, empty, B give
                                                // B the position 2. If the view is no longer in the
                                                // container, -1 is clamped to 0.
                                                int position = container.indexOfChild(v);
                                                if (position < 0) {
                                                        position = 0;
                                                }
                                                mOnQuestionClickListener.onQuestionSelected(question, position);
                                        }
                                }
                        });
                }
                container.addView(tagView);
        }

        private void bindAskForInfoData(BaseViewHolder baseViewHolder, int position) {
                // The row is tagged with its message. The holder receives the brand id, series id
                // and car entity as they stand at bind time.
                MessageModel messageModel = mData.get(position);
                AskCustomerForInfoMessage askForInfoMessage = (AskCustomerForInfoMessage) messageModel.getMessageContent();
                AskCustomerForInfoViewHolder holder = (AskCustomerForInfoViewHolder) baseViewHolder;

                holder.itemView.setTag(askForInfoMessage);
                holder.greetingText.setText(askForInfoMessage.getGreetings());
                holder.bindData(mBrandId, mSeriesId, simpleCarEntity, askForInfoMessage);
        }

        private void bindReplyPriceData(BaseViewHolder baseViewHolder, int position) {
                // Each price that is greater than zero is shown in the first color with its unit
                // label visible. A price of zero or less gets the second color and hides its unit.
                // Example: a transaction price of 0 greys the deal price text and hides
                // priceUnit3. The guide price text keeps its layout color, and only its unit
                // follows the same rule.
                MessageModel messageModel = mData.get(position);
                ReplyPriceMessage replyPriceMessage = (ReplyPriceMessage) messageModel.getMessageContent();
                ReplyPriceViewHolder holder = (ReplyPriceViewHolder) baseViewHolder;
                holder.greetings.setText(replyPriceMessage.getGreetings());
                holder.seriesName.setText(replyPriceMessage.getSeriesName());
                holder.specName.setText(replyPriceMessage.getSpecsName());
                holder.guidePrice.setText(replyPriceMessage.getGuidePriceStr());
                holder.noAdditionalPrice.setText(replyPriceMessage.getNakedCarPriceStr());
                holder.noAdditionalPrice.setTextColor(replyPriceMessage.getNakedCarPrice() > 0 ? 0xFFFF6600 : 0xFFC5CAD4); // # FFFF6600 # FFC5CAD4

                holder.dealPrice.setText(replyPriceMessage.getTransactionPriceStr());
                holder.dealPrice.setTextColor(replyPriceMessage.getTransactionPrice() > 0 ? 0xFFFF6600 : 0xFFC5CAD4);
                holder.priceUnit1.setVisibility(replyPriceMessage.getGuidePrice() > 0 ? View.VISIBLE : View.GONE);
                holder.priceUnit2.setVisibility(replyPriceMessage.getNakedCarPrice() > 0 ? View.VISIBLE : View.GONE);
                holder.priceUnit3.setVisibility(replyPriceMessage.getTransactionPrice() > 0 ? View.VISIBLE : View.GONE);

                holder.car_image.setImageUrl(replyPriceMessage.getImageUrl());
        }

        private void bindSubmitInfoToIMData(BaseViewHolder baseViewHolder, int position) {
                // Shows the submitted contact and car details with the sender's avatar. The send
                // marker is set the same way as for consult questions.
                MessageModel messageModel = mData.get(position);
                SubmitInfoToIMMessage submitInfoToIMMessage = (SubmitInfoToIMMessage) messageModel.getMessageContent();
                MessageUser user = submitInfoToIMMessage.getUser();
                baseViewHolder.setUserIcon(user);
                SubmitInfoToIMViewHolder holder = (SubmitInfoToIMViewHolder) baseViewHolder;
                holder.phoneNum.setText(submitInfoToIMMessage.getPhoneNum(true));
                holder.seriesName.setText(submitInfoToIMMessage.getSeriesName());
                holder.specsName.setText(submitInfoToIMMessage.getSpecsName());
                holder.cityName.setText(submitInfoToIMMessage.getCityName());
                updateSendStatus(messageModel, holder);
        }

        /**
         * Both indicators are hidden first, so a recycled holder never keeps the previous
         * message's state. After that, "0" shows the progress view and "-1" shows the failure
         * marker. "1", an empty status or any other value leaves both hidden.
         */
        private void updateSendStatus(MessageModel messageModel, SendStatusViewHolder holder) {
                // Keying the model by R.id.send_fail lets the shared failure click listener find
                // which message to act on.
                holder.sendFail.setTag(R.id.send_fail, messageModel);
                holder.sendStatus.setVisibility(View.GONE);
                holder.sendFail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
                        if (messageModel.getSentStatus().equals("0")) { // 发送中状态
                                holder.sendStatus.setVisibility(View.VISIBLE);
                                holder.sendFail.setVisibility(View.GONE);
                        } else if (messageModel.getSentStatus().equals("1")) { // 发送成功
                                holder.sendStatus.setVisibility(View.GONE);
                                holder.sendFail.setVisibility(View.GONE);
                        } else if (messageModel.getSentStatus().equals("-1")) { // 发送失败
                                holder.sendStatus.setVisibility(View.GONE);
                                holder.sendFail.setVisibility(View.VISIBLE);
                        }
                }
        }

        private void bindConsultOtherPriceData(BaseViewHolder baseViewHolder, int position) {
                // The button's plain tag holds the message for the click listener, which acts only
                // if it is an ISchemeTransition. The question type is stored under
                // R.id.consult_other_price, and the listener looks it up by the clicked view's own
                // id, so a click is reported only when those two match.
                MessageModel messageModel = mData.get(position);
                ConsultOtherPriceMessage otherPriceMessage = (ConsultOtherPriceMessage) messageModel.getMessageContent();
                ConsultOtherPriceViewHolder holder = (ConsultOtherPriceViewHolder) baseViewHolder;
                holder.greetings.setText(otherPriceMessage.getGreetings());
                holder.btnText.setText(otherPriceMessage.getBtnText());
                holder.btnText.setTag(otherPriceMessage);
                holder.btnText.setTag(R.id.consult_other_price, otherPriceMessage.getQuestionType());
        }

        private void bindCommonIMRobotReplyData(BaseViewHolder baseViewHolder, int position) {
                // Mirrors bindConsultOtherPriceData for the common reply card. It uses the same
                // tags, so the shared click listener handles both cards the same way.
                MessageModel messageModel = mData.get(position);
                CommonIMRobotReplyMessage commonIMRobotReplyMessage = (CommonIMRobotReplyMessage) messageModel.getMessageContent();
                ConsultOtherPriceViewHolder holder = (ConsultOtherPriceViewHolder) baseViewHolder;
                //bindData
                holder.greetings.setText(commonIMRobotReplyMessage.getGreetings());
                holder.btnText.setText(commonIMRobotReplyMessage.getBtnText());
                holder.btnText.setTag(commonIMRobotReplyMessage);
                holder.btnText.setTag(R.id.consult_other_price, commonIMRobotReplyMessage.getQuestionType());
        }
}
