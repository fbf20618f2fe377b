/*
 * Shows a bottom sheet where the user enters an amount in yuan to take off or add to a car's guide
 * price, and hands the resulting bargain detail to the hosting context. A BargainInfo given to
 * getPriceDetail starts a request through the servant, and its result is stored and shown by
 * fulfillDetails, which also picks the starting direction. Typing updates the naked price and
 * percentage through extractInputPriceFluctuate and updateFluctuateInfo, while the direction popup
 * toggles isPriceDownChoice and clears the amount. Submit checks the amount against a fifth of the
 * guide price, writes the desired price and favor into the stored detail and passes it to the
 * listener. A context that implements OnActionsListener is bound on construction and unbound on
 * cancel.
 */
package com.calbedor.plugin.dealerconsult.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.model.BargainDetail;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.model.NetModel;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.servant.GetBargainDetailServant;
import com.calbedor.plugin.dealerconsult.util.InputMethodUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;

import java.text.NumberFormat;

/**
 * 砍价对话框
 */
public class PriceCutDialog extends Dialog implements View.OnClickListener {
    public LinearLayout tagLayout;
    // 车系图片
    public CustomPictureView carSeriesImg;
    // 车系名称
    public TextView carSeriesName;
    // 车型名称
    public TextView carSpecName;
    // [更换车系] 按钮
    public TextView changeCarSpec;
    // 上月交易信息
    public TextView monthDealInfo;
    // 标签4s
    public TextView priceLabelOf4s;
    // 加或减
    public TextView addOrReduct;
    // 降或涨
    public TextView price_fluctuation;
    // 4s 价格
    TextView car_price2;
    // 裸车价
    TextView car_price3;
    // 指导价
    TextView car_price4;
    // 降幅或涨幅
    TextView car_price5;
    // 砍价范围 - 设置Typeface => FontsUtil#getAlternateBoldFont
    private EditText inputPriceDiff;
    private View mContentView;
    // 降或涨 popup
    private PopupWindow mPriceFluctuatePopup;
    // 是否降价，默认 true
    private boolean isPriceDownChoice = true;

    /**
     * Null until the first request returns a result. Submit and the text watcher do nothing while
     * it is null. prepareToSubmit writes the user's desired price into this same object before it
     * goes to the listener.
     */
    private BargainDetail mBargainDetail;
    /**
     * Set only by getPriceDetail(BargainInfo). The car-change overload needs it for its price
     * arguments, and fulfillDetails reads its series id.
     */
    private BargainInfo mBargainInfo;
    private GetBargainDetailServant mGetBargainDetailServant = new
            GetBargainDetailServant();

    /**
     * Fixed to two decimals for the naked price in wan, so 12.5 shows as "12.50".
     */
    private NumberFormat mNumberFormat;
    /**
     * The percent instance multiplies by 100 and is fixed to one decimal, so 0.05 shows as "5.0%".
     */
    private NumberFormat mPercentFormat;
    private OnActionsListener mOnActionsListener;
    private int submitBtnPressCount;

    /**
     * Views are looked up in initView, so it must run after setContentView. The number formats are
     * only read by updateFluctuateInfo, which is reached once a detail has been loaded.
     */
    public PriceCutDialog(@NonNull Context context) {
        super(context, R.style.comment_dialog);
        mContentView = LayoutInflater.from(context).inflate(R.layout
                .dialog_prepare_price_cut, null);
        setContentView(mContentView);
        // 设置窗口属性
        Window mWindow = this.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The sheet spans the full screen width, and its height follows the inflated layout.
        lp.width = ScreenUtils.getScreenWidth(getContext());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogWindowAnim);
        // Touching outside goes through cancel, so the popup and keyboard clean-up below runs for
        // that path too.
        setCanceledOnTouchOutside(true);
        initView();
        // Binding happens only when the context itself implements the interface. Otherwise the
        // listener stays null and submit, car change and unbinding are all skipped.
        if (context instanceof OnActionsListener) {
            mOnActionsListener = ((OnActionsListener) context);
            mOnActionsListener.bindPriceCutDialogToContext(this);
        }
        mNumberFormat = NumberFormat.getNumberInstance();
        mNumberFormat.setMinimumFractionDigits(2);
        mNumberFormat.setMaximumFractionDigits(2);

