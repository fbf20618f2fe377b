/*
 * Backs a ListView of dealers where null entries become section labels and dealer entries get
 * chat, call and select buttons. getView binds each dealer and tags its three buttons with it, so
 * one shared click listener reads the tapped dealer from the view: chat opens the chat room, call
 * asks for the phone permission before opening the dialer, and select toggles the dealer in a list
 * capped at three by that handler. Each selection tap reports the new count to the listener given
 * to the constructor, and getDealersStr joins the chosen ids for the caller.
 */
package com.calbedor.plugin.dealerconsult.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity;
import com.calbedor.plugin.dealerconsult.model.DealerInfoResult;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;

import java.util.ArrayList;
import java.util.List;

public class DealerInfoAdapter extends ArrayListAdapter<DealerInfoResult> {

    private static final int ITEM_TYPE = 0;
    private static final int DIVIDER_TYPE = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * The dealer's distance string fills %s.
     */
    private static String DISTANCE = "距您%skm";

    private LayoutInflater mInflater;
    /**
     * Dealer ids in the order they were picked; getDealersStr reads them and the row checkboxes
     * are drawn from them.
     */
    private ArrayList<Integer> mSelectedDealers;
    private OnSelectedDealerCountChangeListener mOnSelectedDealerCountChangeListener;

