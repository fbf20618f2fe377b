// Stand-in for the host's load-state layout (host framework, not available here): a small view built
// in code on Android's own widgets. Type 4 shows loading, 3 no data, 1 a failed load; a tap in the
// failed or no-data state is handed to the LoadActionListener, which retries.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AHErrorLayout extends FrameLayout {

    private static final int TYPE_FAILED = 1;
    private static final int TYPE_NO_DATA = 3;
    private static final int TYPE_LOADING = 4;

    public interface LoadActionListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private int mErrorType = TYPE_LOADING;
    private LoadActionListener mListener;

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgress = new ProgressBar(context);
        mMessage = new TextView(context);
        mMessage.setTextColor(0xff666666);
        mMessage.setTextSize(15);
        mMessage.setGravity(Gravity.CENTER);
        box.addView(mProgress);
        box.addView(mMessage);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The layout covers what is under it and takes the taps itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (mErrorType == TYPE_FAILED) {
                    mListener.onFailStatusAction(v);
                } else if (mErrorType == TYPE_NO_DATA) {
                    mListener.onNoDataStatusAction(v);
                }
            }
        });
        setErrorType(TYPE_LOADING);
    }

    public void setErrorType(int type) {
        mErrorType = type;
        mProgress.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        if (type == TYPE_FAILED) {
            mMessage.setText("加载失败，点击重试");
        } else if (type == TYPE_NO_DATA) {
            mMessage.setText("暂无数据，点击重试");
        } else {
            mMessage.setText("正在加载…");
        }
    }

    public void setActionListener(LoadActionListener listener) {
        mListener = listener;
    }
}
