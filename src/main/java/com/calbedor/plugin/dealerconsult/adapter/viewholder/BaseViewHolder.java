/*
 * Base for the chat row holders. It keeps the Context and the time and icon views a row layout may
 * contain; either view is null when the layout lacks it. Subclasses call its helpers when binding:
 * showTimeView decides whether a row shows its received time, and setUserIcon loads a portrait at
 * a fixed size with a placeholder drawable.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUser;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.util.DateTimeUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public TextView time;
    /**
     * Left null here; subclasses with a text input assign it.
     */
    public TextView inputContent;

    public CustomPictureView icon;

    /**
     * 40 dp in pixels, computed once and used as both the width and the height of the portrait.
     */
    int imageWidth;

    public BaseViewHolder(final View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        this.time = itemView.findViewById(R.id.time);
        this.icon = itemView.findViewById(R.id.icon);
        imageWidth = ScreenUtil.dp2Px(mContext, 40);
    }

    /**
     * Maps null to the empty string; any other string passes through unchanged.
     */
    public String checkNull(String str) {
        return str != null ? str : "";
    }

    /**
     * Does nothing when the row has no icon view or the URL is null. The fourth argument is half
     * the width rounded up: for example, 121 px gives 61.
     */
    public void setUserIcon(final String userPortraitUrl) {
        if (icon != null && userPortraitUrl != null) {
            icon.setImageUrl(userPortraitUrl, imageWidth, imageWidth, (imageWidth + 1) / 2, ContextCompat.getDrawable(mContext, R.drawable.icon_user_man_40));
        }
    }

    public void setUserIcon(final MessageUser user) {
        // Without a portrait the empty URL shows the placeholder, so a recycled row drops the
        // picture of its previous user.
        setUserIcon(user != null && !TextUtils.isEmpty(user.getPortrait()) ? user.getPortrait() : "");
    }

    /**
     * current must not be null. A message already flagged always shows its time, and the first row
     * shows it whenever the formatted time is not empty. Later rows show it only after a gap from
     * previous. Setting the flag makes the choice stick on later binds.
     */
    public void showTimeView(int position, MessageModel current, MessageModel previous) {
        if (time != null) {
            if (current.isShowTime()) {
                String sendTime = DateTimeUtil.getTimeString(current.getReceivedTime());
                time.setVisibility(View.VISIBLE);
                time.setText(sendTime);
            } else {
                if (position == 0) {
                    String sendTime = DateTimeUtil.getTimeString(current.getReceivedTime());
                    if (TextUtils.isEmpty(sendTime)) {
                        time.setVisibility(View.GONE);
                    } else {
                        current.setShowTime(true);
                        time.setVisibility(View.VISIBLE);
                        time.setText(sendTime);
                    }
                } else {
                    // A row past the first with no previous message hides its time. Example: with
                    // previous at 1,000,000 ms, current at 1,600,001 ms shows the time, while
                    // 1,600,000 ms hides it, because the test is strictly greater.
                    if (position > 0 && previous != null) {
                        // 10 * 60 * 1000 = 600000 ms. The time shows only if current was received
                        // more than that after previous.
                        if (current.getReceivedTime() > (previous.getReceivedTime() + 10 * 60 * 1000/*是否大于10分钟*/)) {
                            String sendTime = DateTimeUtil.getTimeString(current.getReceivedTime());
                            if (TextUtils.isEmpty(sendTime)) {
                                time.setVisibility(View.GONE);
                            } else {
                                current.setShowTime(true);
                                time.setVisibility(View.VISIBLE);
                                time.setText(sendTime);
                            }
                        } else {
                            time.setVisibility(View.GONE);
                        }
                    } else {
                        time.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
