/*
 * Feeds a ListView of dealer conversation records in which each null entry renders as a plain 10dp
 * spacer and each record renders as a row with avatar, unread badge, dealer name, last message and
 * time. getItemViewType sorts positions into those two kinds, getView creates or reuses the
 * matching view, and a holder stored in the row's tag caches the child lookups. Row ids are
 * session ids, with the position standing in for spacers.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

public class DealerConversationRecordsAdapter extends ArrayListAdapter<DealerConversationRecordResult.ListBean> {

    private static final int ITEM_TYPE = 0;
    private static final int DIVIDER_TYPE = 1;
    private static final int VIEW_TYPE_COUNT = 2;
    private LayoutInflater mInflater;

    public DealerConversationRecordsAdapter(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With two view types reported, ListView hands back only a spacer as convertView here, so
        // the spacer is built once and then reused unchanged.
        if (getItemViewType(position) == DIVIDER_TYPE) {
            if (convertView == null) {
                convertView = new View(mContext);
                // Full width, 10dp tall, with a fixed light background colour.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils
                        .dpToPxInt(mContext, 10.0F)));
                convertView.setBackgroundColor(0xfff8f9fc);
            }
        } else {
            MyMessageViewHolder viewHolder;
            DealerConversationRecordResult.ListBean bean = (DealerConversationRecordResult.ListBean) getItem(position);
            // New rows inflate the layout and keep a holder as their tag; recycled rows reuse that
            // holder instead of searching the view tree again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mymessage_list, parent, false);
                viewHolder = new MyMessageViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyMessageViewHolder) convertView.getTag();
            }

            if (bean != null) {
                // Loads the avatar from the record's URL at 50dp square, passing the man icon
                // drawable as the last argument.
                viewHolder.dealerAvatar.setImageUrl(bean.getDealerAvator(), ScreenUtil.dp2Px(mContext, 50),
                        ScreenUtil.dp2Px(mContext, 50),100, ContextCompat.getDrawable(mContext, R.drawable
                                .icon_user_man_40));
                // Badge text comes from the result class's formatter; the badge is hidden when the
                // count is zero or less.
                String unreadMsg = DealerConversationRecordResult.getUnreadMsgCountStr(bean.getUnreadCount());
                viewHolder.unreadMsg.setText(unreadMsg);
                viewHolder.unreadMsg.setVisibility((bean.getUnreadCount() > 0) ? View.VISIBLE : View.GONE);
                viewHolder.dealerLabel.setText(bean.getDealerName());
                viewHolder.lastMsg.setText(bean.getSimpleLastMessage());
                viewHolder.timeLabel.setText(bean.getLastTime());
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        DealerConversationRecordResult.ListBean bean = (DealerConversationRecordResult.ListBean) getItem(position);
        // Spacers have no session, so their position serves as the id.
        return bean==null?(long) position:bean.getSessionId();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item marks a spacer.
        return getItem(position) == null ? DIVIDER_TYPE : ITEM_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Holds the child views looked up once per inflated row.
     */
    class MyMessageViewHolder {
        CustomPictureView dealerAvatar;
        TextView unreadMsg;
        TextView dealerLabel;
        TextView lastMsg;
        TextView timeLabel;

        public MyMessageViewHolder(View convertView) {
            dealerAvatar = convertView.findViewById(R.id.dealer_avatar);
            unreadMsg = convertView.findViewById(R.id.dealer_unread_msg);
            dealerLabel = convertView.findViewById(R.id.dealer_label);
            lastMsg = convertView.findViewById(R.id.last_message);
            timeLabel = convertView.findViewById(R.id.last_time);
        }
    }


}
