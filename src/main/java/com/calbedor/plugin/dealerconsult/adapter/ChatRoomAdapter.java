/*
 * Backs a chat message list in a RecyclerView. It holds MessageModel rows, maps each message's
 * object name (and, for some kinds, its sender) to a numeric view type, inflates a matching
 * holder, and binds the message content into it. Right-hand layouts are used when the sender id
 * equals the current user's id, and left-hand layouts otherwise. Clickable controls are wired to
 * the one listener given to setOnClickListener and tagged with their row position or model, so
 * that listener can tell which row and control fired. Send-state updates find rows by sent time,
 * and each row's time label depends on the previous row's received time, so inserts also rebind
 * later rows.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.NormalViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.PriceCutRequestViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.PriceCutResultViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.UnknownViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUser;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveInputMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DealerCarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.ImageMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputPhoneMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputWeixinMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.message.OptionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutRequestMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.PriceCutResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.RefuseSubmitMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectPriceResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectStockMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectStockResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendCarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.DateTimeUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;
import com.calbedor.plugin.dealerconsult.widget.loadmore.BaseHeaderFooterAdapter;
import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreRecyclerView;
import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the chat room list. Message rows live in mData, and the base class supplies
 * load-more header and footer holders around them. The numeric view type decides both which holder
 * onCreateItemViewHolder builds and which bind method onBindItemViewHolder calls. The two switches
 * and getItemViewType must stay in step: a code that is returned but not handled in the create
 * switch falls back to NormalViewHolder, and the bind switch then does nothing for it.
 */
public class ChatRoomAdapter extends BaseHeaderFooterAdapter<BaseViewHolder, Void, LoadMoreRecyclerView.LoadMoreStatus> {
    /**
     * Used for inflating, for dp-to-pixel conversion through ScreenUtil, and for looking up
     * drawables and colours during binding.
     */
    private Context mContext;
    /**
     * Message rows in display order; index i here is the position passed to every bind method.
     * Every mutator below changes this list before notifying the RecyclerView, so counts and
     * positions agree when the notification runs.
     */
    private List<MessageModel> mData;
    private LayoutInflater mInflater;
    /**
     * Snapshot of the signed-in user, taken in the constructor and refreshed only by setUser.
     * getItemViewType compares each sender id with this user's id to choose left or right layouts,
     * so a stale snapshot puts messages on the wrong side.
     */
    private User mUser;

    /**
     * View-type codes for the price-cut cards. They continue the numbering after 22 and must not
     * collide with any other code returned by getItemViewType, 101 and 102 included.
     */
    private final int TYPE_PRICE_CUT_REQUEST = 23;
    private final int TYPE_PRICE_CUT_RESULT = 24;

