/*
 * Shows a swipeable full-screen gallery of pictures whose list, start position and opening
 * geometry come from the presenter after it parses the launch intent. The presenter is created
 * before the views are looked up and before listeners are attached, and the intent is parsed last,
 * because the callbacks use both the views and the presenter. Page-view tracking uses pvPreType as
 * a small begin/end state: resume and each page change move it, and only a begin that follows an
 * end asks the presenter for its topic and object ids. Saving asks for storage permissions first,
 * then downloads the picture at the current position.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.picutrewatcher.listener.onLongClickListener;
import com.calbedor.picutrewatcher.view.PictureWatcher;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.presenter.PictrueBrowserContract;
import com.calbedor.plugin.dealerconsult.presenter.PictrueBrowserPresenter;

import java.util.List;

public class PictureBrowserActivity extends IMBaseActivity implements PictrueBrowserContract.View{
    private View closeBtn;
    private PictureWatcher pictureWatcher;
    private RelativeLayout bottomBar;
    private TextView titleText;
    private ImageView downloadIcon;
    private PictrueBrowserPresenter presenter;
    /**
     * Starts at -1 so the first page selection, including position 0, always differs and sets the
     * title.
     */
    private int mSelectedPosition = -1;
    protected final int PV_TYPE_BEGIN = 1;
    protected final int PV_TYPE_END = 2;
    /**
     * Starts as PV_TYPE_END so the first onResume counts as a new begin and reaches the presenter.
     */
    protected int pvPreType = PV_TYPE_END;
    private boolean isFirst = true;
    /**
     * Defaults to true; only an explicit SAVE_LOCAL_OPTION extra can hide the download icon.
     */
    private boolean mSaveLocalOption = true;

    @Override
    protected void onCreate(Bundle bundle) {
        // These two are assigned before the base onCreate runs; the background and content
        // settings come after it.
        activityAnimationStyle = 18;
        setPvEnabled(false);
        super.onCreate(bundle);
        setBgColorEnabled(false);
        setContentView(R.layout.activity_picture_browser);
        setStatusBarLowProfileMode();

        presenter = new PictrueBrowserPresenter(this);
        initView();
        initListener();
        initData();
    }

    /**
     * Dims the system bars so they draw less attention over the picture; the call is skipped when
     * the window has no decor view.
     */
    private void setStatusBarLowProfileMode() {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public void onResume() {
        //修改pv记录
        pagerPv(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        //修改pv记录
        pagerPv(false);
        super.onPause();
    }

    /**
     * PV
     *
     * @param isStart
     */
    public void pagerPv(boolean isStart) {
        // A begin with pvPreType already at PV_TYPE_BEGIN, such as a second start with no end
        // between, does not call the presenter again; an end only records the state.
        int currType;
        if (isStart) {
            currType = PV_TYPE_BEGIN;
            if (currType != pvPreType) {
                if(presenter!=null) {
                    presenter.getTopicId();
                    presenter.getObjId();
                }
            }
        } else {
            currType = PV_TYPE_END;
        }
        pvPreType = currType;
    }

    private void initView(){
        closeBtn = findViewById(R.id.back_icon);
        titleText = findViewById(R.id.picture_title);
        pictureWatcher = findViewById(R.id.picture_watcher);
        // Passes the status bar height so the watcher can account for the translucent status area.
        pictureWatcher.setTranslucentStatus(ScreenUtils.getStatusBarHeight(this));
        bottomBar = findViewById(R.id.bottom_bar);
        downloadIcon = findViewById(R.id.picture_content_download);
    }

    private void initData(){
        Intent intent = getIntent();
        // The intent is handed to the presenter before SAVE_LOCAL_OPTION is read, so the picture
        // setup does not depend on that flag.
        presenter.parseIntent(intent);
        if(intent.hasExtra("SAVE_LOCAL_OPTION")) {
            mSaveLocalOption = intent.getBooleanExtra("SAVE_LOCAL_OPTION", true);
        }
        if(mSaveLocalOption) {
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
    }

    private void initListener(){
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnim();
            }
        });
        pictureWatcher.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 and the title starts at 1, so selecting position 2 of
                // 5 pictures shows "3 / 5".
                if (mSelectedPosition != position) {
                    setMyTitle(position + 1);
                }
                mSelectedPosition = position;
                LogUtil.d("hh", "mSelectedPosition=" + mSelectedPosition);
                // Each end/begin pair sets pvPreType back to PV_TYPE_END before the begin, so
                // every pair reaches the presenter calls.
                if (!isFirst) {
                    pagerPv(false);
                    pagerPv(true);
                }
                isFirst = false;

                pagerPv(false);
                pagerPv(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pictureWatcher.setLongClickListener(new onLongClickListener() {
            @Override
            public void onLongClick(int position) {

            }
        });
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePic();
            }
        });
    }

    private void savePic() {
        if (presenter != null) {
            // The download runs only if both storage permissions are granted; a denial opens the
            // dialog that points the user to the system settings.
            AHPermission.with(this)
                    .runtime()
                    .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"})
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showSettingDialog(PictureBrowserActivity.this, permissions);
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Reads the watcher's position when the grant arrives, so the picture
                            // on screen at that moment is saved.
                            presenter.downloadImage(PictureBrowserActivity.this, pictureWatcher.getCurrentPosition());
                        }
                    })
                    .start();
        }
    }

    @Override
    public void showSaveImageMsg(int msg, boolean isOk) {
        // msg is a string resource id, resolved here before the toast is shown.
        String s = getString(msg);
        if (isOk) {
            AHCustomToast.makeTextShow(this, 1, s);
        } else {
            AHCustomToast.makeTextShow(this, 2, s);
        }
    }

    @Override
    protected void onDestroy() {
        // The watcher is set to null so onBackPressed and finishWithAnim, which check for null,
        // fall through to their normal paths after destruction.
        if (pictureWatcher != null) {
            pictureWatcher.removeAllViews();
            pictureWatcher = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true result from the watcher means it has handled the tap itself, and the activity
        // stays open; only false, or a missing watcher, lets back leave the screen.
        if(pictureWatcher == null || !pictureWatcher.onSingleTapConfirmed()) {
            super.onBackPressed();
        }
    }

    public void finishWithAnim() {
        // Uses the same test as back, so the close button also leaves the watcher's own handling
        // first.
        if (pictureWatcher == null || !pictureWatcher.onSingleTapConfirmed()) {
            finish();
        }
    }

    @Override
    public void initBrowserImageDatas(List<PictureEntity> dataList, int selectPosition) {
        setMyTitle(selectPosition + 1);
        // The opening geometry is set before show so the first picture is laid out from the
        // presenter's width, height and position.
        pictureWatcher.initFirstDisplayConfig(presenter.getW(),
                presenter.getH(),
                presenter.getX(),
                presenter.getY());
        pictureWatcher.show(dataList, selectPosition);
    }

    private void setMyTitle(int position) {
        // The total comes from the presenter on each call, and nothing is written until both the
        // presenter and the title view exist.
        if (presenter != null && titleText != null) {
            int total = presenter.getImagesTatalSize();
            titleText.setText(position + " / " + total);
        }

    }

    /**
     * 显示设置对话框
     *
     * @param context     上下文
     * @param permissions 失败的权限
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        // Turns the denied permission ids into readable names and puts one name per line in the
        // message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
            TextUtils.join("\n", permissionNames));

        // Only the confirm button does anything; cancel just closes the dialog.
        AHCustomDialog.showOKAndCancelDialog(context, "提示", message, "设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSettingPage(permissions);
            }
        }, "取消",
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }
        );
    }

    /**
     * 启动设置界面
     */
    private void startSettingPage(List<String> permissions) {
        // The comeback action is empty, so returning from the settings page does not retry the
        // save; the user has to tap download again.
        AHPermission.with(this)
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