        mPercentFormat = NumberFormat.getPercentInstance();
        mPercentFormat.setMinimumFractionDigits(1);
        mPercentFormat.setMaximumFractionDigits(1);
    }

    /**
     * Reached on back press or touch outside. The close button, submit and load failure call
     * dismiss directly, so these steps run only for cancellation.
     */
    @Override
    public void cancel() {
        // The tag holds the popup from the moment the direction toggle opens it. This lets cancel
        // close the popup without touching the mPriceFluctuatePopup field.
        PopupWindow popupWindow = (PopupWindow) addOrReduct.getTag();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            addOrReduct.setTag(null);
        }
        InputMethodUtil.hideSoftInput(getContext(), inputPriceDiff);
        super.cancel();
        if (mOnActionsListener != null) {
            mOnActionsListener.bindPriceCutDialogToContext(null);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * A view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bargain_close:
                dismiss();
                break;
            // Does nothing until a BargainInfo has been given. It sends the series of that info,
            // not of a car chosen later.
            case R.id.change_car_spec:
                if (mOnActionsListener != null && mBargainInfo != null) {
                    mOnActionsListener.clickSelectCar(mBargainInfo.getSeriesId()
                            , mBargainInfo.getSeriesName());
                }
                break;
            case R.id.add_or_reduct:
                if (mPriceFluctuatePopup != null && mPriceFluctuatePopup
                        .isShowing()) {
                    mPriceFluctuatePopup.dismiss();
                } else {
                    // The popup is built once and reused on later taps, so its dismiss listener is
                    // attached only once.
                    if (mPriceFluctuatePopup == null) {
                        mPriceFluctuatePopup = new PopupWindow(getContext());
                        mPriceFluctuatePopup.setBackgroundDrawable(new
                                ColorDrawable
                                (Color
                                .TRANSPARENT));
                        mPriceFluctuatePopup.setWidth(ScreenUtil
                                .dp2Px(getContext(), 96));
                        mPriceFluctuatePopup.setHeight(ScreenUtil
                                .dp2Px(getContext(), 103));
                        mPriceFluctuatePopup.setContentView
                                (createPopupContentView());
                        mPriceFluctuatePopup.setOutsideTouchable(true);
                        // Keeping the toggle unclickable for 200 ms after the popup closes stops
                        // the same tap that closed it, by touching outside, from opening it again
                        // at once.
                        mPriceFluctuatePopup.setOnDismissListener
                                (new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                addOrReduct
                                        .setCompoundDrawablesWithIntrinsicBounds
                                        (0, 0, R.drawable.expand_arrow, 0);
                                addOrReduct.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addOrReduct.setClickable(true);
                                    }
                                }, 200L);
                            }
                        });
                    }
                    // Drops the popup below the toggle, shifted 10 dp to the left.
                    mPriceFluctuatePopup.showAsDropDown(addOrReduct, ScreenUtil.dp2Px
                            (getContext(), -10), 0);
                    addOrReduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R
                            .drawable.collapse_arrow, 0);
                    addOrReduct.setTag(mPriceFluctuatePopup);
                    // The toggle stays unclickable while the popup is open. Only the dismiss
                    // listener above makes it clickable again.
                    addOrReduct.setClickable(false);
                }
                break;
            // The steps run in this order: log the click, parse the amount, then validate. Only
            // when a listener exists is the detail changed, handed over and the sheet dismissed. A
            // refused amount leaves the sheet open with a toast.
            case R.id.price_cut_submit:
                PVUtil.im_chat_page_bargain_window_submit_click();
                int inputFluctuate = extractInputPriceFluctuate();   // 输入浮动价格
                if (isNotAllowedToSubmit(inputFluctuate)) {
                    return;
                }
                if (mOnActionsListener != null) {
                    prepareToSubmit(inputFluctuate);
                    mOnActionsListener.onActionDone(mBargainDetail);
                    dismiss();
                }
                break;
        }
    }

    /**
     * A detail that is still null is refused without a message. Only fully empty text gets the
     * "enter amount" toast, so "." or "0.5" reach the limit check as 0 and pass.
     */
    private boolean isNotAllowedToSubmit(int inputFluctuate) {
        boolean notAllowToSubmit = mBargainDetail == null;
        if (notAllowToSubmit) return true;

        float guidePrice = mBargainDetail.getGuidePrice();
        if (TextUtils.isEmpty(inputPriceDiff.getText())) {
            AHCustomToast.makeText(getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
            notAllowToSubmit = true;
        } else {
            // Submit limit is 20% of the guide price, which is in 万 while the input is in yuan.
            // Guide 15.00 gives 15 × 10000 × 0.2 = 30000, so 30000 passes and 30001 is refused,
            // for both price down and price up. The guide is rounded to whole yuan first, since the
            // float 12.98 is 129799.99 yuan and would refuse exactly 20% (25960).
            notAllowToSubmit = (inputFluctuate - Math.round(guidePrice * 10000) * 0.2) > 0;
            if (notAllowToSubmit) {
                AHCustomToast.makeText(getContext(), isPriceDownChoice ?
                                "您期望优惠金额过大，请重新输入" : "您输入的加价金额过大，请重新输入",
                        Toast
                                .LENGTH_SHORT).show();
            }
        }
        return notAllowToSubmit;
    }

    /**
     * Reads the field directly rather than the watcher's argument, so the watcher, submit and
     * direction changes all parse the same text in the same way.
     */
    private int extractInputPriceFluctuate() {
        int inputFluctuate = 0;             // 输入浮动价格
        String inputValue = inputPriceDiff.getText().toString();
        if (inputValue != null) {
            // Any fraction is cut off: "12.9" gives 12 and ".5" gives 0. Empty text yields 0, and
            // other text that does not parse, such as digits past the int range, the largest int,
            // so that the limits refuse it.
            int dotIdx = inputValue.indexOf(".");
            if (dotIdx > 0) {
                inputValue = inputValue.substring(0, dotIdx);
            } else if (dotIdx == 0) {
                inputValue = "0";
            }
            try {
                inputFluctuate = Integer.parseInt(inputValue);
            } catch (Exception e) {
                e.printStackTrace();
                inputFluctuate = TextUtils.isEmpty(inputValue) ? 0 : Integer.MAX_VALUE;
            }
        }
        return inputFluctuate;
    }

    /**
     * Desired naked price is in wan, and the favor is in yuan, signed by direction. Guide 15.0
     * with input 20000 gives 13.0 and 20000 when lowering the price, or 17.0 and -20000 when
     * raising it.
     */
    private void prepareToSubmit(int inputFluctuate) {
        float guidePrice = mBargainDetail.getGuidePrice();
        // [ 裸车价 逻辑 ]
        float priceToBargain = isPriceDownChoice ? guidePrice - inputFluctuate / 10000f :
                guidePrice + inputFluctuate / 10000f;
        mBargainDetail.setDesiredNakedCarPrice(priceToBargain);
        // [ 价格浮动 逻辑 ]
        int desiredFavor = isPriceDownChoice ? inputFluctuate : -inputFluctuate;
        mBargainDetail.setDesiredFavorableAmount(desiredFavor);
    }

    /**
     * Both options share one listener, which tells them apart by view id.
     */
    private View createPopupContentView() {
        View container = getLayoutInflater().inflate(R.layout
                .price_vary_options_layout, null);
        container.findViewById(R.id.price_down_option).setOnClickListener
                (mPriceFluctuateOptionListener);
        container.findViewById(R.id.price_up_option).setOnClickListener
                (mPriceFluctuateOptionListener);
        return container;
    }

    /**
     * 选车之后，再询底价
     *
     * @param carEntity 新选中车系新选中车型实体
     */
    public void getPriceDetail(SimpleCarEntity carEntity) {
        // The new series and spec come from the chosen car, but the last-month deal price and
        // latest dealer price are still taken from the stored BargainInfo. mBargainInfo itself is
        // not replaced here.
        if (mBargainInfo != null) {
            String newSeriesId = String.valueOf(carEntity.getSeriesId()),
                    newSeriesName = carEntity.getSeriesName(),
                    newSpecId = String.valueOf(carEntity.getSpecId()),
                    lastMonthDealPrice = String.valueOf(mBargainInfo
                            .getLowestDealPriceInt()),
                    newsdealerPrice = String.valueOf(mBargainInfo
                            .getLowestSalerPriceInt());
            getPriceDetail(newSeriesId, newSeriesName, newSpecId,
                    lastMonthDealPrice, newsdealerPrice);
        } else {
            Toast.makeText(getContext(), "更换车系车型返回处理异常", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 根据砍价信息获取车系价格
     */
    public void getPriceDetail(@NonNull BargainInfo mBargainInfo) {
        // Stored before the request starts so fulfillDetails can compare its series with the
        // result's and the car-change overload can reuse its prices.
        this.mBargainInfo = mBargainInfo;
        String seriesId = String.valueOf(mBargainInfo
                .getSeriesId()),
                seriesName = mBargainInfo.getSeriesName(),
                specId = String.valueOf(mBargainInfo.getSpecId()),
                lastMonthDealPrice = String.valueOf
                        (mBargainInfo.getLowestDealPriceInt()),
                newsdealerPrice = String.valueOf
                        (mBargainInfo.getLowestSalerPriceInt());
        getPriceDetail(seriesId, seriesName, specId, lastMonthDealPrice, newsdealerPrice);
    }

    /**
     * 获取底价
     *
     * @param seriesId            车系id
     * @param seriesName          车系名称
     * @param specId              车型id
     * @param lastMonthDealPrice  上月成交价
     * @param newsdealerPrice     车型最新报价
     */
    private void getPriceDetail(String seriesId, String seriesName, String specId, String
            lastMonthDealPrice, String newsdealerPrice) {
        // Ids and prices are sent as strings, with the int values converted through String.valueOf
        // by the public overloads.
        mGetBargainDetailServant.getBargainDetail(seriesId, seriesName, specId,
                lastMonthDealPrice, newsdealerPrice, new ResponseListener<NetModel<BargainDetail>>() {
                    @Override
                    public void onReceiveData(NetModel<BargainDetail> responseData, EDataFrom
                            eDataFrom, Object ext) {
                        // A null response or a null result is turned into an error and routed
                        // through onFailure. Every unusable reply therefore ends in the same toast
                        // and dismissal.
                        if (responseData != null && responseData.getResult() != null) {
                            fulfillDetails(responseData.getResult());
                        } else {
                            AHError error = new AHError();
                            error.errorMsg = "网络异常";
                            this.onFailure(error, null);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object ext) {
                        super.onFailure(error, ext);
                        AHToastUtil.makeText(getContext(), Toast.LENGTH_SHORT, "加载价格信息失败，请稍候重试")
                                .show();
                        // The reply can arrive after the sheet was closed, so it is dismissed only
                        // if still showing.
                        if (isShowing()) {
                            dismiss();
                        }
                        if (mOnActionsListener != null) {
                        }
                    }
                });
    }

    private void initView() {
        carSeriesImg = findViewById(R.id.car_image);

        carSeriesName = findViewById(R.id.car_series_name);

        carSpecName = findViewById(R.id.car_spec_name);

        changeCarSpec = findViewById(R.id.change_car_spec);

        monthDealInfo = findViewById(R.id.last_month_deal_info);      //裸车上月成交价

        priceLabelOf4s = findViewById(R.id.car_price_label);

        addOrReduct = findViewById(R.id.add_or_reduct);

        price_fluctuation = findViewById(R.id.price_fluctuation);

        car_price2 = findViewById(R.id.car_price2);
        car_price3 = findViewById(R.id.car_price3);
        car_price4 = findViewById(R.id.car_price4);
        car_price5 = findViewById(R.id.car_price5);

        inputPriceDiff = findViewById(R.id.input_price_diff);

        // 设置数字字体
        car_price2.setTypeface(FontsUtil.getAlternateBoldFont());
        car_price3.setTypeface(FontsUtil.getAlternateBoldFont());
        car_price4.setTypeface(FontsUtil.getAlternateBoldFont());
        car_price5.setTypeface(FontsUtil.getAlternateBoldFont());
        inputPriceDiff.setTypeface(FontsUtil.getAlternateBoldFont());

        changeCarSpec.setOnClickListener(this);
        findViewById(R.id.price_cut_submit).setOnClickListener(this);
        findViewById(R.id.bargain_close).setOnClickListener(this);
        addOrReduct.setOnClickListener(this);

        // Logs each change, remembers where the latest edit happened, and after the change either
        // removes that edit when the amount is too large or refreshes the price views.
        inputPriceDiff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int add) {
                Log.i("beforeTextChanged", String.format("CharSequence: %s %d %d %d", s,
                        start, count,
                        add));
            }

            // Record the span of the most recently inserted text so afterTextChanged can remove
            // exactly that edit.
            int lastStart, lastCount;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("onTextChanged", String.format("CharSequence: %s %d %d ", s, start,
                        count));
                lastStart = start;
                lastCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入金额 改变的时候
                if (mBargainDetail != null) {
                    String value = s.toString();
                    if (value != null) {
                        try {
                            // Read as submit reads it, so a fraction is cut off here too.
                            int fluctuate = extractInputPriceFluctuate();
                            // This check allows up to the whole guide price, not the fifth
                            // enforced at submit. With guide 15.0, 150000 is kept here but refused
                            // at submit, while 150001 is 15.0001 wan and is deleted at once.
                            float fluctuateWan = fluctuate / (10000f);
                            if (fluctuateWan > mBargainDetail.getGuidePrice()) {
                                AHToastUtil.makeText(getContext(), Toast.LENGTH_SHORT, "您输入的金额过大").show();
                                int length = s.length();
                                // Removes only the characters just inserted. Typing "1" after
                                // "15000" gives start 5 and count 1, so "15000" comes back. The
                                // deletion fires the watcher again with the shorter text.
                                if (lastStart >= 0 && lastStart <= length)
                                    s.delete(lastStart, lastStart + lastCount);
                            } else {
                                updateFluctuateInfo(fluctuateWan);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while parsing or updating falls back to showing the
                            // guide price unchanged with 0%.
                            updateFluctuateInfo(0);
                        }
                    }
                }
            }
        });
        // A "0" inserted at the very start of the field is dropped, which blocks leading zeros
        // such as "05". A zero typed after other digits passes. setFilters replaces the filter
        // list, so this is the field's only filter.
        inputPriceDiff.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if ("0".equals(source) && dstart == 0 && dend == 0) return "";
                return source;
            }
        }});
    }

    /**
     * inputFluctuate 单位是 万
     */
    private void updateFluctuateInfo(float inputFluctuate) {
        // The amount is in wan and the percentage is always positive, with the direction shown by
        // the labels. Guide 15.0 and 1.5 lowering gives "13.50万" and 1.5 / 15 = 0.1, shown as
        // "10.0%".
        if (mBargainDetail != null) {
            float guidePrice = mBargainDetail.getGuidePrice();              // 获取指导价
            car_price3.setText(mNumberFormat.format(isPriceDownChoice ? guidePrice -
                    inputFluctuate : guidePrice + inputFluctuate) + "万");
            double diffPer = (inputFluctuate) / (guidePrice);
            car_price5.setText(mPercentFormat.format(diffPer));
        }
    }

    private View.OnClickListener mPriceFluctuateOptionListener = new View
            .OnClickListener() {

        @Override
        public void onClick(View v) {
            // Kept so that choosing the current direction again leaves the typed amount in place.
            boolean beforeChoice = isPriceDownChoice;
            switch (v.getId()) {
                // 降价
                case R.id.price_down_option:
                    addOrReduct.setText(R.string.price_down_label);
                    price_fluctuation.setText(R.string.price_down_percentage);
                    isPriceDownChoice = true;
                    break;
                // 加价
                case R.id.price_up_option:
                    addOrReduct.setText(R.string.price_up_label);
                    price_fluctuation.setText(R.string.price_up_percentage);
                    isPriceDownChoice = false;
                    break;
            }
            // Clearing the text fires the watcher, which resets the views to the guide price with
            // 0%.
            if (beforeChoice != isPriceDownChoice) {// 降幅 涨幅 切换
                inputPriceDiff.setText("");
            }
            // Closing here also runs the popup's dismiss listener, which restores the arrow and
            // re-enables the toggle after its delay.
            PopupWindow popupWindow = ((PopupWindow) addOrReduct.getTag());
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                addOrReduct.setTag(null);
                addOrReduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                        .expand_arrow, 0);
            }
            // Recomputes against the chosen direction so the naked price follows the switch even
            // when the amount was kept.
            updateFluctuateInfo(extractInputPriceFluctuate() / 10000f);
        }
    };

    void fulfillDetails(BargainDetail data) {
        // The series image and name returned by the request are replaced with those from the
        // bargain info, while the detail is of the bargain info's series.
        mBargainDetail = data;
        // Only when the returned series equals that of the stored info. For another series, the
        // image and name from the response are shown as they are.
        if (data.getSeriesId() == mBargainInfo.getSeriesId()) {
            data.setSeriesImg(mBargainInfo.getSeriesImg());     // 车系图片取自砍价信息
            data.setSeriesName(mBargainInfo.getSeriesName());   // 车系名称取自砍价信息
        }
        carSeriesImg.setPictureUrl(data.getSeriesImg());
        carSeriesName.setText(data.getSeriesName());
        carSpecName.setText(data.getSpecName());
        // The formatted descriptions are HTML strings, rendered through Html.fromHtml.
        priceLabelOf4s.setText(Html.fromHtml(data.getFormattedSpecSalerDes()));

        double lowestDealPrice = data.getLowestDealPrice();
        // The last-month row is shown only for a positive lowest deal price. Zero or negative
        // hides it.
        if (lowestDealPrice > 0) {
            monthDealInfo.setVisibility(View.VISIBLE);
            monthDealInfo.setText(Html.fromHtml(data.getFormattedTitle()));
        } else {
            monthDealInfo.setVisibility(View.GONE);
        }

        // Naked and guide price both start at the guide price in wan with 0%. The call at the end
        // then applies any amount still in the field.
        car_price3.setText(data.getGuidePriceWan());    // 默认裸车价 就是指导价
        car_price4.setText(data.getGuidePriceWan());
        car_price5.setText("0.0%");             // 默认涨幅 0%
        // 0 shows the sale price description in grey with no icon. 1 shows the difference in green
        // with the down icon. Any other value shows it in red with the up icon.
        if (data.fluctuateDirection() == 0) {
            car_price2.setText(data.getSpecSalePriceDes());
            car_price2.setTextColor(0xFFC5CAD4);
            car_price2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (data.fluctuateDirection() == 1) {
            car_price2.setText(data.getPriceDifferenceWan());
            car_price2.setTextColor(0xFF00CC88);
            car_price2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.price_down, 0, 0, 0);
        } else {
            car_price2.setText(data.getPriceDifferenceWan());
            car_price2.setTextColor(0xFFFE4A3B);
            car_price2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.price_up, 0, 0, 0);
        }

        float guidePriceWan = data.getGuidePrice();               //指导价
        float newsdealerPriceWan = data.getSpecSalerPrice();      //经销商最新报价
        boolean beforeChoice = isPriceDownChoice;
        // When the guide price is at or above the dealer's latest price, only lowering is offered
        // and the toggle loses its arrow and clickability. Guide 15.0 with dealer 14.5 fixes the
        // direction to lowering, while dealer 15.5 starts at raising and keeps the toggle usable.
        if (guidePriceWan >= newsdealerPriceWan) {
            addOrReduct.setClickable(false);
            addOrReduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            addOrReduct.setText(R.string.price_down_label);
            price_fluctuation.setText(R.string.price_down_percentage);
            isPriceDownChoice = true;
        } else {
            addOrReduct.setClickable(true);
            addOrReduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                    .expand_arrow, 0);
            addOrReduct.setText(R.string.price_up_label);
            price_fluctuation.setText(R.string.price_up_percentage);
            isPriceDownChoice = false;
        }
        // As with the direction options, a switch of direction clears the amount, and an amount
        // kept is shown against the new prices.
        if (beforeChoice != isPriceDownChoice) {
            inputPriceDiff.setText("");
        }
        updateFluctuateInfo(extractInputPriceFluctuate() / 10000f);
    }

    /**
     * Implemented by the hosting context, which the constructor binds when it matches. Selecting a
     * car passes the current series, binding gives the dialog or null, and done receives the
     * detail already holding the desired price and favor.
     */
    public interface OnActionsListener {
        // 更换车型
        void clickSelectCar(int seriesId, String seriesName);

        // 绑定 对话框
        void bindPriceCutDialogToContext(PriceCutDialog priceCutDialog);

        // 提交
        void onActionDone(@NonNull BargainDetail result);
    }

    public static final int REQUEST_SELECT_CAR_SPECS = 2901;
}
