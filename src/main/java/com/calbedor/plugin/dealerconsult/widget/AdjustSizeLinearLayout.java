/*
 * Turns height changes of the root layout into keyboard callbacks. The threshold is converted from
 * dp to pixels at run time. A shrink beyond the threshold calls keyBoardVisable, and a growth
 * beyond it calls keyBoardInvisable.
 */
package com.calbedor.plugin.dealerconsult.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the chat screen. With windowSoftInputMode adjustResize the window shrinks by the
 * keyboard height when the keyboard opens and grows back when it closes, so a height change larger
 * than 100dp (at the same width) is reported to the listener as the keyboard showing or hiding,
 * with the change in pixels.
 */
public class AdjustSizeLinearLayout extends LinearLayout {

    private static final int MIN_KEYBOARD_DP = 100;

    /**
     * When null, no callbacks are made; set it before the keyboard can open.
     */
    private SoftkeyBoardListener mSoftkeyBoardListener;

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
        mSoftkeyBoardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and rotations (width changed) are not keyboard changes.
        if (mSoftkeyBoardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // For example, at density 3.0 the threshold is 300px. A height change from 2000 to 1200
        // gives oldh - h = 800, which is more than 300, so keyBoardVisable(800) is called. A
        // change of 200px is ignored.
        int threshold = (int) (MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density);
        if (oldh - h > threshold) {
            mSoftkeyBoardListener.keyBoardVisable(oldh - h);
        } else if (h - oldh > threshold) {
            // The growth in pixels is passed on, and it should match the earlier shrink when the
            // keyboard closes.
            mSoftkeyBoardListener.keyBoardInvisable(h - oldh);
        }
    }

    public interface SoftkeyBoardListener {
        /**
         * @param move 键盘高度（px）
         */
        void keyBoardVisable(int move);

        void keyBoardInvisable(int move);
    }
}