    /**
     * Single click listener shared by every clickable control in every row. The listener tells
     * controls apart by view id and by the tags set during binding. Price-cut holders receive it
     * when they are created, so it should be set before the list first lays out those rows.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Starts with an empty list and reads the current user once. mUser is dereferenced in
     * getItemViewType, so UserHelper.getUser must return a user before any row is laid out.
     */
    public ChatRoomAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mUser = UserHelper.getUser();
    }

    /**
     * Stores the listener for later binds. Holders that are already bound keep the listener they
     * were given, and price-cut holders keep the one they got at creation, until they are rebound
     * or recreated.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    /**
     * Removes one row and animates its removal. The position must be a valid index into mData, or
     * List.remove throws. Neighbouring rows are not rebound here, so the row that moves into this
     * slot keeps its old time label until it is bound again.
     */
    public void removeData(int position){
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Re-reads the signed-in user so later getItemViewType calls compare senders against the new
     * id. Rows already on screen keep their sides until they are rebound.
     */
    public void setUser(){
        mUser = UserHelper.getUser();
    }

    /**
     * Inserts a batch of messages at position, for example older history placed at the top. A null
     * list is ignored. An empty list still passes through both notifications, with a count of
     * zero.
     */
    public void addData(int position, List<MessageModel> data) {
        if (data != null) {
            mData.addAll(position, data);
            notifyItemRangeInserted(position, data.size());
            // Also marks the rows after the batch as changed, so their time labels, which depend
            // on the previous row, are recomputed. Example: five rows, insert three at 0. Items 0
            // to 2 are inserted, then the change range starts at index 3 with count 8 - 3 = 5,
            // which covers the five original rows now shifted down.
            notifyItemRangeChanged(data.size(), mData.size() - data.size());
        }
    }
    /**
     * Appends one message, for example a newly sent or received one, and rebinds the whole list.
     * The full refresh also updates every tag that stores a position. A null message is ignored.
     */
    public void addData(MessageModel data) {
        if (data != null) {
            mData.add(data);
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the row whose sent time equals sendTime with messageModel, for example a
     * server-confirmed copy of a locally sent message. If no row matches, the model is appended
     * instead. Nothing happens when either argument is null.
     */
    public void updateDataSendState(String sendTime, MessageModel messageModel) {
        if (sendTime != null && messageModel != null) {
            int position = -1;
            // Scans from the end, where recently sent messages sit, and stops at the first match.
            // If two rows share a sent time, the later one is replaced. Rows with an empty or null
            // sent time are skipped, so they can never match.
            for (int i = mData.size() - 1; i >= 0; i--) {
                MessageModel tempModel = mData.get(i);
                if (!TextUtils.isEmpty(tempModel.getSentTime())) {
                    if (tempModel.getSentTime().equals(sendTime)) {
                        position = i;
                        break;
                    }
                }
            }
            // A match replaces the row in place and rebinds only that row. No match appends the
            // model and refreshes everything, so the new row and its neighbours get correct time
            // labels.
            if (position != -1) {
                mData.remove(position);
                mData.add(position, messageModel);
                notifyItemChanged(position);
            } else {
                mData.add(messageModel);
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Changes only the sent-status string of the row whose sent time matches. The bind methods
     * read it as "0" while sending, "1" when sent and "-1" when failed. Unlike the overload above,
     * an unmatched sendTime changes nothing.
     */
    public void updateDataSendState(String sendTime, String sendState) {
        if (sendTime != null && sendState != null) {
            int position = -1;
            for (int i = mData.size() - 1; i >= 0; i--) {
                MessageModel tempModel = mData.get(i);
                if (!TextUtils.isEmpty(tempModel.getSentTime())) {
                    if (tempModel.getSentTime().equals(sendTime)) {
                        position = i;
                        break;
                    }
                }
            }
            // The model is changed in place, so the holder shows the new state on its next bind,
            // which notifyItemChanged triggers.
            if (position != -1) {
                MessageModel messageModel = mData.get(position);
                messageModel.setSentStatus(sendState);
                notifyItemChanged(position);
            }
        }
    }
    /**
     * Swaps the model at a known position and rebinds that row. The position must already exist,
     * because remove runs first and throws when the index is out of range.
     */
    public void updateData(int position, MessageModel messageModel) {
        mData.remove(position);
        mData.add(position, messageModel);
        notifyItemChanged(position);
    }

    /**
     * Empties the backing list only. The RecyclerView is not notified here, so callers must
     * trigger a refresh before the list is laid out again, or it will ask for rows that are gone.
     */
    public void clear() {
        mData.clear();
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_load_more, parent, false);
        return new LoadMoreViewHolder(view, mContext);
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_load_more, parent, false);
        return new LoadMoreViewHolder(view, mContext);
    }

    /**
     * Direct index into mData with no bounds check. showTimeView uses it for both the current row
     * and the row before it.
     */
    public MessageModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getAdapterItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getMessageId();
    }

    /**
     * Finds a message's index by matching message ids, scanning from the end, and returns -1 when
     * none matches. A null messageModel throws, because its id is read on every pass through the
     * loop.
     */
    public int getPosition(MessageModel messageModel) {
        int position = -1;
        for (int i = mData.size() - 1; i >= 0; i--) {
            MessageModel tempModel = mData.get(i);
            if (tempModel.getMessageId() == messageModel.getMessageId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        MessageModel messageModel = mData.get(position);
        String type = messageModel.getObjectName();
        if (type.equals("RC:TxtMsg")) {
            // A missing sender id becomes the empty string, which never equals the user id, so
            // such messages are drawn on the left.
            String sId = TextUtils.isEmpty(messageModel.getSenderUserId()) ? "" : messageModel.getSenderUserId();
            viewType = sId.equals(String.valueOf(mUser.getUserId())) ? 0 : 1;
        } else if (type.equals("AHLS:ImageMsg")) {
            String sId = TextUtils.isEmpty(messageModel.getSenderUserId()) ? "" : messageModel.getSenderUserId();
            viewType = sId.equals(String.valueOf(mUser.getUserId())) ? 2 : 3;
        } else if (type.equals("AHLS:VoiceMsg")) {
            String sId = TextUtils.isEmpty(messageModel.getSenderUserId()) ? "" : messageModel.getSenderUserId();
            viewType = sId.equals(String.valueOf(mUser.getUserId())) ? 4 : 5;
        } else if (type.equals("AHLS:InputPhoneMsg")) {
            viewType = 6;
            //提交电话
        } else if (type.equals("AHLS:InputWeixinMsg")) {
            viewType = 7;
            //提交微信
        } else if (type.equals("AHLS:PhoneInfoMsg")) {
            viewType = 8;
            //收到经销商发过来的电话
        } else if (type.equals("AHLS:WeixinInfoMsg")) {
            viewType = 9;
            //收到经销商发过来的微信
        } else if (type.equals("AHLS:CarCardMsg")) {
            viewType = 10;
            //车型协议
        } else if (type.equals("AHLS:HtmlMsg")) {
            viewType = 11;
            //html协议
        } else if (type.equals("AHLS:SelectStockMsg")) {
            viewType = 12;
            //用户选择门店消息
        } else if (type.equals("AHLS:SelectStockResultMsg")) {
            viewType = 13;
            //用户选择门店结果消息
        } else if (type.equals("AHLS:SelectPriceMsg")) {
            viewType = 14;
            //用户选择报价
        } else if (type.equals("AHLS:AppointmentDriveMsg")) {
            viewType = 15;
        } else if (type.equals("AHLS:AppointmentDriveInputMsg")) {
            viewType = 16;
        } else if (type.equals("AHLS:AppointmentDriveResultMsg")) {
            viewType = 17;
        } else if (type.equals("AHLS:RefuseSubmitMsg")) {
            viewType = 18;
        } else if (type.equals("AHLS:OptionMsg")) {
            viewType = 19;
        } else if (type.equals("AHLS:SelectPriceMResultsg")) {
            viewType = 20;
        } else if (type.equals("AHLS:SendCarCardMsg")) {
            viewType = 21;
        } else if (type.equals("AHLS:DealerCarCardMsg")) {
            viewType = 22;
        } else if (type.equals("AHLS:PriceCutRequestMsg")) {
            viewType = TYPE_PRICE_CUT_REQUEST;
        } else if (type.equals("AHLS:PriceCutResultMsg")) {
            viewType = TYPE_PRICE_CUT_RESULT;
        } else {
            String sId = TextUtils.isEmpty(messageModel.getSenderUserId()) ? "" : messageModel.getSenderUserId();
            viewType = sId.equals(String.valueOf(mUser.getUserId())) ? 101 : 102;
        }
        return viewType;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                View rightTextView = mInflater.inflate(R.layout.item_right_text, parent, false);
                holder = new RightTextViewHolder(rightTextView, mContext);
                break;
            case 1:
                View leftTextView = mInflater.inflate(R.layout.item_left_text, parent, false);
                holder = new LeftTextViewHolder(leftTextView, mContext);
                break;
            case 2:
                View rightImageView = mInflater.inflate(R.layout.item_right_image, parent, false);
                holder = new RightImageViewHolder(rightImageView, mContext);
                break;
            case 3:
                View leftImageView = mInflater.inflate(R.layout.item_left_image, parent, false);
                holder = new LeftImageViewHolder(leftImageView, mContext);
                break;
            case 4:
                View rightUnknownView = mInflater.inflate(R.layout.item_right_unknown, parent, false);
                // Codes 4 and 5 come from voice messages and reuse the unknown layouts on the
                // matching side.
                holder = new UnknownViewHolder(rightUnknownView, mContext);
                break;
            case 5:
                View leftUnknownView = mInflater.inflate(R.layout.item_left_unknown, parent, false);
                holder = new UnknownViewHolder(leftUnknownView, mContext);
                break;
            case 6:
                View leftInputPhoneView = mInflater.inflate(R.layout.item_left_input_phone_number, parent, false);
                holder = new LeftInputPhoneViewHolder(leftInputPhoneView, mContext);
                break;
            case 7:
                View leftInputWeixinView = mInflater.inflate(R.layout.item_left_input_weixin_number, parent, false);
                holder = new LeftInputWeixinViewHolder(leftInputWeixinView, mContext);
                break;
            // Phone-info and WeChat-info messages share the centred hint layout. Their bind
            // methods write the same fixed confirmation text.
            case 8:
            case 9:
                View hintView = mInflater.inflate(R.layout.item_hint_content, parent, false);
                holder = new HintContentViewHolder(hintView, mContext);
                break;
            case 10:
                View rightCarCardView = mInflater.inflate(R.layout.item_right_carcard, parent, false);
                holder = new RightCarCardViewHolder(rightCarCardView, mContext);
                break;
            // HTML messages are shown with the left unknown-message layout and bound by
            // bindUnknownData.
            case 11:
                View leftHtmlView = mInflater.inflate(R.layout.item_left_unknown, parent, false);
                holder = new UnknownViewHolder(leftHtmlView, mContext);
                break;
            // Select-stock, select-price and appointment-drive requests (codes 12, 14 and 15) are
            // drawn as right-hand text bubbles, and the stock result (13) as a left-hand bubble.
            // Each gets its own bind method, but all share the text holders.
            case 12:
                View rightStockView = mInflater.inflate(R.layout.item_right_text, parent, false);
                holder = new RightTextViewHolder(rightStockView, mContext);
                break;
            case 13:
                View leftStockView = mInflater.inflate(R.layout.item_left_text, parent, false);
                holder = new LeftTextViewHolder(leftStockView, mContext);
                break;
            case 14:
                View rightPriceView = mInflater.inflate(R.layout.item_right_text, parent, false);
                holder = new RightTextViewHolder(rightPriceView, mContext);
                break;
            case 15:
                View rightAppointmentDriveView = mInflater.inflate(R.layout.item_right_text, parent, false);
                holder = new RightTextViewHolder(rightAppointmentDriveView, mContext);
                break;
            case 16:
                View leftInputAppointmentDriveView = mInflater.inflate(R.layout.item_left_input_appointmentdrive, parent, false);
                holder = new LeftInputAppointmentDriveViewHolder(leftInputAppointmentDriveView, mContext);
                break;
            case 17:
                View leftAppointmentDriveResultView = mInflater.inflate(R.layout.item_left_appointmentdrive_result, parent, false);
                holder = new LeftAppointmentDriveResultViewHolder(leftAppointmentDriveResultView, mContext);
                break;
            case 18:
                View refuseSubmitView = mInflater.inflate(R.layout.item_hint_content, parent, false);
                holder = new HintContentViewHolder(refuseSubmitView, mContext);
                break;
            case 19:
                View optionView = mInflater.inflate(R.layout.item_left_option, parent, false);
                holder = new LeftOptionViewHolder(optionView, mContext);
                break;
            case 20:
                View selectPriceResultView = mInflater.inflate(R.layout.item_left_selectprice_result, parent, false);
                holder = new LeftSelectPriceResultViewHolder(selectPriceResultView,mContext);
                break;
            case 21:
                View sendCardView = mInflater.inflate(R.layout.item_send_carcard,parent,false);
                holder = new SendCarCardViewHolder(sendCardView,mContext);
                break;
            case 22:
                View leftCarCardView = mInflater.inflate(R.layout.item_left_carcard,parent,false);
                holder = new LeftCarCardViewHolder(leftCarCardView,mContext);
                break;
            // The price-cut holders take the shared listener once, here at creation, rather than
            // during binding. A listener set later reaches only holders created afterwards.
            case TYPE_PRICE_CUT_REQUEST:
                View priceCutRequestView = mInflater.inflate(R.layout.item_chat_price_cut_request, parent, false);
                holder = new PriceCutRequestViewHolder(priceCutRequestView, mContext);
                ((PriceCutRequestViewHolder)holder).setOnClickListener(mOnClickListener);
                break;
            case TYPE_PRICE_CUT_RESULT:
                View priceCutResultView = mInflater.inflate(R.layout.item_chat_price_cut_result, parent, false);
                // The assignment relies on PriceCutResultViewHolder.setOnClickListener returning
                // the holder itself, so creation and wiring fit in one expression.
                holder = new PriceCutResultViewHolder(priceCutResultView, mContext).setOnClickListener(mOnClickListener);
                break;
            case 101:
                View rightFailView = mInflater.inflate(R.layout.item_right_unknown, parent, false);
                holder = new UnknownViewHolder(rightFailView, mContext);
                break;
            case 102:
                View leftFailView = mInflater.inflate(R.layout.item_left_unknown, parent, false);
                holder = new UnknownViewHolder(leftFailView, mContext);
                break;
            default:
                View normalView = mInflater.inflate(R.layout.item_normal_content, parent, false);
                holder = new NormalViewHolder(normalView, mContext);
        }
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // The type is recomputed from mData rather than read from the holder. This stays
        // consistent only while the row's object name and sender are unchanged since the holder
        // was created.
        switch (getItemViewType(position)) {
            case 0:
                bindRightTextData(baseViewHolder, position);
                break;
            case 1:
                bindLeftTextData(baseViewHolder, position);
                break;
            case 2:
                bindRightImageData(baseViewHolder, position);
                break;
            case 3:
                bindLeftImageData(baseViewHolder, position);
                break;
            case 4:
            case 5:
            case 11:
            case 101:
            case 102:
                bindUnknownData(baseViewHolder, position);
                break;
            case 6:
                bindInputPhoneData(baseViewHolder, position);
                break;
            case 7:
                bindInputWeixinData(baseViewHolder, position);
                break;
            case 8:
                bindSubmitPhoneHintContentData(baseViewHolder, position);
                break;
            case 9:
                bindSubmitWeixinHintContentData(baseViewHolder, position);
                break;

            case 10:
                bindRightCarCardData(baseViewHolder, position);
                break;
            case 12:
                bindSelectStockData(baseViewHolder, position);
                break;
            case 13:
                bindSelectStockResultData(baseViewHolder, position);
                break;
            case 14:
                bindSelectPriceData(baseViewHolder, position);
                break;
            case 15:
                bindAppointmentDriveData(baseViewHolder, position);
                break;
            case 16:
                bindAppointmentDriveInputData(baseViewHolder, position);
                break;
            case 17:
                bindAppointmentDriveResultData(baseViewHolder, position);
                break;
            case 18:
                bindRefuseSubmitHintContentData(baseViewHolder, position);
                break;
            case 19:
                bindOptionData(baseViewHolder, position);
                break;
            case 20:
                bindLeftSelectPriceResultData(baseViewHolder, position);
                break;
            case 21:
                bindSendCarCardData(baseViewHolder,position);
                break;
            case 22:
                bindLeftCarCardData(baseViewHolder,position);
                break;
            case TYPE_PRICE_CUT_REQUEST:
                bindPriceCutRequestData(baseViewHolder, position);
                break;
            case TYPE_PRICE_CUT_RESULT:
                bindPriceCutResultData(baseViewHolder, position);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof LeftInputPhoneViewHolder){
            // The range check skips holders without a valid adapter position, such as the -1
            // returned after removal, and positions outside mData.
            int position = holder.getAdapterPosition();
            if(position>=0 && position<mData.size()){
                MessageModel messageModel = mData.get(position);
                // The cast assumes every row bound to LeftInputPhoneViewHolder carries
                // InputPhoneMessage content, which holds because only code 6 creates that holder.
                InputPhoneMessage inputPhoneMessage = (InputPhoneMessage)messageModel.getMessageContent();
                if(inputPhoneMessage != null){
                    if(inputPhoneMessage.isSecret()){
                        PVUtil.im_yes_no_show();
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Fills unknown, voice, HTML and fallback rows. The row shows a fixed notice plus the sender
     * avatar and time. The avatar is set only when both the content and its user are present, so
     * rows with no content keep whatever image the recycled view last held.
     */
    private void bindUnknownData(BaseViewHolder holder, int position) {
        UnknownViewHolder myHolder = (UnknownViewHolder) holder;
        // Fixed Chinese notice telling the user that this app version cannot show the message and
        // that they should upgrade.
        myHolder.content.setText("当前版本暂不支持查看此消息，请升级示例APP后查看");

        MessageModel messageModel = mData.get(position);
        MessageContent messageContent = messageModel.getMessageContent();
        if(messageContent != null){
            MessageUser messageUser = messageContent.getUser();
            if(messageUser != null){
                setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
            }
        }

        showTimeView(myHolder.time, position);
    }

    /**
     * Fills the card offering to send a car to the dealer. It sets the series image at 92 by 69 dp
     * with a default logo placeholder, the name and the price. It shows no avatar or time, and
     * messageUser is read but not used.
     */
    private void bindSendCarCardData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        SendCarCardMessage sendCarCardMessage = (SendCarCardMessage) messageModel.getMessageContent();
        final MessageUser messageUser = sendCarCardMessage.getUser();
        final SendCarCardViewHolder myHolder = (SendCarCardViewHolder) holder;
        myHolder.car_image.setImageUrl(checkNull(sendCarCardMessage.getSeriesTransparentImg()), ScreenUtil.dp2Px(mContext, 92), ScreenUtil.dp2Px(mContext, 69), ContextCompat.getDrawable(mContext, R.drawable.logo_default_big));
        myHolder.car_name.setText(checkNull(sendCarCardMessage.getName()));
        myHolder.price.setText(checkNull(sendCarCardMessage.getPrice()));

        // The position is stored under the send_card id so the shared listener can find the row's
        // model when the send button is tapped. It stays correct until rows are inserted above
        // without a rebind.
        myHolder.send_card.setTag(R.id.send_card,position);
        myHolder.send_card.setOnClickListener(mOnClickListener);
    }

    /**
     * 经销商价格详情页显示(左)
     */
    private void bindLeftSelectPriceResultData(BaseViewHolder holder, int position){
        // The avatar, title and five text fields are copied with null turned into empty text.
        // getUser must not return null here, because its portrait is read directly.
        MessageModel messageModel = mData.get(position);
        SelectPriceResultMessage selectPriceResultMessage = (SelectPriceResultMessage)messageModel.getMessageContent();
        MessageUser messageUser = selectPriceResultMessage.getUser();
        LeftSelectPriceResultViewHolder leftSelectPriceResultViewHolder = (LeftSelectPriceResultViewHolder)holder;
        setUserIcon(leftSelectPriceResultViewHolder.icon,checkNull(messageUser.getPortrait()));
        leftSelectPriceResultViewHolder.title.setText(checkNull(selectPriceResultMessage.getTitle()));
        leftSelectPriceResultViewHolder.reference_price.setText(checkNull(selectPriceResultMessage.getReferencePrice()));
        leftSelectPriceResultViewHolder.favorable_price.setText(checkNull(selectPriceResultMessage.getFavorablePrice()));
        leftSelectPriceResultViewHolder.guidance_price.setText(checkNull(selectPriceResultMessage.getGuidancePrice()));
        leftSelectPriceResultViewHolder.discount_type.setText(checkNull(selectPriceResultMessage.getDiscountType()));
        leftSelectPriceResultViewHolder.discount_desc.setText(checkNull(selectPriceResultMessage.getDiscountDesc()));
        // The sign of the favorable value chooses the label and colour. Above zero shows 优惠 and
        // strikes through the guidance price. Exactly zero shows 优惠 in a plain colour and an
        // uncrossed price. Below zero shows 加价 and also strikes through the guidance price.
        if(selectPriceResultMessage.getFavorablePriceValue() > 0){
            leftSelectPriceResultViewHolder.favorable_price_title.setText("优惠");
            leftSelectPriceResultViewHolder.favorable_price.setTextColor(mContext.getResources().getColor(R.color.color_00CC88));
            // OR-ing STRIKE_THRU_TEXT_FLAG into the existing paint flags adds the strike-through
            // without disturbing other flags. Recycled views keep their flags, which is why the
            // zero branch below has to clear it explicitly.
            leftSelectPriceResultViewHolder.guidance_price.setPaintFlags(leftSelectPriceResultViewHolder.guidance_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else if(selectPriceResultMessage.getFavorablePriceValue() == 0){
            leftSelectPriceResultViewHolder.favorable_price_title.setText("优惠");
            leftSelectPriceResultViewHolder.favorable_price.setTextColor(mContext.getResources().getColor(R.color.color_666D7F));
            // AND-ing with the complement removes only the strike-through bit. A view recycled
            // from a positive or negative row would otherwise still show a crossed-out price.
            leftSelectPriceResultViewHolder.guidance_price.setPaintFlags(leftSelectPriceResultViewHolder.guidance_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }else if(selectPriceResultMessage.getFavorablePriceValue() < 0){
            leftSelectPriceResultViewHolder.favorable_price_title.setText("加价");
            leftSelectPriceResultViewHolder.favorable_price.setTextColor(mContext.getResources().getColor(R.color.color_FF6600));
            leftSelectPriceResultViewHolder.guidance_price.setPaintFlags(leftSelectPriceResultViewHolder.guidance_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Time labels are handled the same way for all rows with a time view. See showTimeView.
        showTimeView(leftSelectPriceResultViewHolder.time, position);
    }

    /**
     * Fills the left-hand option card with three choices: store, price and test drive. Each choice
     * is tagged with the row position under its own view id, so one shared listener can tell which
     * choice on which row was tapped.
     */
    private void bindOptionData(BaseViewHolder holder, int position){
        MessageModel messageModel = mData.get(position);
        OptionMessage optionMessage = (OptionMessage)messageModel.getMessageContent();
        MessageUser messageUser = optionMessage.getUser();
        LeftOptionViewHolder leftOptionViewHolder = (LeftOptionViewHolder)holder;
        setUserIcon(leftOptionViewHolder.icon,checkNull(messageUser.getPortrait()));
        // Removes the fixed Chinese prefix meaning "you can also:" wherever it appears in the
        // title, so only the remaining text is shown above the buttons.
        leftOptionViewHolder.title.setText(checkNull(optionMessage.getTitle()).replace("您还可以：",""));
        leftOptionViewHolder.store_option.setText(checkNull(optionMessage.getStockOption()));
        leftOptionViewHolder.price_option.setText(checkNull(optionMessage.getPriceOption()));
        leftOptionViewHolder.drive_option.setText(checkNull(optionMessage.getDriveOption()));
        leftOptionViewHolder.store_option.setTag(R.id.store_option,position);
        leftOptionViewHolder.price_option.setTag(R.id.price_option,position);
        leftOptionViewHolder.drive_option.setTag(R.id.drive_option,position);
        leftOptionViewHolder.store_option.setOnClickListener(mOnClickListener);
        leftOptionViewHolder.price_option.setOnClickListener(mOnClickListener);
        leftOptionViewHolder.drive_option.setOnClickListener(mOnClickListener);
        showTimeView(leftOptionViewHolder.time, position);
    }

    /**
     * Decides whether a row shows its timestamp. A row already flagged by isShowTime always shows
     * it. Otherwise the first row shows it, and a later row shows it only when it was received
     * more than 600000 ms (ten minutes) after the row before it. A null timeView, for holders
     * without one, is skipped. The same method is called for every row type, so the flags persist
     * across binds.
     */
    private void showTimeView(TextView timeView, int position) {
        if (timeView != null) {
            MessageModel messageModel = getItem(position);
            // Once flagged, the row shows its time on every later bind, even if an inserted or
            // removed neighbour would now put it within ten minutes. The text is set even when
            // DateTimeUtil returns an empty string.
            if (messageModel.isShowTime()) {
                String timeStr = DateTimeUtil.getTimeString(messageModel.getReceivedTime());
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(timeStr);
            } else {
                // The first row always gets a timestamp unless formatting yields an empty string,
                // in which case the label is hidden.
                if (position == 0) {
                    String timeStr = DateTimeUtil.getTimeString(messageModel.getReceivedTime());
                    if (TextUtils.isEmpty(timeStr)) {
                        timeView.setVisibility(View.GONE);
                    } else {
                        // Setting the flag on the model caches the decision. Later binds take the
                        // first branch without comparing against the previous row again.
                        messageModel.setShowTime(true);
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(timeStr);
                    }
                } else if (position > 0) {
                    MessageModel lastMessageModel = getItem(position - 1);
                    // show the time again when more than ten minutes passed since the previous message
                    if (messageModel.getReceivedTime() > lastMessageModel.getReceivedTime() + 600000L) {
                        String timeStr = DateTimeUtil.getTimeString(messageModel.getReceivedTime());
                        if (TextUtils.isEmpty(timeStr)) {
                            timeView.setVisibility(View.GONE);
                        } else {
                            messageModel.setShowTime(true);
                            timeView.setVisibility(View.VISIBLE);
                            timeView.setText(timeStr);
                        }
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                } else {
                    timeView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the description carried by a refuse-submit message as a centred hint line. This row
     * has no avatar or time.
     */
    private void bindRefuseSubmitHintContentData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        RefuseSubmitMessage refuseSubmitMessage = (RefuseSubmitMessage) messageModel.getMessageContent();
        HintContentViewHolder myHolder = (HintContentViewHolder) holder;
        myHolder.hint_content.setText(checkNull(refuseSubmitMessage.getDesc()));
    }

    /**
     * Shows a fixed Chinese confirmation that the submission succeeded and a sales adviser will
     * make contact. The message content and position are not read.
     */
    private void bindSubmitPhoneHintContentData(BaseViewHolder holder, int position) {
        String hintContent = "您已成功提交，请等待销售顾问联系您";
        HintContentViewHolder myHolder = (HintContentViewHolder) holder;
        myHolder.hint_content.setText(hintContent);
    }

    /**
     * Same fixed confirmation text as the phone hint. Phone-info and WeChat-info rows look the
     * same.
     */
    private void bindSubmitWeixinHintContentData(BaseViewHolder holder, int position) {
        String hintContent = "您已成功提交，请等待销售顾问联系您";
        HintContentViewHolder myHolder = (HintContentViewHolder) holder;
        myHolder.hint_content.setText(hintContent);
    }

    /**
     * Fills the confirmed test-drive card. It prefixes Chinese labels for contact, car model and
     * date to the values, and formats the drive time as a year-month-day date.
     */
    private void bindAppointmentDriveResultData(BaseViewHolder holder, int position){
        MessageModel messageModel = mData.get(position);
        AppointmentDriveResultMessage appointmentDriveResultMessage = (AppointmentDriveResultMessage)messageModel.getMessageContent();
        MessageUser messageUser = appointmentDriveResultMessage.getUser();
        LeftAppointmentDriveResultViewHolder leftAppointmentDriveResultViewHolder = (LeftAppointmentDriveResultViewHolder)holder;
        setUserIcon(leftAppointmentDriveResultViewHolder.icon,checkNull(messageUser.getPortrait()));
        leftAppointmentDriveResultViewHolder.phone_number.setText("联系方式：" + checkNull(appointmentDriveResultMessage.getPhoneNumber()));
        leftAppointmentDriveResultViewHolder.car_specs_name.setText("试驾车型："+checkNull(appointmentDriveResultMessage.getCarSpecsName()));
        String strDate = "";
        // If formatting throws ParseException, the stack trace is printed and the date stays
        // empty, so the card shows only its label.
        try {
            strDate = DateTimeUtil.longToString(appointmentDriveResultMessage.getTestDriveTime(),"yyyy年MM月dd日");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        leftAppointmentDriveResultViewHolder.test_drive_time.setText("试驾时间："+checkNull(strDate));
        showTimeView(leftAppointmentDriveResultViewHolder.time,position);
    }

    /**
     * Fills the test-drive form: intro text, title, phone, car model and date. It then sets the
     * buttons for one of three states: submitted, refused or still pending. Recycled holders keep
     * their previous enabled, visible and layout settings, so every branch sets each control it
     * depends on explicitly.
     */
    private void bindAppointmentDriveInputData(BaseViewHolder holder, int position){
        MessageModel messageModel = mData.get(position);
        AppointmentDriveInputMessage appointmentDriveInputMessage = (AppointmentDriveInputMessage)messageModel.getMessageContent();
        MessageUser messageUser = appointmentDriveInputMessage.getUser();
        LeftInputAppointmentDriveViewHolder leftInputAppointmentDriveViewHolder = (LeftInputAppointmentDriveViewHolder)holder;
        setUserIcon(leftInputAppointmentDriveViewHolder.icon,checkNull(messageUser.getPortrait()));
        leftInputAppointmentDriveViewHolder.content.setText(checkNull(appointmentDriveInputMessage.getContent()));
        leftInputAppointmentDriveViewHolder.title.setText(checkNull(appointmentDriveInputMessage.getTitle()));
        leftInputAppointmentDriveViewHolder.input_phone.setText(checkNull(appointmentDriveInputMessage.getPhoneNumber()));
        // The raw phone number, not the shown text, is kept as a tag under id_for_view_tag1 for
        // the click handler. A null number becomes an empty string.
        leftInputAppointmentDriveViewHolder.input_phone.setTag(R.id.id_for_view_tag1,checkNull(appointmentDriveInputMessage.getPhoneNumber()));
        leftInputAppointmentDriveViewHolder.input_phone.setOnClickListener(mOnClickListener);
        leftInputAppointmentDriveViewHolder.input_phone_change.setOnClickListener(mOnClickListener);
        leftInputAppointmentDriveViewHolder.car_specs_name.setText(checkNull(appointmentDriveInputMessage.getCarSpecsName()));
        String strDate = "";
        // A drive time of zero or less means none was chosen, and the date field is left blank
        // instead of being formatted.
        if(appointmentDriveInputMessage.getTestDriveTime() > 0) {
            try {
                strDate = DateTimeUtil.longToString(appointmentDriveInputMessage.getTestDriveTime(), "yyyy年MM月dd日");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        leftInputAppointmentDriveViewHolder.test_drive_time.setText(checkNull(strDate));
        showTimeView(leftInputAppointmentDriveViewHolder.time,position);

        // Submitted state: the submit button reads "提交成功" (submitted successfully), is disabled
        // and is fixed at 108 dp with zero weight. The refuse button and the change-phone link are
        // hidden, and the car, date and phone fields are disabled.
        if(appointmentDriveInputMessage.isSubmit()){
            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setText("提交成功");
            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setEnabled(false);
            // The layout params are changed in place without a requestLayout call. The new width
            // takes effect when the row is next measured, which normally follows binding.
            LinearLayout.LayoutParams submitLayoutParams = (LinearLayout.LayoutParams) leftInputAppointmentDriveViewHolder.submit_testdrive_info.getLayoutParams();
            submitLayoutParams.width = ScreenUtil.dp2Px(mContext, 108);
            submitLayoutParams.weight = 0;

            leftInputAppointmentDriveViewHolder.input_phone.setEnabled(false);
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setEnabled(false);
            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setVisibility(View.VISIBLE);
            leftInputAppointmentDriveViewHolder.input_phone.setVisibility(View.VISIBLE);
            leftInputAppointmentDriveViewHolder.input_phone_change.setVisibility(View.GONE);
            leftInputAppointmentDriveViewHolder.car_specs_name.setEnabled(false);
            leftInputAppointmentDriveViewHolder.test_drive_time.setEnabled(false);
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setVisibility(View.GONE);
        }else if(appointmentDriveInputMessage.isRefuse()){
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setText("暂不考虑");
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setEnabled(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftInputAppointmentDriveViewHolder.refuse_submit_phone.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2Px(mContext, 108);
            layoutParams.weight = 0;

            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setEnabled(false);
            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setVisibility(View.GONE);
            leftInputAppointmentDriveViewHolder.input_phone.setEnabled(false);
            leftInputAppointmentDriveViewHolder.input_phone_change.setVisibility(View.GONE);
            leftInputAppointmentDriveViewHolder.car_specs_name.setEnabled(false);
            leftInputAppointmentDriveViewHolder.test_drive_time.setEnabled(false);
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setVisibility(View.VISIBLE);
        }else {
            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setText("确认提交");
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setText("暂不考虑");
            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setEnabled(true);
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setEnabled(true);
            leftInputAppointmentDriveViewHolder.submit_testdrive_info.setVisibility(View.VISIBLE);
            leftInputAppointmentDriveViewHolder.input_phone.setEnabled(true);
            leftInputAppointmentDriveViewHolder.input_phone_change.setVisibility(View.VISIBLE);
            leftInputAppointmentDriveViewHolder.car_specs_name.setEnabled(true);
            leftInputAppointmentDriveViewHolder.test_drive_time.setEnabled(true);
            // An appointment type of 0 hides the refuse button and gives the submit button a fixed
            // 108 dp. Any other type shows both buttons with width 0 and weight 1, so they split
            // the row equally.
            leftInputAppointmentDriveViewHolder.refuse_submit_phone.setVisibility(appointmentDriveInputMessage.getAppointmentType()==0?View.GONE:View.VISIBLE);
            if(appointmentDriveInputMessage.getAppointmentType()==0){
                LinearLayout.LayoutParams submitLayoutParams = (LinearLayout.LayoutParams) leftInputAppointmentDriveViewHolder.submit_testdrive_info.getLayoutParams();
                submitLayoutParams.width = ScreenUtil.dp2Px(mContext, 108);
                submitLayoutParams.weight = 0;
            }else{
                LinearLayout.LayoutParams submitLayoutParams = (LinearLayout.LayoutParams) leftInputAppointmentDriveViewHolder.submit_testdrive_info.getLayoutParams();
                submitLayoutParams.width = 0;
                submitLayoutParams.weight = 1;

                LinearLayout.LayoutParams refuseLayoutParams = (LinearLayout.LayoutParams) leftInputAppointmentDriveViewHolder.refuse_submit_phone.getLayoutParams();
                refuseLayoutParams.width = 0;
                refuseLayoutParams.weight = 1;
            }
        }
        // Each interactive control gets its row position under its own view id. This holds in all
        // three states, so taps on disabled controls still reach the listener with a position if
        // Android delivers them.
        leftInputAppointmentDriveViewHolder.car_specs_name.setTag(R.id.car_specs_name,position);
        leftInputAppointmentDriveViewHolder.car_specs_name.setOnClickListener(mOnClickListener);
        leftInputAppointmentDriveViewHolder.test_drive_time.setTag(R.id.test_drive_time,position);
        leftInputAppointmentDriveViewHolder.test_drive_time.setOnClickListener(mOnClickListener);
        leftInputAppointmentDriveViewHolder.submit_testdrive_info.setTag(R.id.submit_testdrive_info,position);
        leftInputAppointmentDriveViewHolder.submit_testdrive_info.setOnClickListener(mOnClickListener);
        leftInputAppointmentDriveViewHolder.refuse_submit_phone.setTag(R.id.refuse_submit_phone,position);
        leftInputAppointmentDriveViewHolder.refuse_submit_phone.setOnClickListener(mOnClickListener);
        leftInputAppointmentDriveViewHolder.declare.setOnClickListener(mOnClickListener);
    }

    /**
     * Draws an outgoing appointment request as a right-hand text bubble with the usual
     * send-progress and send-failed indicators.
     */
    private void bindAppointmentDriveData(BaseViewHolder holder,int position){
        MessageModel messageModel = mData.get(position);
        AppointmentDriveMessage appointmentDriveMessage= (AppointmentDriveMessage)messageModel.getMessageContent();
        MessageUser messageUser = appointmentDriveMessage.getUser();
        RightTextViewHolder myHolder = (RightTextViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.content.setText(checkNull(appointmentDriveMessage.getContent()));
        showTimeView(myHolder.time, position);
        // The fail icon carries the whole MessageModel, not a position, so a retry handler
        // receives the message directly even after rows have shifted.
        myHolder.sendFail.setTag(R.id.send_fail, messageModel);
        myHolder.sendFail.setOnClickListener(mOnClickListener);

        // Both indicators are hidden first. Any status other than "0", "1" or "-1", and an empty
        // status, therefore leaves both hidden on a recycled row.
        myHolder.sendStatus.setVisibility(View.GONE);
        myHolder.sendFail.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                myHolder.sendStatus.setVisibility(View.VISIBLE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Outgoing select-price request. Binding matches bindRightTextData except that the text comes
     * from the SelectPriceMessage content.
     */
    private void bindSelectPriceData(BaseViewHolder holder, int position){
        MessageModel messageModel = mData.get(position);
        SelectPriceMessage selectPriceMessage = (SelectPriceMessage)messageModel.getMessageContent();
        MessageUser messageUser = selectPriceMessage.getUser();
        RightTextViewHolder myHolder = (RightTextViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.content.setText(checkNull(selectPriceMessage.getContent()));
        showTimeView(myHolder.time, position);
        myHolder.sendFail.setTag(R.id.send_fail, messageModel);
        myHolder.sendFail.setOnClickListener(mOnClickListener);

        myHolder.sendStatus.setVisibility(View.GONE);
        myHolder.sendFail.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                myHolder.sendStatus.setVisibility(View.VISIBLE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Outgoing select-stock request, drawn as a right-hand text bubble with send-state indicators.
     */
    private void bindSelectStockData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        SelectStockMessage selectStockMessage = (SelectStockMessage)messageModel.getMessageContent();
        MessageUser messageUser = selectStockMessage.getUser();
        RightTextViewHolder myHolder = (RightTextViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.content.setText(checkNull(selectStockMessage.getContent()));
        showTimeView(myHolder.time, position);
        myHolder.sendFail.setTag(R.id.send_fail, messageModel);
        myHolder.sendFail.setOnClickListener(mOnClickListener);

        myHolder.sendStatus.setVisibility(View.GONE);
        myHolder.sendFail.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                myHolder.sendStatus.setVisibility(View.VISIBLE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Incoming stock selection result, shown as a left-hand text bubble with avatar and time only,
     * and no send state.
     */
    private void bindSelectStockResultData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        SelectStockResultMessage selectStockResultMessage = (SelectStockResultMessage)messageModel.getMessageContent();
        MessageUser messageUser = selectStockResultMessage.getUser();
        LeftTextViewHolder myHolder = (LeftTextViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.content.setText(checkNull(selectStockResultMessage.getContent()));
        showTimeView(myHolder.time, position);
    }

    /**
     * Outgoing plain text message. The avatar comes from the message's own user entry, not from
     * mUser.
     */
    private void bindRightTextData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        TextMessage textMessage = (TextMessage) messageModel.getMessageContent();
        MessageUser messageUser = textMessage.getUser();
        RightTextViewHolder myHolder = (RightTextViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.content.setText(checkNull(textMessage.getContent()));
        showTimeView(myHolder.time, position);
        myHolder.sendFail.setTag(R.id.send_fail, messageModel);
        myHolder.sendFail.setOnClickListener(mOnClickListener);

        myHolder.sendStatus.setVisibility(View.GONE);
        myHolder.sendFail.setVisibility(View.GONE);
        // Status mapping: "0" shows the progress spinner, "1" hides both indicators, and "-1"
        // shows the tappable fail icon. Example: a message whose status is updated from "0" to
        // "-1" through updateDataSendState swaps its spinner for the fail icon on the next bind.
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                myHolder.sendStatus.setVisibility(View.VISIBLE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Incoming plain text: avatar, content and time. There are no send indicators on this side.
     */
    private void bindLeftTextData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        TextMessage textMessage = (TextMessage) messageModel.getMessageContent();
        MessageUser messageUser = textMessage.getUser();
        LeftTextViewHolder myHolder = (LeftTextViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.content.setText(checkNull(textMessage.getContent()));
        showTimeView(myHolder.time, position);
    }

    private void bindRightImageData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        ImageMessage imageMessage = (ImageMessage) messageModel.getMessageContent();
        MessageUser messageUser = imageMessage.getUser();
        RightImageViewHolder myHolder = (RightImageViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        if (!TextUtils.isEmpty(imageMessage.getThumbnailUri())) {
            myHolder.content.setImageUrl(imageMessage.getThumbnailUri(), ScreenUtil.dp2Px(mContext, 90), ScreenUtil.dp2Px(mContext, 160), 30, new ColorDrawable(0xFFE6E6E6));
        } else if (!TextUtils.isEmpty(imageMessage.getLocalUri())) {
            myHolder.content.setImageUrl("file://" + imageMessage.getLocalUri(), ScreenUtil.dp2Px(mContext, 90), ScreenUtil.dp2Px(mContext, 160), 30, new ColorDrawable(0xFFE6E6E6));
        } else {
            myHolder.content.setImageUrl("", ScreenUtil.dp2Px(mContext, 90), ScreenUtil.dp2Px(mContext, 160), 30, new ColorDrawable(0xFFE6E6E6));
        }
        // The position tag under the content id lets the shared listener open the tapped image. It
        // reflects the position at bind time.
        myHolder.content.setTag(R.id.content, position);
        myHolder.content.setOnClickListener(mOnClickListener);
        showTimeView(myHolder.time, position);
        myHolder.sendFail.setTag(R.id.send_fail, messageModel);
        myHolder.sendFail.setOnClickListener(mOnClickListener);
        myHolder.sendFail.setVisibility(View.GONE);
        myHolder.sendStatus.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                myHolder.sendStatus.setVisibility(View.VISIBLE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.GONE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                myHolder.sendStatus.setVisibility(View.GONE);
                myHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Incoming image. Unlike the outgoing side, it loads the full image URI rather than a
     * thumbnail or local file, with the same size and placeholder.
     */
    private void bindLeftImageData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        ImageMessage imageMessage = (ImageMessage) messageModel.getMessageContent();
        MessageUser messageUser = imageMessage.getUser();
        LeftImageViewHolder myHolder = (LeftImageViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.content.setImageUrl(checkNull(imageMessage.getImageUri()), ScreenUtil.dp2Px(mContext, 90), ScreenUtil.dp2Px(mContext, 160), 30, new ColorDrawable(0xFFE6E6E6));

        myHolder.content.setTag(R.id.content, position);
        myHolder.content.setOnClickListener(mOnClickListener);
        showTimeView(myHolder.time, position);
    }

    /**
     * Fills the phone-request card. It sets the number, the intro text by secret mode, and the
     * buttons for the submitted, refused or pending state. The input layout is hidden whenever
     * there is no number, and also in the refused state.
     */
    private void bindInputPhoneData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        InputPhoneMessage inputPhoneMessage = (InputPhoneMessage) messageModel.getMessageContent();
        MessageUser messageUser = inputPhoneMessage.getUser();
        LeftInputPhoneViewHolder myHolder = (LeftInputPhoneViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        // The tag keeps the unmasked number, so the click handler sees the real value even when
        // the shown text is masked.
        myHolder.input_phone.setTag(R.id.id_for_view_tag1,checkNull(inputPhoneMessage.getPhone()));

        if(TextUtils.isEmpty(inputPhoneMessage.getPhone())){
            myHolder.input_phone_layout.setVisibility(View.GONE);
        } else {
            myHolder.input_phone_layout.setVisibility(View.VISIBLE);
            String phoneNumberContent = inputPhoneMessage.getPhone();
            if (inputPhoneMessage.isSecret()){//隐私电话时隐藏中间四位
                // Masks the middle four digits of any run of eleven digits. For example,
                // 13812345678 becomes 138****5678. A number that does not contain such a run is
                // shown unchanged.
                phoneNumberContent = phoneNumberContent.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            myHolder.input_phone.setText(phoneNumberContent);
        }

        String formatContent = "";
        String formatTitle = "";
        // In secret mode the card shows a longer Chinese apology asking to talk by phone, reveals
        // the secret description block and hides the declare link. Otherwise it shows a shorter
        // request for contact details and the declare link. The title is the same in both modes.
        if(inputPhoneMessage.isSecret()){//隐私电话
            formatContent = "抱歉，目前正忙，暂时无法回复您的消息。为了全面地解答您的问题，诚挚的希望与您电话沟通";
            formatTitle = "填写手机号";
            myHolder.secret_desc_layout.setVisibility(View.VISIBLE);
            myHolder.declare.setVisibility(View.GONE);
        }
        else{//自己手机号
            formatContent = "为了更好的为您提供服务，您是否方便留下您的联系方式。";
            formatTitle = "填写手机号";
            myHolder.secret_desc_layout.setVisibility(View.GONE);
            myHolder.declare.setVisibility(View.VISIBLE);
        }
        myHolder.content.setText(formatContent);
        myHolder.title.setText(formatTitle);
        showTimeView(myHolder.time, position);

        // Submitted state: the submit button reads "提交成功" (submitted successfully), is disabled
        // and is fixed at 108 dp. The change link and refuse button are hidden, and the number
        // stays visible but disabled.
        if (inputPhoneMessage.isSubmit()) {
            myHolder.submit_phone.setText("提交成功");
            myHolder.submit_phone.setEnabled(false);
            LinearLayout.LayoutParams submitLayoutParams = (LinearLayout.LayoutParams) myHolder.submit_phone.getLayoutParams();
            submitLayoutParams.width = ScreenUtil.dp2Px(mContext, 108);
            submitLayoutParams.weight = 0;

            myHolder.input_phone.setEnabled(false);
            myHolder.refuse_submit_phone.setEnabled(false);
            myHolder.submit_phone.setVisibility(View.VISIBLE);
            myHolder.input_phone.setVisibility(View.VISIBLE);
            myHolder.input_phone_change.setVisibility(View.GONE);
            myHolder.refuse_submit_phone.setVisibility(View.GONE);
        } else if(inputPhoneMessage.isRefuse()){
            myHolder.refuse_submit_phone.setText("暂不考虑");
            myHolder.refuse_submit_phone.setEnabled(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.refuse_submit_phone.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2Px(mContext, 108);
            layoutParams.weight = 0;

            myHolder.submit_phone.setEnabled(false);
            myHolder.submit_phone.setVisibility(View.GONE);
            myHolder.input_phone_layout.setVisibility(View.GONE);
            myHolder.refuse_submit_phone.setVisibility(View.VISIBLE);
        }
        else {
            // The pending button reads "确认提交" (confirm submission) when a number exists and
            // "填写手机号" (enter a phone number) when none does, so a tap either submits or asks for
            // input.
            String title = "确认提交";
            if(TextUtils.isEmpty(inputPhoneMessage.getPhone())) {
                title = "填写手机号";
            }
            myHolder.submit_phone.setText(title);

            myHolder.refuse_submit_phone.setText("暂不考虑");
            myHolder.submit_phone.setEnabled(true);
            myHolder.refuse_submit_phone.setEnabled(true);
            myHolder.submit_phone.setVisibility(View.VISIBLE);
            myHolder.input_phone.setVisibility(View.VISIBLE);
            myHolder.input_phone_change.setVisibility(View.VISIBLE);
            myHolder.refuse_submit_phone.setVisibility(View.VISIBLE);

            // Width 0 with weight 1 on both buttons splits the row evenly. This restores the
            // layout after a recycled submitted or refused row had fixed one button at 108 dp.
            LinearLayout.LayoutParams submitLayoutParams = (LinearLayout.LayoutParams) myHolder.submit_phone.getLayoutParams();
            submitLayoutParams.width = 0;
            submitLayoutParams.weight = 1;
            LinearLayout.LayoutParams refuseSubmitLayoutParams = (LinearLayout.LayoutParams) myHolder.refuse_submit_phone.getLayoutParams();
            refuseSubmitLayoutParams.width = 0;
            refuseSubmitLayoutParams.weight = 1;
        }
        // The buttons get the row position under their own ids. The phone field and change link
        // need no position tag, because their constructor tags point back at the holder.
        myHolder.submit_phone.setTag(R.id.submit_phone, position);
        myHolder.submit_phone.setOnClickListener(mOnClickListener);
        myHolder.refuse_submit_phone.setTag(R.id.refuse_submit_phone, position);
        myHolder.refuse_submit_phone.setOnClickListener(mOnClickListener);
        myHolder.declare.setOnClickListener(mOnClickListener);
        myHolder.input_phone.setOnClickListener(mOnClickListener);
        myHolder.input_phone_change.setOnClickListener(mOnClickListener);
    }

    /**
     * WeChat counterpart of the phone card, with the same three states. There is no secret-mode
     * masking, and the time label is set before the input fields rather than after.
     */
    private void bindInputWeixinData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        InputWeixinMessage inputWeixinMessage = (InputWeixinMessage) messageModel.getMessageContent();
        MessageUser messageUser = inputWeixinMessage.getUser();
        LeftInputWeixinViewHolder myHolder = (LeftInputWeixinViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        showTimeView(myHolder.time, position);
        // The raw WeChat id is stored as a tag for the click handler. Null becomes an empty
        // string.
        myHolder.input_weixin.setTag(R.id.id_for_view_tag1,checkNull(inputWeixinMessage.getWeixin()));
        if(TextUtils.isEmpty(inputWeixinMessage.getWeixin())) {
            myHolder.input_weixin_layout.setVisibility(View.GONE);
        } else{
            myHolder.input_weixin_layout.setVisibility(View.VISIBLE);
            myHolder.input_weixin.setText(checkNull(inputWeixinMessage.getWeixin()));
        }

        // Submitted state: the disabled "提交成功" (submitted successfully) button at a fixed 108 dp,
        // and the refuse button and change link are hidden.
        if (inputWeixinMessage.isSubmit()) {
            myHolder.submit_weixin.setText("提交成功");
            myHolder.submit_weixin.setEnabled(false);
            myHolder.submit_weixin.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.submit_weixin.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2Px(mContext, 108);
            layoutParams.weight = 0;

            myHolder.input_weixin.setEnabled(false);
            myHolder.refuse_submit_weixin.setEnabled(false);
            myHolder.refuse_submit_weixin.setVisibility(View.GONE);
            myHolder.input_weixin_change.setVisibility(View.GONE);
        } else if(inputWeixinMessage.isRefuse()){
            myHolder.refuse_submit_weixin.setText("暂不考虑");
            myHolder.refuse_submit_weixin.setEnabled(false);
            myHolder.refuse_submit_weixin.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.refuse_submit_weixin.getLayoutParams();
            layoutParams.width = ScreenUtil.dp2Px(mContext, 108);
            layoutParams.weight = 0;


            myHolder.submit_weixin.setEnabled(false);
            myHolder.submit_weixin.setVisibility(View.GONE);
            myHolder.input_weixin.setEnabled(false);
            myHolder.input_weixin_layout.setVisibility(View.GONE);
        }
        else {
            // The pending label becomes "填写微信号" (enter a WeChat id) when no id has been entered
            // yet. Both buttons then share the row equally through weight 1.
            String title = "确认提交";
            if(TextUtils.isEmpty(inputWeixinMessage.getWeixin())){
                title = "填写微信号";
            }
            myHolder.submit_weixin.setText(title);
            myHolder.submit_weixin.setEnabled(true);
            myHolder.submit_weixin.setVisibility(View.VISIBLE);
            myHolder.refuse_submit_weixin.setText("暂不考虑");
            myHolder.refuse_submit_weixin.setEnabled(true);
            myHolder.refuse_submit_weixin.setVisibility(View.VISIBLE);
            myHolder.input_weixin.setEnabled(true);
            myHolder.input_weixin_change.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams submitLayoutParams = (LinearLayout.LayoutParams) myHolder.submit_weixin.getLayoutParams();
            submitLayoutParams.width = 0;
            submitLayoutParams.weight = 1;

            LinearLayout.LayoutParams refuseSubmitLayoutParams = (LinearLayout.LayoutParams) myHolder.refuse_submit_weixin.getLayoutParams();
            refuseSubmitLayoutParams.width = 0;
            refuseSubmitLayoutParams.weight = 1;
        }
        myHolder.submit_weixin.setTag(R.id.submit_weixin, position);
        myHolder.submit_weixin.setOnClickListener(mOnClickListener);
        myHolder.refuse_submit_weixin.setTag(R.id.refuse_submit_weixin, position);
        myHolder.refuse_submit_weixin.setOnClickListener(mOnClickListener);
        myHolder.declare.setOnClickListener(mOnClickListener);
        myHolder.input_weixin.setOnClickListener(mOnClickListener);
        myHolder.input_weixin_change.setOnClickListener(mOnClickListener);
    }

    /**
     * Outgoing car card: the image at 92 by 69 dp, the name and price, and the spec name only when
     * it is non-empty. Three option buttons are tagged with the row position, and the same send
     * indicators as text bubbles are used.
     */
    private void bindRightCarCardData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        CarCardMessage carCardMessage = (CarCardMessage) messageModel.getMessageContent();
        MessageUser messageUser = carCardMessage.getUser();
        RightCarCardViewHolder myHolder = (RightCarCardViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.car_image.setImageUrl(checkNull(carCardMessage.getSeriesTransparentImg()), ScreenUtil.dp2Px(mContext, 92), ScreenUtil.dp2Px(mContext, 69), ContextCompat.getDrawable(mContext, R.drawable.logo_default_big));
        myHolder.car_name.setText(checkNull(carCardMessage.getName()));
        myHolder.car_spec_name.setText(checkNull(carCardMessage.getSpecName()));
        // Hiding an empty spec line removes the blank gap under the car name. The text is still
        // set to empty first, so a recycled value does not linger.
        myHolder.car_spec_name.setVisibility(TextUtils.isEmpty(carCardMessage.getSpecName()) ? View.GONE : View.VISIBLE);
        myHolder.price.setText(checkNull(carCardMessage.getPrice()));



        showTimeView(myHolder.time, position);
        myHolder.store_option.setTag(R.id.store_option, position);
        myHolder.store_option.setOnClickListener(mOnClickListener);
        myHolder.price_option.setTag(R.id.price_option, position);
        myHolder.price_option.setOnClickListener(mOnClickListener);
        myHolder.drive_option.setTag(R.id.drive_option, position);
        myHolder.drive_option.setOnClickListener(mOnClickListener);
        myHolder.sendFail.setTag(R.id.send_fail, messageModel);
        myHolder.sendFail.setOnClickListener(mOnClickListener);

        // This card uses INVISIBLE rather than GONE for its indicators, so they keep their space
        // and the card does not shift sideways when the status changes.
        myHolder.sendStatus.setVisibility(View.INVISIBLE);
        myHolder.sendFail.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(messageModel.getSentStatus())) {
            if (messageModel.getSentStatus().equals("0")) {
                myHolder.sendStatus.setVisibility(View.VISIBLE);
                myHolder.sendFail.setVisibility(View.INVISIBLE);
            } else if (messageModel.getSentStatus().equals("1")) {
                myHolder.sendStatus.setVisibility(View.INVISIBLE);
                myHolder.sendFail.setVisibility(View.INVISIBLE);
            } else if (messageModel.getSentStatus().equals("-1")) {
                myHolder.sendStatus.setVisibility(View.INVISIBLE);
                myHolder.sendFail.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Incoming dealer car card. It reads series and specs names from DealerCarCardMessage and
     * wires the same three tagged option buttons. It has no send indicators, although the holder
     * declares them.
     */
    private void bindLeftCarCardData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        DealerCarCardMessage carCardMessage = (DealerCarCardMessage) messageModel.getMessageContent();
        MessageUser messageUser = carCardMessage.getUser();
        LeftCarCardViewHolder myHolder = (LeftCarCardViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.car_image.setImageUrl(checkNull(carCardMessage.getSeriesTransparentImg()), ScreenUtil.dp2Px(mContext, 92), ScreenUtil.dp2Px(mContext, 69), ContextCompat.getDrawable(mContext, R.drawable.logo_default_big));
        myHolder.car_name.setText(checkNull(carCardMessage.getSeriesName()));
        myHolder.car_spec_name.setText(checkNull(carCardMessage.getSpecsName()));
        myHolder.car_spec_name.setVisibility(TextUtils.isEmpty(carCardMessage.getSpecsName()) ? View.GONE : View.VISIBLE);
        myHolder.price.setText(checkNull(carCardMessage.getPrice()));



        showTimeView(myHolder.time, position);
        myHolder.store_option.setTag(R.id.store_option, position);
        myHolder.store_option.setOnClickListener(mOnClickListener);
        myHolder.price_option.setTag(R.id.price_option, position);
        myHolder.price_option.setOnClickListener(mOnClickListener);
        myHolder.drive_option.setTag(R.id.drive_option, position);
        myHolder.drive_option.setOnClickListener(mOnClickListener);
    }

    /**
     * Fills the price-cut request card. It sets the title, the series and spec name joined by a
     * space, and the preformatted guide, desired and difference prices. The difference label reads
     * as a price cut when the desired favourable amount is above zero, and as a price rise
     * otherwise.
     */
    private void bindPriceCutRequestData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        PriceCutRequestMessage data = (PriceCutRequestMessage) messageModel.getMessageContent();
        MessageUser messageUser = data.getUser();
        PriceCutRequestViewHolder myHolder = (PriceCutRequestViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.greetings.setText(checkNull(data.getTitle()));
        myHolder.specName.setText(checkNull(data.getCarSeriesName() + " " + data.getCarSpecsName()));
        myHolder.guidePrice.setText(data.getGuidePriceStr());
        myHolder.desiredPrice.setText(data.getDesiredNakedCarPriceStr());
        // An amount of exactly zero also takes the price_up_amount label. Only positive amounts
        // use price_down_amount.
        myHolder.fluctuateAmountLabel.setText(data.getDesiredFavorableAmount() > 0 ? R.string.price_down_amount : R.string.price_up_amount);
        myHolder.fluctuatePrice.setText(data.getDesiredFavorableAmountStr());
        // Each price-unit view is shown only when its number is meaningful: the guide and desired
        // prices when above zero, and the difference when it is non-zero, whether positive or
        // negative.
        myHolder.priceUnit1.setVisibility(data.getGuidancePrice() > 0 ? View.VISIBLE : View.GONE);
        myHolder.priceUnit2.setVisibility(data.getDesiredNakedCarPrice() > 0 ? View.VISIBLE : View.GONE);
        myHolder.priceUnit3.setVisibility(data.getDesiredFavorableAmount() == 0 ? View.GONE : View.VISIBLE);
        // Only tags are set here. The option clicks reach the listener the holder was given in
        // onCreateItemViewHolder, which reads these positions.
        myHolder.store_option.setTag(R.id.store_option, position);
        myHolder.price_option.setTag(R.id.price_option, position);
        myHolder.drive_option.setTag(R.id.drive_option, position);
        showTimeView(myHolder.time, position);
    }

    /**
     * Fills the price-cut result card. It mirrors the request card but uses a formatted title and
     * adds the dealer's discount description. The same sign rules choose the label and the unit
     * visibility.
     */
    private void bindPriceCutResultData(BaseViewHolder holder, int position) {
        MessageModel messageModel = mData.get(position);
        PriceCutResultMessage data = (PriceCutResultMessage) messageModel.getMessageContent();
        MessageUser messageUser = data.getUser();
        PriceCutResultViewHolder myHolder = (PriceCutResultViewHolder) holder;
        setUserIcon(myHolder.icon, checkNull(messageUser.getPortrait()));
        myHolder.greetings.setText(data.getFormattedTitle());
        myHolder.specName.setText(checkNull(data.getCarSeriesName() + " " + data.getCarSpecsName()));
        myHolder.guidePrice.setText(data.getGuidePriceStr());
        myHolder.desiredPrice.setText(data.getDesiredNakedCarPriceStr());
        myHolder.fluctuateAmountLabel.setText(data.getDesiredFavorableAmount() > 0 ? R.string.price_down_amount : R.string.price_up_amount);
        myHolder.fluctuatePrice.setText(data.getDesiredFavorableAmountStr());
        myHolder.priceUnit1.setVisibility(data.getGuidancePrice() > 0 ? View.VISIBLE : View.GONE);
        myHolder.priceUnit2.setVisibility(data.getDesiredNakedCarPrice() > 0 ? View.VISIBLE : View.GONE);
        myHolder.priceUnit3.setVisibility(data.getDesiredFavorableAmount() == 0 ? View.GONE : View.VISIBLE);
        myHolder.discountDesc.setText(data.getDiscountDesc());
        // Only the store and drive options receive position tags on this card.
        myHolder.store_option.setTag(R.id.store_option, position);

        myHolder.drive_option.setTag(R.id.drive_option, position);

        showTimeView(myHolder.time, position);
    }

    /**
     * Loads a sender avatar as a 40 by 40 dp image with the default user icon as placeholder.
     * Callers pass strings through checkNull, so only a missing imageView stops the load. An empty
     * URL still starts a load that shows the placeholder.
     */
    private void setUserIcon(CustomPictureView imageView, String imageUrl) {
        if (imageView != null && imageUrl != null) {
            int imageWidth = ScreenUtil.dp2Px(mContext, 40);
            int imageHeight = ScreenUtil.dp2Px(mContext, 40);
            imageView.setImageUrl(imageUrl, imageWidth, imageHeight, 360, ContextCompat.getDrawable(mContext, R.drawable.icon_user_man_40));
        }
    }

    /**
     * Turns null into an empty string so TextView.setText and image URLs never get null. Every
     * other value is returned as is.
     */
    private String checkNull(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Views of an outgoing image bubble: the picture, the avatar, the time, a send-progress
     * spinner and a failure icon. All are looked up once when the holder is created.
     */
    class RightImageViewHolder extends BaseViewHolder {
        private CustomPictureView content;
        private CustomPictureView icon;
        private TextView time;
        private ProgressBar sendStatus;
        private ImageView sendFail;

        public RightImageViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
            sendStatus = itemView.findViewById(R.id.send_status);
            sendFail = itemView.findViewById(R.id.send_fail);
        }
    }

    /**
     * Views of an incoming image bubble. There are no send indicators, because only outgoing
     * messages report send state.
     */
    class LeftImageViewHolder extends BaseViewHolder {
        private CustomPictureView content;
        private CustomPictureView icon;
        private TextView time;

        public LeftImageViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
        }
    }

    /**
     * Shared by outgoing text, select-stock, select-price and appointment requests, which all bind
     * a content text, avatar, time and the two send indicators.
     */
    class RightTextViewHolder extends BaseViewHolder {
        private TextView content;
        private CustomPictureView icon;
        private TextView time;
        private ProgressBar sendStatus;
        private ImageView sendFail;

        public RightTextViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
            sendStatus = itemView.findViewById(R.id.send_status);
            sendFail = itemView.findViewById(R.id.send_fail);
        }
    }

    /**
     * Shared by incoming text and stock-result rows: content, avatar and time only.
     */
    class LeftTextViewHolder extends BaseViewHolder {
        private TextView content;
        private CustomPictureView icon;
        private TextView time;

        public LeftTextViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
        }
    }


    /**
     * Holder for the phone-request card. It is public, and several of its fields are public, so
     * code outside this adapter, such as the click listener, can read and update them.
     */
    public class LeftInputPhoneViewHolder extends BaseViewHolder {
        private TextView content;
        private CustomPictureView icon;
        private TextView time;
        private TextView title;
        public TextView input_phone;
        public TextView input_phone_change;
        private Button refuse_submit_phone;
        public Button submit_phone;
        private TextView declare;
        public View input_phone_layout;
        private View secret_desc_layout;

        public LeftInputPhoneViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
            title = itemView.findViewById(R.id.title);
            input_phone = itemView.findViewById(R.id.input_phone);
            input_phone_change = itemView.findViewById(R.id.input_phone_change);
            refuse_submit_phone = itemView.findViewById(R.id.refuse_submit_phone);
            submit_phone = itemView.findViewById(R.id.submit_phone);
            declare = itemView.findViewById(R.id.declare);
            input_phone_layout = itemView.findViewById(R.id.input_phone_layout);
            secret_desc_layout = itemView.findViewById(R.id.secret_desc_layout);
            // Hands the phone field to BaseViewHolder's inputContent, so base-class code can reach
            // this row's input view without knowing the holder type.
            inputContent = input_phone;
            // Each view stores its own holder under its own id. The click handler can then read
            // the holder straight from the tapped view, even though it only receives the view.
            input_phone_change.setTag(R.id.input_phone_change, this);
            input_phone.setTag(R.id.input_phone, this);
        }
    }

    /**
     * Holder for the WeChat-request card. It is laid out like the phone holder but has no
     * secret-description block.
     */
    public class LeftInputWeixinViewHolder extends BaseViewHolder {
        private TextView content;
        private CustomPictureView icon;
        private TextView time;
        private TextView title;
        public TextView input_weixin;
        public TextView input_weixin_change;
        private Button refuse_submit_weixin;
        public Button submit_weixin;
        private TextView declare;
        public View input_weixin_layout;

        public LeftInputWeixinViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
            title = itemView.findViewById(R.id.title);
            input_weixin = itemView.findViewById(R.id.input_weixin);
            input_weixin_change = itemView.findViewById(R.id.input_weixin_change);
            refuse_submit_weixin = itemView.findViewById(R.id.refuse_submit_weixin);
            submit_weixin = itemView.findViewById(R.id.submit_weixin);
            input_weixin_layout = itemView.findViewById(R.id.input_weixin_layout);
            declare = itemView.findViewById(R.id.declare);

            // Exposes the WeChat field as the base holder's input view and tags both editable
            // views with this holder, as the phone holder does.
            inputContent = input_weixin;
            input_weixin.setTag(R.id.input_weixin, this);
            input_weixin_change.setTag(R.id.input_weixin_change, this);
        }
    }

    /**
     * Holder for centred single-line notices, used for phone and WeChat confirmations and
     * refuse-submit messages.
     */
    class HintContentViewHolder extends BaseViewHolder {
        private TextView hint_content;

        public HintContentViewHolder(View itemView, Context context) {
            super(itemView, context);
            hint_content = itemView.findViewById(R.id.hint_content);
        }
    }

    /**
     * Holder for outgoing car cards. It includes send indicators, because bindRightCarCardData
     * shows sending and failed states.
     */
    class RightCarCardViewHolder extends BaseViewHolder {
        private CustomPictureView icon;
        private TextView time;
        private CustomPictureView car_image;
        private TextView car_name;
        private TextView car_spec_name;
        private TextView price;
        private TextView store_option;
        private TextView price_option;
        private TextView drive_option;
        private ProgressBar sendStatus;
        private ImageView sendFail;

        public RightCarCardViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            car_image = itemView.findViewById(R.id.car_image);
            car_name = itemView.findViewById(R.id.car_name);
            car_spec_name = itemView.findViewById(R.id.car_spec_name);
            price = itemView.findViewById(R.id.price);
            sendStatus = itemView.findViewById(R.id.send_status);
            sendFail = itemView.findViewById(R.id.send_fail);
            store_option = itemView.findViewById(R.id.store_option);
            price_option = itemView.findViewById(R.id.price_option);
            drive_option = itemView.findViewById(R.id.drive_option);
        }
    }

    /**
     * Holder for incoming dealer car cards. It declares the same indicator fields as the outgoing
     * card, but the constructor does not look them up, and bindLeftCarCardData does not touch
     * them.
     */
    class LeftCarCardViewHolder extends BaseViewHolder {
        private CustomPictureView icon;
        private TextView time;
        private CustomPictureView car_image;
        private TextView car_name;
        private TextView car_spec_name;
        private TextView price;
        private TextView store_option;
        private TextView price_option;
        private TextView drive_option;
        private ProgressBar sendStatus;
        private ImageView sendFail;

        public LeftCarCardViewHolder(View itemView, Context context) {
            super(itemView, context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            car_image = itemView.findViewById(R.id.car_image);
            car_name = itemView.findViewById(R.id.car_name);
            car_spec_name = itemView.findViewById(R.id.car_spec_name);
            price = itemView.findViewById(R.id.price);
            store_option = itemView.findViewById(R.id.store_option);
            price_option = itemView.findViewById(R.id.price_option);
            drive_option = itemView.findViewById(R.id.drive_option);
        }
    }

    /**
     * Holder for the confirmed test-drive card. The title view is looked up, but
     * bindAppointmentDriveResultData leaves it as the layout defines it.
     */
    class LeftAppointmentDriveResultViewHolder extends BaseViewHolder{
        private TextView time;
        private CustomPictureView icon;
        private TextView title;
        private TextView phone_number;
        private TextView car_specs_name;
        private TextView test_drive_time;

        public LeftAppointmentDriveResultViewHolder(View itemView, Context context){
            super(itemView,context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            phone_number = itemView.findViewById(R.id.phone_number);
            car_specs_name = itemView.findViewById(R.id.car_specs_name);
            test_drive_time = itemView.findViewById(R.id.test_drive_time);
        }
    }

    /**
     * Holder for the test-drive form. It is public, with public phone fields, and is tagged in its
     * constructor so the listener can reach it from the phone views.
     */
    public class LeftInputAppointmentDriveViewHolder extends BaseViewHolder{
        private TextView time;
        private CustomPictureView icon;
        private TextView content;
        private TextView title;
        public TextView input_phone;
        public TextView input_phone_change;
        private TextView car_specs_name;
        private TextView test_drive_time;
        private Button refuse_submit_phone;
        private Button submit_testdrive_info;
        private TextView declare;

        public LeftInputAppointmentDriveViewHolder(View itemView,Context context){
            super(itemView,context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
            title = itemView.findViewById(R.id.title);
            input_phone = itemView.findViewById(R.id.input_phone);
            input_phone_change = itemView.findViewById(R.id.input_phone_change);
            car_specs_name = itemView.findViewById(R.id.car_specs_name);
            test_drive_time = itemView.findViewById(R.id.test_drive_time);
            refuse_submit_phone = itemView.findViewById(R.id.refuse_submit_phone);
            submit_testdrive_info = itemView.findViewById(R.id.submit_testdrive_info);
            declare = itemView.findViewById(R.id.declare);

            // Like the phone-request holder, it exposes its phone field as inputContent and stores
            // itself as a tag on the phone and change views.
            inputContent = input_phone;
            input_phone.setTag(R.id.input_phone, this);
            input_phone_change.setTag(R.id.input_phone_change, this);
        }
    }



    /**
     * Holder for the send-car card, with no avatar or time view. Its send button is the only
     * control wired to the listener.
     */
    class SendCarCardViewHolder extends BaseViewHolder{
        private CustomPictureView car_image;
        private TextView car_name;
        private TextView price;
        private Button send_card;

        public SendCarCardViewHolder(View itemView, Context context) {
            super(itemView, context);
            car_image = itemView.findViewById(R.id.car_image);
            car_name = itemView.findViewById(R.id.car_name);
            price = itemView.findViewById(R.id.price);
            send_card = itemView.findViewById(R.id.send_card);
        }
    }

    /**
     * Holder for the three-option card: store, price and test drive. Each option is a TextView
     * that acts as a button through the shared listener.
     */
    class LeftOptionViewHolder extends BaseViewHolder{
        private TextView time;
        private CustomPictureView icon;
        private TextView title;
        private TextView store_option;
        private TextView price_option;
        private TextView drive_option;

        public LeftOptionViewHolder(View itemView,Context context){
            super(itemView,context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            store_option = itemView.findViewById(R.id.store_option);
            price_option = itemView.findViewById(R.id.price_option);
            drive_option = itemView.findViewById(R.id.drive_option);
        }
    }

    /**
     * Holder for the price-result card. favorable_price_title and guidance_price are restyled on
     * every bind according to the sign of the favourable amount.
     */
    class LeftSelectPriceResultViewHolder extends BaseViewHolder{
        private TextView time;
        private CustomPictureView icon;
        private TextView title;
        private TextView reference_price;
        private TextView favorable_price_title;
        private TextView favorable_price;
        private TextView guidance_price;
        private TextView discount_type;
        private TextView discount_desc;

        public LeftSelectPriceResultViewHolder(View itemView,Context context){
            super(itemView,context);
            time = itemView.findViewById(R.id.time);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            reference_price = itemView.findViewById(R.id.reference_price);
            favorable_price_title = itemView.findViewById(R.id.favorable_price_title);
            favorable_price = itemView.findViewById(R.id.favorable_price);
            guidance_price = itemView.findViewById(R.id.guidance_price);
            discount_type = itemView.findViewById(R.id.discount_type);
            discount_desc = itemView.findViewById(R.id.discount_desc);
        }
    }
}
