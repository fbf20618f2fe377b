/*
 * Drives a chat row that collects a phone number, a car and a city and then submits them. bindData
 * copies the bound message's phone, car and city into the views and holder fields, falling back to
 * values from the SubmitInfoCallback. It styles the row as an editable form when the message state
 * is 0, or as a read-only summary otherwise. Edits made through the phone dialog, or through
 * setSimpleCityEntity and setSimpleCarEntity after the pickers return, are written both to the
 * holder and to the message stored as itemView's tag, so they survive rebinding. The submit button
 * checks the phone, car and city in that order and hands them to the callback.
 */
package com.calbedor.plugin.dealerconsult.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.activity.ConsultIMRobotActivity;
import com.calbedor.plugin.dealerconsult.activity.SelectCarShellActivity;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskCustomerForInfoMessage;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.model.SimpleCityEntity;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.HybridAssistantUtil;
import com.calbedor.plugin.dealerconsult.util.InputMethodUtil;
import com.calbedor.plugin.dealerconsult.util.SchemeUtil;
import com.calbedor.plugin.dealerconsult.widget.dialog.InputDialog;

import java.util.regex.Pattern;

public class AskCustomerForInfoViewHolder extends BaseViewHolder {

    public static final String BRANDID = "brandId";
    public static final String SERIESID = "seriesId";
    public static final String SPECID = "specId";
    public static final String BRANDNAME = "brandName";
    public static final String SERIESNAME = "seriesName";
    public static final String SPECNAME = "specName";
    /**
     * Reuses LocationProvinceCityActivity's own city extra key, so both sides use one string.
     */
    public static final String CITY_ENTITY = LocationProvinceCityActivity.INTENT_CITY_ENTITY;
    public static final String QUESTION_TYPE = "questioin_type";
    public static final String CAR_ENTITY = "car_entity";
    public static final String PHONE_NUMBER = "phone_number";
    public View askInfoContainer;
    public TextView greetingText;
    public TextView submitInfoBtn;
    public TextView inputPhone;
    public TextView inputPhoneLabel;
    public TextView changePhoneNumberLabel;
    public TextView selectCity;
    public TextView selectSpecs;
    public View divider1;
    public View divider2;
    public View divider3;
    private InputDialog mInputDialog;
    /**
     * These hold the city and car that the submit button checks. bindData and the two setters
     * below set them, and they stay null until a city and car are chosen.
     */
    private SimpleCityEntity simpleCityEntity;
    private SimpleCarEntity mSimpleCarEntity;
    /**
     * Both come from bindData. mBrandId feeds the car picker when no car is set; mSeriesId feeds
     * it once a car is set, and is also sent with the submit click event.
     */
    private int mBrandId;
    private int mSeriesId;
    /**
     * Taken from the message in bindData, and passed to the click event and the callback on
     * submit.
     */
    private int mQuestionType;
    /**
     * Optional, and every use is null-checked. Without it, no phone or city is pre-filled and
     * submit does nothing after validation.
     */
    private SubmitInfoCallback mSubmitInfoCallback;

    public AskCustomerForInfoViewHolder(View itemView, final Context context) {
        super(itemView, context);
        greetingText = itemView.findViewById(R.id.greeting);
        submitInfoBtn = itemView.findViewById(R.id.submit_into);
        inputPhone = itemView.findViewById(R.id.input_phone);
        // The phone field doubles as the base class's inputContent.
        inputContent = inputPhone;
        inputPhoneLabel = itemView.findViewById(R.id.input_phone_label);
        changePhoneNumberLabel = itemView.findViewById(R.id.input_phone_change);
        selectCity = itemView.findViewById(R.id.select_city);
        selectSpecs = itemView.findViewById(R.id.select_car);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
        divider3 = itemView.findViewById(R.id.divider3);
        // initView needs the views found above and mContext from the base constructor.
        initView();
    }

    public AskCustomerForInfoViewHolder setAskInfoClickListener(View.OnClickListener askInfoClickListener) {
        return this;
    }

    public void setSubmitInfoCallback(SubmitInfoCallback callback) {
        mSubmitInfoCallback = callback;
    }

