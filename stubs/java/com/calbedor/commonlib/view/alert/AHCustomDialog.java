// Stand-in for the host's custom alert dialog (host framework UI): a small dialog built in code on
// Android's own widgets, with an optional title, a message and up to two buttons; a button runs its
// listener and closes the dialog.
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHCustomDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mCancelButton;
    private final Button mOkButton;

    public AHCustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(0xFF111E36);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);

        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setTextColor(0xFF464E5F);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(0, padding / 2, 0, padding);
        mMessage.setVisibility(View.GONE);
        root.addView(mMessage);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mCancelButton = addButton(buttons, 0xFF464E5F);
        mOkButton = addButton(buttons, 0xFF3377FF);
        root.addView(buttons);

        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setOkBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(mOkButton, text, listener);
    }

    public void setCancelBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(mCancelButton, text, listener);
    }

    /**
     * Shows a dialog with a title, a message, an OK and a Cancel button, and returns it.
     */
    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String message,
                                                       String okText, View.OnClickListener okListener,
                                                       String cancelText, View.OnClickListener cancelListener) {
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkBtnOnClickListener(okText, okListener);
        dialog.setCancelBtnOnClickListener(cancelText, cancelListener);
        dialog.show();
        return dialog;
    }

    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    private static Button addButton(LinearLayout parent, int textColor) {
        Button button = new Button(parent.getContext());
        button.setTextColor(textColor);
        button.setVisibility(View.GONE);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
