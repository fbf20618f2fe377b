/*
 * Holds the chat message list for a header/footer-aware adapter whose header row is an inflated
 * load-more view, and gives subclasses shared data operations and a recommended-question tag
 * filler. Callers insert, append, replace or remove MessageModel entries, and each change fires
 * the matching RecyclerView notification so the list redraws. Send results are matched to an
 * existing message by its sent-time string, searched from the newest end. Item ids come from each
 * message's id, which the stable-id setting relies on.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.message.DistributiveDealersMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.RecommendQuestionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.QuestionListBean;
import com.calbedor.plugin.dealerconsult.widget.loadmore.BaseHeaderFooterAdapter;
import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreRecyclerView;
import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConsultAdapter extends BaseHeaderFooterAdapter<BaseViewHolder, Void,
        LoadMoreRecyclerView.LoadMoreStatus> {

    /**
     * Sole backing list; the position arguments below index straight into it, so get, remove and
     * replace need 0 to size-1, while insertion also accepts size.
     */
    protected List<MessageModel> mData = new ArrayList<>();

    protected View.OnClickListener mOnClickListener;

    protected LayoutInflater mInflater;

    protected Context mContext;

    private int mSourceId = 7;

    protected OnQuestionClickListener mOnQuestionClickListener;

    public BaseConsultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Stable ids let RecyclerView match rows across changes through getItemId, which returns
        // the message id.
        setHasStableIds(true);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnQuestionClickListener(OnQuestionClickListener onQuestionClickListener) {
        mOnQuestionClickListener = onQuestionClickListener;
    }

    public void removeData(int index) {
        mData.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Inserts the batch at index, then marks the entries after it changed; inserting 5 at index 0
     * into 20 gives 25 items, with range 0-4 inserted and 20 items from 5 changed. A null batch is
     * ignored.
     */
    public void addData(int index, List<MessageModel> data) {
        if (data != null) {
            mData.addAll(index, data);
            notifyItemRangeInserted(index, data.size());
            notifyItemRangeChanged(data.size(), mData.size() - data.size());
        }
    }

    /**
     * Appends one message and redraws the whole list; null is ignored.
     */
    public void addData(MessageModel data) {
        if (data != null) {
            mData.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the newest message whose non-empty sent time equals sentTime, or appends data when
     * none matches; with matches at 3 and 8, entry 8 is replaced. Null arguments do nothing.
     */
    public void updateDataSendState(String sentTime, MessageModel data) {
        if (sentTime == null || data == null)
            return;
        int position = -1;
        int len = mData.size();
        for (int i = len - 1; i >= 0; i--) {
            MessageModel model = mData.get(i);
            if (!TextUtils.isEmpty(model.getSentTime())) {
                if (model.getSentTime().equals(sentTime)) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            mData.remove(position);
            mData.add(position, data);
            notifyItemChanged(position);
        } else {
            mData.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same backward search, but sets the status on the found message in place; with no
     * match nothing changes.
     */
    public void updateDataSendState(String sentTime, String sentStatus) {
        if (sentTime == null || sentStatus == null)
            return;
        int position = -1;
        int len = mData.size();
        for (int i = len - 1; i >= 0; i--) {
            MessageModel model = mData.get(i);
            if (!TextUtils.isEmpty(model.getSentTime())) {
                if (model.getSentTime().equals(sentTime)) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            MessageModel model = mData.get(position);
            model.setSentStatus(sentStatus);
            notifyItemChanged(position);
        }
    }

    /**
     * position must be a valid index; the old entry is dropped and data takes its slot.
     */
    public void updateData(int position, MessageModel data) {
        mData.remove(position);
        mData.add(position, data);
        notifyItemChanged(position);
    }

    /**
     * Returns null rather than throwing for out-of-range positions.
     */
    public MessageModel getItem(int position) {
        return (position >= 0 && position < getAdapterItemCount()) ? mData.get(position) : null;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Every header row is a load-more view bound to this adapter's context.
        View view = mInflater.inflate(R.layout.layout_load_more, parent, false);
        return new LoadMoreViewHolder(view, mContext);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts messages only.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public long getItemId(int position) {
        // Unlike getItem, this index is not range-checked; a null entry falls back to the
        // superclass id.
        MessageModel model = mData.get(position);
        return model != null ? model.getMessageId() : super.getItemId(position);
    }

    /**
     * Subclasses build one view for the given question and add it to the container.
     */
    abstract protected void addTag(QuestionListBean questionListBean, LinearLayout questions);

    /**
     * Clears the container first so repeated calls don't stack tags, adds one tag per question in
     * list order, and returns the index of the last checked question, or 0 when none is checked;
     * with checks at 1 and 3 it returns 3.
     */
    protected int fulfillTags(@NonNull RecommendQuestionMessage result, LinearLayout questions) {
        questions.removeAllViews();
        List<QuestionListBean> list = result.getQuestionList();
        int size = list.size();
        int selected = 0;
        for (int i = 0; i < size; i++) {
            QuestionListBean bean = list.get(i);
            addTag(bean, questions);
            if (bean.isChecked())
                selected = i;
        }
        return selected;
    }

    /**
     * 页面点击事件通知
     */
    public interface OnQuestionClickListener {
        /**
         * 推荐问题切换
         */
        void onQuestionSelected(QuestionListBean question, int position);

        /**
         * 询问更多经销商
         */
        public void onFindMoreDealer(DistributiveDealersMessage data, String url);
    }

}