    public DealerInfoAdapter(Activity context, OnSelectedDealerCountChangeListener onCountChangeListener) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mSelectedDealers = new ArrayList<>(3);
        mOnSelectedDealerCountChangeListener = onCountChangeListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == DIVIDER_TYPE) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dealer_divider, parent, false);
                TextView tvDivider = convertView.findViewById(R.id.dealer_divider_label);
                // The label depends on where the divider sits: at position 0 it says there are no
                // local dealers, elsewhere that there are not enough.
                tvDivider.setText(position == 0 ? R.string.no_local_dealer_label : R.string.not_enough_local_dealer_label);
            }
        } else {
            DealerInfoViewHolder viewHolder;
            DealerInfoResult dealerInfo = (DealerInfoResult) getItem(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dealer_info, parent, false);
                viewHolder = new DealerInfoViewHolder(convertView);
                // Listeners are attached once per inflated row; the dealer they act on comes from
                // the tags reset at each bind.
                viewHolder.chatToDealer.setOnClickListener(mChatOrCallClick);
                viewHolder.callDealer.setOnClickListener(mChatOrCallClick);
                viewHolder.dealerSelected.setOnClickListener(mChatOrCallClick);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DealerInfoViewHolder) convertView.getTag();
            }

            if (dealerInfo != null) {
                viewHolder.dealerLabel.setText(dealerInfo.getDealerName());
                viewHolder.address.setText(dealerInfo.getAddress());
                // With no distance string the line is cleared, so a recycled row shows no old
                // value.
                if (dealerInfo.getDistance() != null && dealerInfo.getDistance().length() > 0) {
                    viewHolder.additionalInfo.setText(String.format(DISTANCE, dealerInfo.getDistance()));
                } else {
                    viewHolder.additionalInfo.setText("");
                }
                // The checkbox state comes from the selection list, not the view, so recycled rows
                // show the right state.
                boolean selected = containDealer(dealerInfo.getDealerId());
                viewHolder.dealerSelected.setSelected(selected);
                // Tagging all three buttons with the current dealer lets the shared listener find
                // which dealer was tapped.
                viewHolder.chatToDealer.setTag(dealerInfo);
                viewHolder.callDealer.setTag(dealerInfo);
                viewHolder.dealerSelected.setTag(dealerInfo);
            }
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        DealerInfoResult dealerInfo = (DealerInfoResult) getItem(position);
        // Divider rows have no dealer, so the position stands in as the id.
        return dealerInfo == null ? (long) position : dealerInfo.getDealerId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? DIVIDER_TYPE : ITEM_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Returns null when nothing is selected, otherwise the ids comma-separated in selection order:
     * [12, 7] gives "12,7" once the trailing comma is dropped.
     */
    public String getDealersStr() {
        if (mSelectedDealers.isEmpty()) return null;
        StringBuilder result = new StringBuilder();
        for (Integer id : mSelectedDealers) {
            result.append(id.toString()).append(',');
        }
        return result.deleteCharAt(result.length() - 1).toString();
    }

    /**
     * Returns the id boxed as an Integer, so the click handler's remove call takes the
     * remove(Object) overload and drops the matching id rather than the element at that index.
     */
    private Integer getIntObj(int id) {
        try {
            return id;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new Integer(-1);
        }
    }

    /**
     * contains boxes the int and compares by value.
     */
    private boolean containDealer(int id) {
        try {
            return mSelectedDealers.contains(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    class DealerInfoViewHolder {
        TextView dealerLabel;
        TextView address;
        TextView additionalInfo;
        ImageView chatToDealer;
        ImageView callDealer;
        ImageView dealerSelected;

        public DealerInfoViewHolder(View convertView) {
            dealerLabel = convertView.findViewById(R.id.dealer_label);
            address = convertView.findViewById(R.id.dealer_address);
            additionalInfo = convertView.findViewById(R.id.additional_info);
            chatToDealer = convertView.findViewById(R.id.dealer_chat);
            callDealer = convertView.findViewById(R.id.dealer_phone);
            dealerSelected = convertView.findViewById(R.id.dealer_selected);
        }
    }

    private View.OnClickListener mChatOrCallClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are set to the dealer at bind time; without one there is nothing to act on.
            DealerInfoResult result = (DealerInfoResult) v.getTag();
            if (result == null) return;
            switch (v.getId()) {
                case R.id.dealer_chat:
                    Intent intent = new Intent(mContext, ChatRoomActivity.class);
                    // Opens the chat screen with a deep-link URI carrying the dealer id, the
                    // series id and a fixed source id of 4.
                    intent.setData
                            (Uri.parse("autohome://dealerconsult/chat?dealerid=" + result.getDealerId()
                                    + "&seriesid=" + result.getSeriesId()
                                    + "&sourceid=4"));
                    IntentHelper.invokeActivity(mContext, intent);
                    PVUtil.im_order_page_drl_im_click();
                    break;
                case R.id.dealer_phone:
                    // Only the dealer's app sales number is used; an empty number makes
                    // clickCallPhone do nothing.
                    clickCallPhone(result.getAppSellPhone());
                    PVUtil.im_order_page_drl_phone_click();
                    break;
                case R.id.dealer_selected:
                    // The view's selected state mirrors list membership, so it decides whether
                    // this tap removes or adds.
                    if (v.isSelected()) {
                        mSelectedDealers.remove(getIntObj(result.getDealerId()));
                        v.setSelected(false);
                    } else {
                        // With three already chosen, the tap only shows a toast and nothing is
                        // added.
                        if (mSelectedDealers.size() >= 3) {
                            AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, "最多只能选择3家经销商").show();
                        } else {
                            mSelectedDealers.add(getIntObj(result.getDealerId()));
                            v.setSelected(true);
                        }
                    }
                    // Fires after every selection tap, including one refused at the limit, where
                    // the count is unchanged.
                    if (mOnSelectedDealerCountChangeListener != null) {
                        mOnSelectedDealerCountChangeListener.onCountChange(mSelectedDealers.size());
                    }
                    break;
            }
        }
    };

    /**
     * Requests CALL_PHONE at runtime; once granted it opens the dialer with the number filled in
     * through ACTION_DIAL, which does not place the call itself. If the permission is denied and
     * the user chose not to be asked again, a dialog points to settings; any other denial ends
     * silently.
     */
    private void clickCallPhone(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            AHPermission.with(mContext)
                    .runtime()
                    .permission(new String[]{"android.permission.CALL_PHONE"})
                    // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框，避免用户勾选不再提示。
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.DIAL");
                            intent.setData(Uri.parse("tel:" + phone));
                            mContext.startActivity(intent);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            boolean hasAlwaysDeniedPermission = AHPermission.hasAlwaysDeniedPermission(mContext, permissions);
                            if (hasAlwaysDeniedPermission) {
                                showSettingDialog(mContext, permissions);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Receives the number of selected dealers after each selection tap.
     */
    public interface OnSelectedDealerCountChangeListener {
        void onCountChange(int count);
    }

    /**
     * Adds the id directly, without the three-dealer cap or the listener call that taps make; rows
     * already on screen show it only once they are bound again.
     */
    public void addDefaultSelected(DealerInfoResult bean) {
        mSelectedDealers.add(getIntObj(bean.getDealerId()));
    }


    /**
     * Shows the permission names one per line in the message; the settings button opens the
     * permission settings page and cancel does nothing more.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        AHCustomDialog.showOKAndCancelDialog(context, "提示", message, "设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSettingPage(permissions);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );

    }

    /**
     * Opens the permission settings page through AHPermission; the return callback is empty, so
     * coming back does not retry the call.
     */
    private void startSettingPage(List<String> permissions) {
        AHPermission.with(mContext)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {

                    }
                })
                .start();

    }


}
