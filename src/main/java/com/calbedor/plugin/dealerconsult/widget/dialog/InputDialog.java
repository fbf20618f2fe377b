/*
 * Bottom-anchored, full-width dialog for entering either a phone number or a text account id, with
 * validation before the result is handed back. show(int) picks the mode: it sets the title, hint,
 * input type and length filter, and prefills earlier input found through a BaseViewHolder stored
 * as the content view's tag. It then shows the dialog, focuses the field and raises the keyboard.
 * On the done button the mode is read back from the field's input type to choose a check. Only
 * valid text reaches the listener, together with that same view holder, and the dialog then
 * closes.
 */
package com.calbedor.plugin.dealerconsult.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.util.InputMethodUtil;

import java.util.regex.Pattern;

public class InputDialog extends Dialog implements View.OnClickListener {
    private EditText mInputContent;
    private TextView mTitle;
    private OnButtonClickListener mOnButtonClickListener;

    private View mContentView;

    public InputDialog(Context context) {
        super(context, R.style.comment_dialog);

        mContentView = LayoutInflater.from(context).inflate(getContentViewResId(), null);

        this.setContentView(mContentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        // Touching outside goes through cancel(), which is overridden below to hide the keyboard
        // first.
        this.setCanceledOnTouchOutside(true);

        initView();
    }

    private int getContentViewResId() {
        return R.layout.input_dialog_layout;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Runs from the constructor after setContentView; show() and onClick use mTitle and
     * mInputContent found here without further checks.
     */
    private void initView() {
        View close = mContentView.findViewById(R.id.input_dialog_close);
        View done = mContentView.findViewById(R.id.input_dialog_done);
        mTitle = mContentView.findViewById(R.id.input_dialog_title);
        mInputContent = mContentView.findViewById(R.id.input_dialog_phone);
        mContentView.findViewById(R.id.input_dialog_verify_code);
        mContentView.findViewById(R.id.input_dialog_verify_request);
        mContentView.findViewById(R.id.input_dialog_verify_layout);

        close.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    public void show(int inputType) {
        // Mode 0 gets the phone title; any other value gets the second title.
        mTitle.setText(inputType == 0 ? "填写手机号" : "填写微信号");

        mInputContent.setText("");
        // getInputHint also switches the field's input type and length filter, and onClick later
        // relies on that input type to pick the validator.
        mInputContent.setHint(getInputHint(inputType));

        // The holder is attached to the content view by the dialog's owner; its input view carries
        // the last entered text under id_for_view_tag1, which is restored with the cursor placed
        // at the end.
        BaseViewHolder baseViewHolder = (BaseViewHolder) mContentView.getTag();
        if (baseViewHolder != null && baseViewHolder.inputContent != null) {
            String lastInput =  (String) baseViewHolder.inputContent.getTag(R.id.id_for_view_tag1);
            if (!TextUtils.isEmpty(lastInput)) {
                mInputContent.setText(lastInput);
                mInputContent.setSelection(lastInput.length());
            }
        }
        super.show();

        // Posted rather than run inline so focus and the soft keyboard are requested only after
        // super.show() has returned and the current UI message has finished.
        mInputContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputContent.requestFocus();
                mInputContent.requestFocusFromTouch();
                InputMethodUtil.showSoftInput(getContext(), mInputContent);
            }
        }, 0);
    }

    /**
     * Hides the keyboard when the dialog is closed by back press or outside touch, paths that do
     * not pass through onClick.
     */
    @Override
    public void cancel() {
        InputMethodUtil.hideSoftInput(getContext(), mInputContent);
        super.cancel();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onActionDone(BaseViewHolder baseViewHolder, String content);
    }

    /**
     * Rejects empty input, then requires an alphanumeric first character followed by 5 to 19
     * letters, digits, hyphens or underscores, 6 to 20 characters in all; e.g. ab_12345 (8
     * characters) passes, 1abc is too short. Each failure shows the same toast.
     */
    boolean checkWeixinNumber(String number) {
        if(TextUtils.isEmpty(number)){
            showToastMessage("请填写正确的微信号");
            return false;
        }else{
            String pattern = "^[a-zA-Z0-9]([-_a-zA-Z0-9]{5,19}+)$";
            boolean isMatch = Pattern.matches(pattern, number);
            if (!isMatch) {
                showToastMessage("请填写正确的微信号");
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * Requires exactly 11 digits, the first being 1 and the second one of 3, 4, 5, 7 or 8; an
     * 11-digit string starting 13 passes, one starting 16 fails on the second digit.
     */
    boolean checkPhoneNumber(String number){
        if(TextUtils.isEmpty(number)){
            showToastMessage("请填写正确的手机号");
            return false;
        }else{
            String pattern = "^[1][34578][0-9]{9}$";
            boolean isMatch = Pattern.matches(pattern, number);
            if (!isMatch) {
                showToastMessage("请填写正确的手机号");
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * Also reconfigures the field: phone mode caps it at 11 characters to match checkPhoneNumber,
     * and mode 1 allows 20, the longest id checkWeixinNumber accepts.
     */
    private String getInputHint(int inputType) {
        String inputHint;
        switch (inputType) {
            case 0:
                mInputContent.setInputType(InputType.TYPE_CLASS_PHONE);
                mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                inputHint = "请输入您的手机号";
                break;
            case 1:
                mInputContent.setInputType(InputType.TYPE_CLASS_TEXT);
                mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                inputHint = "请输入您的微信号";
                break;
            default:
                mInputContent.setInputType(InputType.TYPE_CLASS_TEXT);
                mInputContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(0)});
                inputHint = "请输入您的手机号";
                break;
        }

        return inputHint;
    }

    private void showToastMessage(String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            AHToastUtil.makeText(getContext(), Toast.LENGTH_SHORT, errMsg).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_dialog_close:
                InputMethodUtil.hideSoftInput(getContext(), mInputContent);
                this.dismiss();
                break;

            case R.id.input_dialog_done:
                String content = mInputContent.getText().toString();

                // Only phone mode sets TYPE_CLASS_PHONE, so every other mode is validated as an
                // id.
                boolean isContentValid = mInputContent.getInputType() == InputType.TYPE_CLASS_PHONE ? checkPhoneNumber(content) : checkWeixinNumber(content);
                if (!isContentValid)
                    return;

                // The listener gets the same holder that show() read from the tag; without a
                // holder, its input view or a listener, the text is not delivered but the dialog
                // still closes.
                BaseViewHolder baseViewHolder = (BaseViewHolder) mContentView.getTag();
                if (baseViewHolder != null && baseViewHolder.inputContent != null && mOnButtonClickListener != null) {
                    mOnButtonClickListener.onActionDone(baseViewHolder, content);
                }
                InputMethodUtil.hideSoftInput(getContext(), mInputContent);
                this.dismiss();
                break;
        }
    }
}
