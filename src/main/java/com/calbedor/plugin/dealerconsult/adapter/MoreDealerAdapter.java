/*
 * Binds a list of dealers into RecyclerView rows showing avatar, name, unread badge, address and
 * distance, and turns a tap on a row's chat icon into a chat screen launch. On each bind, the
 * row's dealer object is stored as the chat icon's unkeyed tag. The view holder stores itself on
 * the same icon under the R.id.dealer_chat key, and one shared click listener reads both tags. A
 * click builds a chat URI from the dealer and series ids, starts ChatRoomActivity, clears the
 * row's badge shortly after, then reports the dealer to the ItemClickCallback. setData replaces
 * the list without notifying the adapter.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity;
import com.calbedor.plugin.dealerconsult.model.DealerConversationRecordResult;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

import java.util.ArrayList;

/**
 * Description : 经销商列表适配器
 */

public class MoreDealerAdapter extends RecyclerView.Adapter<MoreDealerAdapter.DealerViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Rows come from this list; it stays null until setData is called, and getItemCount treats
     * null as zero rows.
     */
    private ArrayList<DealerInfoForMoreResult> mData;
    /**
     * Fixed value sent as the sourceid query parameter of every chat URI built in the click
     * listener.
     */
    private final int mSourceId=8;
    /**
     * Receives the clicked dealer after the chat activity is started; when null, a click still
     * opens the chat.
     */
    private ItemClickCallback mItemClickCallback;

    public MoreDealerAdapter(Context context,ItemClickCallback itemClickCallback) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItemClickCallback = itemClickCallback;
    }

    public void setData(ArrayList<DealerInfoForMoreResult> data) {
        this.mData = data;
    }

    @Override
    public DealerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mLayoutInflater.inflate(R.layout.item_dealer_info_for_more, viewGroup, false);
        DealerViewHolder dealerViewHolder = new DealerViewHolder(itemView);
        // One listener instance is attached to every holder's chat icon; which dealer was tapped
        // is decided at click time from the icon's tag, not captured here.
        dealerViewHolder.dealerChat.setOnClickListener(mItemClickListener);
        return dealerViewHolder;
    }

    @Override
    public void onBindViewHolder(DealerViewHolder viewHolder, int position) {
        DealerInfoForMoreResult item = mData.get(position);
        // The avatar loads from the dealer's image URL at 50 dp square converted to pixels, with a
        // further 30 dp value and the default man icon passed to the picture view.
        viewHolder.dealerImg.setImageUrl(item.getDealerImg(),ScreenUtil.dp2Px(mContext, 50),ScreenUtil.dp2Px(mContext, 50),
                ScreenUtil.dp2Px(mContext, 30), ContextCompat.getDrawable(mContext, R.drawable.icon_user_man_40));

        String badgeValueStr = DealerConversationRecordResult.getUnreadMsgCountStr(item.getUnreadCount());
        viewHolder.unreadMsg.setText(badgeValueStr);
        // The badge shows only for an unread count above 0, whatever text the formatter returned.
        viewHolder.unreadMsg.setVisibility(item.getUnreadCount()>0?View.VISIBLE:View.GONE);
        viewHolder.dealerName.setText(item.getDealerName());
        // Address and distance collapse with GONE when null or empty and are set VISIBLE
        // otherwise, because a recycled row may still carry a previous dealer's state.
        if(TextUtils.isEmpty(item.getAddress())){
            viewHolder.address.setVisibility(View.GONE);
        }else{
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(item.getAddress());
        }
        if(TextUtils.isEmpty(item.getDistance())){
            viewHolder.distance.setVisibility(View.GONE);
        }else{
            viewHolder.distance.setVisibility(View.VISIBLE);
            viewHolder.distance.setText(item.getDistance());
        }
        // Refreshed on every bind so the click listener reads the dealer currently shown in this
        // recycled row.
        viewHolder.dealerChat.setTag(item);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class DealerViewHolder extends RecyclerView.ViewHolder {
        CustomPictureView dealerImg;//经销商头像
        TextView unreadMsg;
        TextView dealerName;
        TextView address;
        TextView distance;
        CustomPictureView dealerChat;//立即聊天

        public DealerViewHolder(View itemView) {
            super(itemView);
            dealerImg = itemView.findViewById(R.id.dealer_avatar);
            unreadMsg = itemView.findViewById(R.id.dealer_unread_msg);
            dealerName = itemView.findViewById(R.id.dealer_label);
            address = itemView.findViewById(R.id.dealer_address);
            distance = itemView.findViewById(R.id.dealer_distantce);
            dealerChat = itemView.findViewById(R.id.dealer_chat);
            // This keyed tag lets the delayed badge-clearing runnable find the holder from the
            // icon alone; it sits beside the unkeyed tag that holds the dealer.
            dealerChat.setTag(R.id.dealer_chat,this);
        }
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The unkeyed tag is the dealer set in onBindViewHolder; if it is null the click is
            // ignored.
            DealerInfoForMoreResult tag = (DealerInfoForMoreResult)v.getTag();
            if(tag!=null){
                Intent intent = new Intent(mContext, ChatRoomActivity.class);
                // For example, dealer 12 and series 34 give the query
                // dealerid=12&seriesid=34&sourceid=8, which is parsed into the intent's data.
                String uriStr = "autohome://dealerconsult/chat?dealerid=" + tag.getDealerId()
                        + "&seriesid=" + tag.getSeriesId()
                        + "&sourceid=" + mSourceId;
                intent.setData(Uri.parse(uriStr));
                mContext.startActivity(intent);

                // 点击后延迟去除图标上的小红点
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // v.getId() is R.id.dealer_chat because v was found by that id, so this
                        // reads the holder stored under that key in the holder's constructor.
                        DealerViewHolder vh = (DealerViewHolder) v.getTag(v.getId());
                        if(vh!=null){
                            // Only the badge view is cleared; the item's unread count is
                            // untouched, so a later rebind of this dealer shows the badge again if
                            // the count is still above 0.
                            vh.unreadMsg.setText("");
                            vh.unreadMsg.setVisibility(View.GONE);
                        }
                    }
                },50);
                // The callback runs after the activity start and the delayed post are issued.
                if(mItemClickCallback != null) {
                    mItemClickCallback.onDialogItemClick(tag);
                }
            }
        }
    };

    /**
     * description：经销商条目点击回调
     */
    public interface ItemClickCallback {
        /**
         * 点击经销商条目后回调给上一层
         */
        void onDialogItemClick(DealerInfoForMoreResult clickedItem);
    }
}