    /**
     * Called with the picked city. It stores the city on the holder and, when a message is bound
     * as itemView's tag, on that message, so bindData shows it again.
     */
    public void setSimpleCityEntity(SimpleCityEntity simpleCityEntity) {
        this.simpleCityEntity = simpleCityEntity;
        AskCustomerForInfoMessage askForInfoMessage = (AskCustomerForInfoMessage) itemView.getTag();
        if (askForInfoMessage != null) {
            askForInfoMessage.setSimpleCityEntity(simpleCityEntity);
        }
    }

    /**
     * Same as setSimpleCityEntity, for the car. bindData takes the message's car before its car
     * argument, so a car set here survives later rebinds.
     */
    public void setSimpleCarEntity(SimpleCarEntity simpleCarEntity) {
        this.mSimpleCarEntity = simpleCarEntity;
        AskCustomerForInfoMessage askForInfoMessage = (AskCustomerForInfoMessage) itemView.getTag();
        if (askForInfoMessage != null) {
            askForInfoMessage.setSimpleCarEntity(simpleCarEntity);
        }
    }

    /**
     * Wires every click target once per holder. The listeners read the holder's current fields, so
     * they follow whatever bindData last set.
     */
    private void initView() {

        mInputDialog = new InputDialog(mContext);
        mInputDialog.setOnButtonClickListener(new InputDialog.OnButtonClickListener() {

            @Override
            public void onActionDone(BaseViewHolder holder, String text) {
                // Shows the transformed text but keeps the raw number in the view tag and on the
                // message. Submit reads the number from the message, not from the view text.
                inputPhone.setText(HybridAssistantUtil.transformPhonePosition4to7(text));
                inputPhone.setTag(R.id.id_for_view_tag1, text);
                AskCustomerForInfoMessage askForInfoMessage = (AskCustomerForInfoMessage) itemView.getTag();
                if (askForInfoMessage != null) {
                    askForInfoMessage.setPhoneNumber(text);
                }
            }
        });

        inputPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tags the dialog's content view with this holder before showing it.
                mInputDialog.getContentView().setTag(AskCustomerForInfoViewHolder.this);
                mInputDialog.show(0);
            }
        });

        changePhoneNumberLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the phone field's click, so both open the same dialog.
                inputPhone.performClick();
            }
        });

        selectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentCity = LocationHelper.getInstance().getCurrentCityName();
                Intent intent = new Intent(mContext, LocationProvinceCityActivity.class);
                intent.putExtra("is_gps", true);
                intent.putExtra("is_china", false);
                intent.putExtra("needAllCountryFlag", false);
                intent.putExtra("gps_city", currentCity);
                intent.putExtra("province_title", "省份选择");
                intent.putExtra("city_title", "城市选择");
                intent.putExtra("hide_all_province", true);
                // mContext must be an Activity here, or the cast throws. The picked city comes
                // back through the activity's result with REQUEST_SELECT_CITY, not to this
                // listener.
                IntentHelper.invokeActivityForResult((Activity) mContext, intent, ConsultIMRobotActivity.REQUEST_SELECT_CITY);
                // Tells the callback which holder opened the picker.
                if (mSubmitInfoCallback != null)
                    mSubmitInfoCallback.onViewInViewHolderClicked(AskCustomerForInfoViewHolder.this);
            }
        });

        selectSpecs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectCarShellActivity.class);
                intent.putExtra("specQueryType", 1);
                // With no car yet, the picker gets the brand id and depth 4; with a car, it gets
                // the series id and depth 5.
                if (mSimpleCarEntity == null) {
                    intent.putExtra("brandId", String.valueOf(mBrandId));
                    intent.putExtra("mChooseDeep", 4);
                } else {
                    intent.putExtra("seriesId", String.valueOf(mSeriesId));
                    intent.putExtra("mChooseDeep", 5);
                }
                IntentHelper.invokeActivityForResult((Activity) mContext, intent, ConsultIMRobotActivity.REQUEST_SELECT_CAR);
                if (mSubmitInfoCallback != null)
                    mSubmitInfoCallback.onViewInViewHolderClicked(AskCustomerForInfoViewHolder.this);
            }
        });

        itemView.findViewById(R.id.bullshit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard from the phone field before the browser page opens.
                if (InputMethodUtil.isActive(mContext)) {
                    InputMethodUtil.hideSoftInput(mContext, inputPhone);
                }
                String url = "https://dealer.m.vendor.example/dealer/agreement.html?nofoot=";
                SchemeUtil.invokeCommonBrowser(mContext, url, "", "");
            }
        });

        itemView.findViewById(R.id.submit_into).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cityIdStr = HybridAssistantUtil.getChosenCityId();
                // The click event is logged before validation, so failed taps are logged too.
                PVUtil.im_collect_buy_car_window_click(cityIdStr, mSeriesId + "", mQuestionType + "");


                // The number comes from the message. Without a bound message, phoneNumber stays
                // null and the empty-phone toast shows.
                String phoneNumber = null;
                AskCustomerForInfoMessage askForInfoMessage = (AskCustomerForInfoMessage) itemView.getTag();
                if (askForInfoMessage != null) {
                    phoneNumber = askForInfoMessage.getPhoneNumber();
                }

                // Checks run in the order phone, car, city. The first failure shows its toast and
                // stops, so one tap shows at most one toast.
                if (!checkPhoneNumber(phoneNumber)) {
                    return;
                }

                if (mSimpleCarEntity == null) {
                    showToastMessage("请选择车型");
                    return;
                }

                if (simpleCityEntity == null) {
                    showToastMessage("请选择城市");
                    return;
                }

                if (mSubmitInfoCallback != null) {
                    mSubmitInfoCallback.onSubmitted(AskCustomerForInfoViewHolder.this, phoneNumber, mQuestionType, simpleCityEntity, mSimpleCarEntity);
                }
            }
        });
    }

    /**
     * Null or empty input shows one toast. Otherwise the number must be exactly 11 digits, a 1
     * followed by one of 3, 4, 5, 7 or 8. For example, 13812345678 passes, while 12812345678 or a
     * 10-digit number shows the second toast. Both failing cases return false.
     */
    boolean checkPhoneNumber(String phoneNumber) {
        boolean correct = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastMessage("请填写手机号");
        } else {
            String regex = "^[1][34578][0-9]{9}$";
            correct = Pattern.matches(regex, phoneNumber);
            if (!correct) {
                showToastMessage("请填写正确的手机号");
            }
        }
        return correct;
    }

    /**
     * askForInfoMessage must not be null, since it is dereferenced on the first lines.
     */
    public void bindData(int brandId, int seriesId, SimpleCarEntity simpleCarEntity, AskCustomerForInfoMessage askForInfoMessage) {
        mBrandId = brandId;
        mSeriesId = seriesId;
        // The message's own car first, so a recycled holder drops the car of its previous message.
        mSimpleCarEntity = askForInfoMessage.getSimpleCarEntity() != null ? askForInfoMessage.getSimpleCarEntity() : simpleCarEntity;
        mQuestionType = askForInfoMessage.getQuestionType();
        // A number from the callback fills the message only when the message has none, so a number
        // already on the message wins.
        String localSavedPhoneNumber = null == mSubmitInfoCallback ? null : mSubmitInfoCallback.getLatestPhoneNumber();
        if (askForInfoMessage.getPhoneNumber() == null && localSavedPhoneNumber != null) {
            askForInfoMessage.setPhoneNumber(localSavedPhoneNumber);
        }

        // Clearing first stops a recycled holder from showing the previous message's text when
        // this message has no car, city or phone.
        selectSpecs.setText("");
        selectCity.setText("");
        inputPhone.setText("");

        // Writes the fallback car onto the message, so later rebinds and submit see the same car.
        if (askForInfoMessage.getSimpleCarEntity() == null && mSimpleCarEntity != null) {
            askForInfoMessage.setSimpleCarEntity(mSimpleCarEntity);
        }
        SimpleCarEntity carEntity = askForInfoMessage.getSimpleCarEntity();
        if (carEntity != null) {
            // State 1 adds a label prefix to the text; other non-zero states show the bare names.
            if (askForInfoMessage.getState() == 1) {
                selectSpecs.setText("预购车型：" + carEntity.getSeriesName() + carEntity.getSpecName());
            } else {
                selectSpecs.setText(carEntity.getSeriesName() + carEntity.getSpecName());
            }
        }

        // The holder's city comes from the callback, or is null without one, rather than from the
        // message. The message adopts it only when it has no city yet.
        simpleCityEntity = null == mSubmitInfoCallback ? null : mSubmitInfoCallback.getLatestSimpleCityEntity();
        if (askForInfoMessage.getSimpleCityEntity() == null && simpleCityEntity != null) {
            askForInfoMessage.setSimpleCityEntity(simpleCityEntity);
        }
        SimpleCityEntity cityEntity = askForInfoMessage.getSimpleCityEntity();
        if (cityEntity != null) {
            if (askForInfoMessage.getState() == 1) {
                selectCity.setText("购车城市：" + cityEntity.getCityName());
            } else {
                selectCity.setText(cityEntity.getCityName());
            }
        }

        // Only state 0 leaves submit enabled and shows the confirm text; any other state shows the
        // done text.
        submitInfoBtn.setEnabled(askForInfoMessage.getState() == 0);
        submitInfoBtn.setText(askForInfoMessage.getState() == 0 ? R.string.submit_confirmed : R.string.submit_done);

        if (askForInfoMessage.getPhoneNumber() != null) {
            String phoneNumberStr = askForInfoMessage.getPhoneNumber();
            inputPhone.setText(HybridAssistantUtil.transformPhonePosition4to7(phoneNumberStr));
            inputPhone.setTag(R.id.id_for_view_tag1, checkNull(askForInfoMessage.getPhoneNumber()));
        }

        // State 0 uses 15 dp padding and 16 sp text for the editable form. Other states use 3 dp
        // and 14 sp for the compact summary.
        int padding;
        int textSize;
        if (askForInfoMessage.getState() == 0) {
            padding = ScreenUtils.dpToPxInt(mContext, 15);
            textSize = 16;
        } else {
            padding = ScreenUtils.dpToPxInt(mContext, 3);
            textSize = 14;
        }
        selectSpecs.setEnabled(askForInfoMessage.getState() == 0);
        // The right arrow shows only in state 0; passing 0 as the resource removes it.
        selectSpecs.setCompoundDrawablesWithIntrinsicBounds(0, 0, askForInfoMessage.getState() == 0 ? R.drawable.icon_right_arrow : 0, 0);
        selectSpecs.setPadding(0, padding, 0, padding);
        selectSpecs.setTextSize(textSize);

        selectCity.setEnabled(askForInfoMessage.getState() == 0);
        selectCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, askForInfoMessage.getState() == 0 ? R.drawable.icon_right_arrow : 0, 0);
        selectCity.setPadding(0, padding, 0, padding);
        selectCity.setTextSize(textSize);

        inputPhone.setEnabled(askForInfoMessage.getState() == 0);
        inputPhone.setTextSize(textSize);

        // The two labels swap: the change label shows in state 0 and the plain label shows
        // otherwise.
        inputPhoneLabel.setVisibility(askForInfoMessage.getState() == 0 ? View.GONE : View.VISIBLE);
        changePhoneNumberLabel.setVisibility(askForInfoMessage.getState() == 0 ? View.VISIBLE : View.GONE);
        changePhoneNumberLabel.setPadding(0, padding, 0, padding);

        // Dividers show only in the editable state.
        divider1.setVisibility(askForInfoMessage.getState() == 0 ? View.VISIBLE : View.GONE);
        divider2.setVisibility(askForInfoMessage.getState() == 0 ? View.VISIBLE : View.GONE);
        divider3.setVisibility(askForInfoMessage.getState() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips null or empty text, so no blank toast appears.
     */
    private void showToastMessage(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            AHToastUtil.makeText(mContext, Toast.LENGTH_SHORT, toast).show();
        }
    }

    /**
     * Host hooks. onSubmitted receives the validated values, and the two getters supply the
     * defaults bindData uses when the message lacks a phone or city. onViewInViewHolderClicked
     * fires when the car or city picker opens.
     */
    public interface SubmitInfoCallback {
        void onSubmitted(AskCustomerForInfoViewHolder holder, String phoneNumber, int questionType, SimpleCityEntity city, SimpleCarEntity car);

        SimpleCityEntity getLatestSimpleCityEntity();

        String getLatestPhoneNumber();

        void onViewInViewHolderClicked(AskCustomerForInfoViewHolder askCustomerForInfoViewHolder);
    }
}
