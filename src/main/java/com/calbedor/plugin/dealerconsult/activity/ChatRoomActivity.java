/*
 * Runs a dealer chat screen. It reads the dealer, series and source ids from the launching intent,
 * builds a ChatRoomPresenter and a ChatRoomAdapter, then fills the list through the presenter's
 * callbacks. Network work runs in order: startConnect, then onConnectSuccess, then
 * getHistoryMessage, then onHistoryMessageSuccess or onHistoryMessageFail, which starts message
 * polling; onResume restarts polling only once that chain has finished, and onPause stops it. Row
 * clicks arrive through mOnClickListener with adapter positions stored in view tags. Several
 * actions open a spec picker or a date picker whose result is applied later using the saved
 * mSelectCarSpecsType and mSelectPosition.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.adapter.ChatRoomAdapter;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.MessageFactory;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveInputMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.BaseMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.IGetAndSpecInfo;
import com.calbedor.plugin.dealerconsult.chatroom.message.ImageMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputPhoneMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputWeixinMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.message.OptionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SendCarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.DealerInfoModel;
import com.calbedor.plugin.dealerconsult.model.SeriesInfoModel;
import com.calbedor.plugin.dealerconsult.model.SimpleCarEntity;
import com.calbedor.plugin.dealerconsult.presenter.ChatRoomPresenter;
import com.calbedor.plugin.dealerconsult.pv.PVUtil;
import com.calbedor.plugin.dealerconsult.util.DateTimeUtil;
import com.calbedor.plugin.dealerconsult.util.InputMethodUtil;
import com.calbedor.plugin.dealerconsult.util.SchemeUtil;
import com.calbedor.plugin.dealerconsult.util.ScreenUtil;
import com.calbedor.plugin.dealerconsult.widget.AdjustSizeLinearLayout;
import com.calbedor.plugin.dealerconsult.widget.CustomPictureView;
import com.calbedor.plugin.dealerconsult.widget.dialog.InputDialog;
import com.calbedor.plugin.dealerconsult.widget.framework.picker.DatePicker;
import com.calbedor.plugin.dealerconsult.widget.loadmore.LoadMoreLinearLayoutManager;
import com.calbedor.plugin.dealerconsult.widget.refresh.AHRefreshableRecyclerView;
import com.calbedor.plugin.dealerconsult.widget.refresh.AbstractRefreshableView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatRoomActivity extends AbstractChatActivity {
    /**
     * Request codes for onActivityResult. REQUEST_SELECT_CAR_SPECS and REQUEST_SELECT_INTENT_SPECS
     * both launch SelectSeriesAndSpecActivity but lead to different handling, so their values must
     * stay distinct from each other and from the two picture codes.
     */
    public static final int REQUEST_SELECT_CAR_SPECS = 2001 ;
    public static final int PIC_TYPE_GALLERY = 2002 ;
    public static final int PIC_TYPE_CAMERA = 2003 ;
    public static final int REQUEST_SELECT_INTENT_SPECS = 2004 ;
    /**
     * Upper bound on images picked in one gallery trip; clickSelectImage passes it to the picker
     * both as the selection limit and as the value for its limit toast.
     */
    public static final int MAX_PHOTO_COUNT = 9;

    // 选车后要执行的操作类型
    private static final int UPDATE_CAR_SPECS = 1;
    private static final int CHECK_STORAGE = 2;
    private static final int CHECK_PRICECASE = 3;
    private static final int SUBSCRIBE_DRIVE = 4;

    /**
     * Only assigned or read in the superclass if at all; this class does not look it up in
     * initView.
     */
    private AHErrorLayout mErrorLayout;
    private AdjustSizeLinearLayout mRootLayout;

    /**
     * Panel toggled by the more button. A back press closes it before leaving the screen, and
     * setBottomLayoutHeight sizes it to the last reported keyboard height.
     */
    private LinearLayout mBottomLayout;

    private ImageView mBack;
    private TextView mTitle;
    private ImageView mLocation;
    private ImageView mPhone;
    private ImageView mInputSwitch;
    private EditText mInputContent;
    private Button mSendButton;
    private Button mInputAudio;
    private ImageView mActionMore;
    private LinearLayout mPicture;
    private LinearLayout mCamera;
    private LinearLayout mSelectCar;

    private ChatRoomAdapter mChatRoomAdapter;
    private ChatRoomPresenter mChatRoomPresenter;

    /**
     * Last move value reported by AdjustSizeLinearLayout when the keyboard appeared;
     * setBottomLayoutHeight copies it into the panel's layout height.
     */
    private int mSoftKeyBoardHeight;

    private boolean mGetTokenSuccess = false;
    /**
     * Set in onConnectSuccess and not cleared in this class. Pull-to-refresh uses it to choose
     * between loading older history and reconnecting, and onResume needs it before restarting
     * polling.
     */
    private boolean mConnectSuccess = false;
    /**
     * Set by onHistoryMessageSuccess. onResume needs it before restarting polling, and
     * onGetCarSeriesFinish needs it, for a logged-in user, before appending the send-card row.
     */
    private boolean mGetHistoryMessage = false;

    /**
     * Both ids start at 0 and are only replaced by parserScheme. A dealer id left at 0 triggers
     * the data-error toast in initData, while a series id of 0 skips the series-info request.
     */
    private int mDealerId = 0;
    private int mSeriesId = 0;
    /**
     * Copied into BaseMessage.sourceid_temp by parserScheme; initData fetches series info only for
     * the values 1, 4, 6 or 8.
     */
    private int mSourceId;


    /**
     * Holds one of UPDATE_CAR_SPECS, CHECK_STORAGE, CHECK_PRICECASE or SUBSCRIBE_DRIVE, set just
     * before the spec picker opens.
     */
    private int mSelectCarSpecsType;
    /**
     * Adapter position of the test-drive input row whose spec or date picker is open. It is a
     * plain index read back when the picker returns, so it refers to whichever row sits at that
     * index at that moment.
     */
    private int mSelectPosition;

    /**
     * One dialog shared by phone rows (show(0)) and weixin rows (show(1)). Before each show, the
     * target view holder is stored as the tag of its content view so that onActionDone can tell
     * which row to fill. onDestroy sets this field to null.
     */
    private InputDialog mInputDialog;

    /**
     * Handles clicks from chat rows. Each row view carries its adapter position as an Integer tag
     * keyed by its own id. send_fail carries the MessageModel instead, and the phone and WeChat
     * input fields their view holder.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps for which ClickUtil.isFastDoubleClick returns true are dropped, so a quick
            // second tap cannot start the same action twice.
            if (!ClickUtil.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.input_phone:
                    case R.id.input_phone_change:
                        // The tag stored under the clicked view's own id is the row's view holder;
                        // it is handed to the dialog so that onActionDone fills that row.
                        mInputDialog.getContentView().setTag(v.getTag(v.getId()));
                        mInputDialog.show(0);
                        break;
                    case R.id.send_fail:
                        // The resend view carries the MessageModel itself rather than a position,
                        // so no adapter lookup is needed.
                        clickReSendMessage((MessageModel) v.getTag(R.id.send_fail));
                        break;
                    case R.id.content:
                        clickImage(v);
                        break;
                    case R.id.price_option:
                        clickPriceOption((Integer) v.getTag(R.id.price_option));
                        // Each option card reports the same click event with its own argument: "0"
                        // for stock, "1" for price and "2" for test drive.
                        PVUtil.im_chat_page_func_card_click("1");
                        break;
                    case R.id.store_option:
                        clickStoreOption((Integer) v.getTag(R.id.store_option));
                        PVUtil.im_chat_page_func_card_click("0");
                        break;
                    case R.id.drive_option:
                        clickDriveOption((Integer) v.getTag(R.id.drive_option));
                        PVUtil.im_chat_page_func_card_click("2");
                        break;
                    case R.id.car_specs_name:
                        clickCarSpecsName((Integer) v.getTag(R.id.car_specs_name));
                        break;
                    case R.id.test_drive_time:
                        clickTestDriveTime((Integer) v.getTag(R.id.test_drive_time));
                        break;
                    case R.id.refuse_submit_phone:
                        clickRefuseSubmit((Integer) v.getTag(R.id.refuse_submit_phone));
                        break;
                    case R.id.submit_testdrive_info:
                        clickSubmitTestDriveInfo((Integer) v.getTag(R.id.submit_testdrive_info));
                        break;
                    case R.id.declare:
                        // The keyboard is hidden before the agreement page opens in the common
                        // browser, with empty strings for the two extra arguments.
                        InputMethodUtil.hideSoftInput(ChatRoomActivity.this, mInputContent);
                        String url = "https://dealer.m.example/dealer/agreement.html?nofoot=";
                        SchemeUtil.invokeCommonBrowser(ChatRoomActivity.this, url, "", "");
                        break;
                    case R.id.submit_phone:
                        clickSubmitPhone((Integer) v.getTag(R.id.submit_phone));
                        break;
                    case R.id.input_weixin:
                    case R.id.input_weixin_change:
                        // Same as the phone case, but show(1) opens the dialog in the mode whose
                        // result onActionDone handles through LeftInputWeixinViewHolder.
                        mInputDialog.getContentView().setTag(v.getTag(v.getId()));
                        mInputDialog.show(1);
                        break;
                    case R.id.refuse_submit_weixin:
                        clickRefuseSubmit((Integer) v.getTag(R.id.refuse_submit_weixin));
                        break;
                    case R.id.submit_weixin:
                        clickSubmitWeixin((Integer) v.getTag(R.id.submit_weixin));
                        break;
                    case R.id.send_card:
                        // The send-card row removes itself from the list before its content is
                        // sent; see clickSendCarCard.
                        clickSendCarCard((Integer) v.getTag(R.id.send_card));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        // Runs once when the class loads, so the join-point descriptors are ready before any
        // lifecycle method runs.
        initJoinPoints();
    }

    /**
     * Builds AspectJ static join-point parts for onCreate, onResume and onDestroy. Each of those
     * methods wraps its part in a JoinPoint with this instance and its arguments, and passes it to
     * VisitPathTracer before running its own body.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ChatRoomActivity.java", ChatRoomActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 127);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity", "", "", "", "void"), 135);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity", "", "", "", "void"), 174);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        // The tracer is called before super.onCreate, so it records the visit before any setup
        // runs.
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        // initView must run before initData. initData sets the adapter on mChatList and wires
        // mOnClickListener, and setListener, called from initView, already needs mInputDialog.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);
        super.onResume();
        // On the first resume these flags are still false, and polling is started by
        // onHistoryMessageSuccess or onHistoryMessageFail instead. On later resumes polling
        // restarts here, but only while the user is still logged in.
        if (mConnectSuccess && mGetHistoryMessage && checkLogin()) {
            mChatRoomPresenter.startGetMessage();
        }
        pagerPv(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getCurrentFocus is null when no view holds focus; in that case there is no keyboard to
        // hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodUtil.hideSoftInput(this, view);
        }
        // Polling stops while the screen is not in the foreground; onResume restarts it once the
        // connection and history flags are set.
        mChatRoomPresenter.stopGetMessage();
        pagerPv(false);
    }

    /**
     * pvPreType holds the last page event sent, so start and end reports always alternate. Two
     * resumes with no pause between them send only one start. The start report carries the source
     * id that parserScheme stored in BaseMessage.sourceid_temp, together with the series id.
     */
    public void pagerPv(boolean isstart){
        if(isstart){
            if(pvPreType!=PV_TYPE_BEGIN){
                PVUtil.im_chat_page_pv_start(BaseMessage.sourceid_temp,String.valueOf(mSeriesId));
                pvPreType = PV_TYPE_BEGIN;
            }
        }else{
            if(pvPreType!=PV_TYPE_END){
                PVUtil.im_chat_page_pv_end();
                pvPreType = PV_TYPE_END;
            }

        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
        mInputDialog = null;
        // The presenter is torn down, and then a VIEW intent with a deep link carrying the
        // presenter's target id and type 1 is fired to clear this conversation's unread status.
        mChatRoomPresenter.onDestroy();
        Intent clearIntent = new Intent("android.intent.action.VIEW", Uri.parse(String.format("autohome://carfriend/clearmessagesunreadstatus?targetid=%s&type=1", mChatRoomPresenter.getTargetId())));
        IntentHelper.invokeActivity(this, clearIntent);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the open more-actions panel; the screen is left only
        // when the panel is already hidden.
        if (mBottomLayout.isShown()) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked here, not the result code. Missing int extras
        // become 0 and missing names become null before selectCarSpecResult applies them.
        if (REQUEST_SELECT_CAR_SPECS == requestCode) {
            if (data != null) {
                SimpleCarEntity carEntity = new SimpleCarEntity();
                carEntity.setSeriesId(data.getIntExtra("seriesId", 0));
                carEntity.setSeriesName(data.getStringExtra("seriesName"));
                carEntity.setSpecId(data.getIntExtra("specId", 0));
                carEntity.setSpecName(data.getStringExtra("specName"));
                selectCarSpecResult(carEntity);
            }
        } else if (PIC_TYPE_GALLERY == requestCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The gallery picker returns its choice as a parcelable list under this key;
                    // each entry's path is uploaded by uploadImage.
                    ArrayList<SelectImageEntity> list = bundle.getParcelableArrayList("topic_selected_image_list");
                    if (list != null) {
                        uploadImage(list);
                    }
                }
            }
        } else if (PIC_TYPE_CAMERA == requestCode) {
            // The camera result intent is not used. Instead, the path the presenter stored for the
            // photo must name an existing file, which is then registered in the media database and
            // wrapped by handleImageEntity as a one-item upload list.
            String path = mChatRoomPresenter.getCameraImgPath();
            if (!TextUtils.isEmpty(path)) {
                File photoFile = new File(path);
                if (photoFile.exists()) {
                    ImageUtils.updatePhotoAblumDB(this, path);
                    ArrayList<SelectImageEntity> list = new ArrayList<SelectImageEntity>();
                    SelectImageEntity entity = mChatRoomPresenter.handleImageEntity();
                    list.add(entity);
                    uploadImage(list);
                }
            }
        } else if (REQUEST_SELECT_INTENT_SPECS == requestCode) {
            // Unlike the other branches, this one requires RESULT_OK. It builds a car card from
            // the picker extras, marks it with setIntention(true) and the current dealer id, and
            // sends it at once without going through mSelectCarSpecsType.
            if (Activity.RESULT_OK == resultCode && data != null) {
                CarCardMessage carCardMessage = new CarCardMessage();
                carCardMessage.setUser(MessageFactory.createMessageUser(false));
                carCardMessage.setDealerId(mDealerId);
                carCardMessage.setCarSeriesId(data.getIntExtra("seriesId", 0));
                carCardMessage.setName(data.getStringExtra("seriesName"));
                carCardMessage.setCarSpecsId(data.getIntExtra("specId", 0));
                carCardMessage.setSpecName(data.getStringExtra("specName"));
                carCardMessage.setSpecImageUrl(data.getStringExtra("specImageUrl"));
                carCardMessage.setSeriesTransparentImg(data.getStringExtra("seriesTransparentImg"));
                carCardMessage.setPrice(data.getStringExtra("price"));
                carCardMessage.setIntention(true);
                mChatRoomPresenter.sendCarCardMessage(carCardMessage);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the title bar, the input bar and the panel entries; these views register this
        // activity as their listener in setListener.
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.back:
                    clickBack();
                    break;
                case R.id.location:
                    clickLocation();
                    PVUtil.im_chat_page_right_address_click();
                    break;
                case R.id.phone:
                    clickCallPhone();
                    PVUtil.im_chat_page_right_phone_click();

                    break;
                case R.id.input_switch:
                    clickInputSwitch(v);
                    break;
                case R.id.action_more:
                    clickActionMore(v);
                    break;
                case R.id.send_button:
                    clickSendButton();
                    break;
                case R.id.picture:
                    clickSelectImage(v);
                    break;
                case R.id.camera:
                    clickCamera(v);
                    break;
                case R.id.selectcar:
                    clickSelectCar();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * The toolbar entry opens the picker with no preset series. Its result comes back under
     * REQUEST_SELECT_INTENT_SPECS, which sends a car card directly.
     */
    private void clickSelectCar() {

        Intent intent = new Intent(this, SelectSeriesAndSpecActivity.class);
        intent.putExtra("dealer_id", mDealerId);
        IntentHelper.invokeActivityForResult(this, intent, REQUEST_SELECT_INTENT_SPECS);
        PVUtil.im_chat_page_series_spec_click();

    }
    private void selectCarSpecResult(SimpleCarEntity carEntity){
        if (carEntity != null) {
            // mSelectCarSpecsType is set by the click that opened the picker and decides what the
            // chosen spec is used for. For example, series "A" and spec "B" under CHECK_STORAGE
            // send the text "查看A库存\nB".
            if (mSelectCarSpecsType == UPDATE_CAR_SPECS) {
                // Only the saved row is changed, and only if it is still a test-drive input
                // message. For example, picking spec 42 named "X" writes 42 and "X" into that
                // row's content, and updateData then rebinds the row.
                MessageModel inputMessage = mChatRoomAdapter.getItem(mSelectPosition);
                if(inputMessage.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
                    AppointmentDriveInputMessage phoneMessage = (AppointmentDriveInputMessage) inputMessage.getMessageContent();
                    phoneMessage.setCarSpecsId(carEntity.getSpecId());
                    phoneMessage.setCarSpecsName(carEntity.getSpecName());
                    inputMessage.setChatMessage(phoneMessage);
                    mChatRoomAdapter.updateData(mSelectPosition, inputMessage);
                }
            } else if (mSelectCarSpecsType == CHECK_STORAGE) {
                mChatRoomPresenter.sendSelectStockMessage(mChatRoomPresenter.getDealerId(), carEntity.getSeriesId(), carEntity.getSpecId(), "查看" + carEntity.getSeriesName() + "库存\n" + carEntity.getSpecName());
            } else if (mSelectCarSpecsType == CHECK_PRICECASE) {
                mChatRoomPresenter.sendSelectPriceMessage(mChatRoomPresenter.getDealerId(), carEntity.getSeriesId(), carEntity.getSpecId(), "查看" + carEntity.getSeriesName() + "报价\n" + carEntity.getSpecName());
            }  else if (mSelectCarSpecsType == SUBSCRIBE_DRIVE) {
                mChatRoomPresenter.sendAppointmentDriveMessage(mChatRoomPresenter.getDealerId(), carEntity.getSeriesId(), carEntity.getSpecId(), "预约" + carEntity.getSeriesName() + "试驾\n" + carEntity.getSpecName());
            }
        }
    }

    private void selectTestDriveTimeResult(long dates){
        // Same in-place pattern as the UPDATE_CAR_SPECS branch: the picked date is written into
        // the row saved in mSelectPosition, provided it is still a test-drive input message.
        MessageModel inputMessage = mChatRoomAdapter.getItem(mSelectPosition);
        if(inputMessage.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
            AppointmentDriveInputMessage phoneMessage = (AppointmentDriveInputMessage) inputMessage.getMessageContent();
            phoneMessage.setTestDriveTime(dates);
            inputMessage.setChatMessage(phoneMessage);
            mChatRoomAdapter.updateData(mSelectPosition, inputMessage);
        }

    }

    public void onYearMonthDayTimePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = new DatePicker(this);
        // DatePicker takes a one-based month, hence the +1. For any day in March, Calendar.MONTH
        // gives 2 and the picker opens on month 3.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
        // Selectable years run from 2000 to 2030 inclusive.
        picker.setRange(2000, 2030);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                try {
                    // The three parts are joined with hyphens and parsed with the pattern
                    // yyyy-MM-dd into a long. On a ParseException the stack trace is printed and
                    // the row keeps its old time.
                    long dates = DateTimeUtil.stringToLong(year + "-" +month+ "-" +day,"yyyy-MM-dd");
                    selectTestDriveTimeResult(dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        picker.show();
    }

    private void uploadImage(ArrayList<SelectImageEntity> list) {
        // Each selected image is sent as a separate image message, in list order; a null or empty
        // list sends nothing.
        if(list != null && list.size()>0) {
            for(int i=0;i<list.size();i++) {
                SelectImageEntity entity = list.get(i);
                mChatRoomPresenter.sendImageMessage(entity.getPath());
            }
        }
    }

    private void initView() {
        mRootLayout = findViewById(R.id.root_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);

        mBack = findViewById(R.id.back);
        mTitle = findViewById(R.id.title);
        mLocation = findViewById(R.id.location);
        mPhone = findViewById(R.id.phone);
        // mChatList is not declared in this class; it is a field shared with the superclass that
        // is assigned here.
        mChatList = findViewById(R.id.chat_list);

        // A vertical, non-reversed layout, so the newest message sits at the bottom and index
        // getItemCount() - 1 is the latest row; the scroll calls throughout rely on this.
        LoadMoreLinearLayoutManager linearLayoutManager = new LoadMoreLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mChatList.setLayoutManager(linearLayoutManager);
        mChatList.setDivider(ContextCompat.getDrawable(this, R.color.transparent));
        // Enabled at first so the initial pull works; onHistoryMessageSuccess later sets it to the
        // server's canLoadMore.
        mChatList.setPullRefreshEnabled(true);

        mInputSwitch = findViewById(R.id.input_switch);
        mInputContent = findViewById(R.id.input_content);
        // Focus starts in the text field so that showSoftInput calls have a target.
        mInputContent.requestFocus();
        mInputAudio = findViewById(R.id.input_audio);
        mSendButton = findViewById(R.id.send_button);
        mActionMore = findViewById(R.id.action_more);
        mPicture = findViewById(R.id.picture);
        mCamera = findViewById(R.id.camera);
        mSelectCar = findViewById(R.id.selectcar);
        mInputDialog = new InputDialog(this);

        setListener();
    }

    @Override
    protected void setListener() {
        // The superclass listeners are registered first; changeDebugSwitch also comes from the
        // superclass.
        super.setListener();
        mBack.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mInputSwitch.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
        mActionMore.setOnClickListener(this);
        mPicture.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mSelectCar.setOnClickListener(this);
        changeDebugSwitch();
        mRootLayout.setSoftKeyBoardListener(new AdjustSizeLinearLayout.SoftkeyBoardListener() {
            @Override
            public void keyBoardVisable(int move) {
                Log.d("chatroom_dev", "keyBoardVisable move=" + move);
                // The keyboard height is saved and the panel is hidden while the keyboard shows.
                // The panel is resized to that height so that opening it later takes the same
                // space as the keyboard did.
                mSoftKeyBoardHeight = move;
                mBottomLayout.setVisibility(View.GONE);
                setBottomLayoutHeight();
            }

            @Override
            public void keyBoardInvisable(int move) {
                Log.d("chatroom_dev", "keyBoardInvisable move=" + move);
            }
        });
        mChatList.setPullToRefreshCallback(new AbstractRefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean refreshToEnd) {
                // Before a connection exists, a pull cannot load history: the spinner is ended at
                // once and a reconnect is started instead.
                if (mConnectSuccess) {
                    mChatRoomPresenter.getHistoryMessage();
                } else {
                    mChatList.onRefreshComplete();
                    startConnect();
                }
                return false;
            }
        });
        mChatList.getListView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mInputContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // When the finger lifts, the panel closes. After 200 ms the list jumps to
                        // its last row and the keyboard opens. Returning false lets the EditText
                        // still receive the touch.
                        mBottomLayout.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mChatList.setSelection(mChatRoomAdapter.getItemCount() - 1);
                                InputMethodUtil.showSoftInput(ChatRoomActivity.this, mInputContent);
                            }
                        }, 200);
                        break;
                }
                return false;
            }
        });
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed first, so whitespace-only input such as "   " keeps the more
                // button visible and hides the send button.
                if (s.toString().trim().length() > 0) {
                    mActionMore.setVisibility(View.GONE);
                    mSendButton.setVisibility(View.VISIBLE);
                } else {
                    mActionMore.setVisibility(View.VISIBLE);
                    mSendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputDialog.setOnButtonClickListener(new InputDialog.OnButtonClickListener() {
            @Override
            public void onActionDone(BaseViewHolder holder, String text) {
                // The dialog text is copied into the row's visible field and into that field's
                // tag, and then into the message model, so both a later submit and a rebind of the
                // row read the same number.
                if (holder instanceof ChatRoomAdapter.LeftInputPhoneViewHolder) {
                    ChatRoomAdapter.LeftInputPhoneViewHolder leftInputPhoneViewHolder = (ChatRoomAdapter.LeftInputPhoneViewHolder) holder;
                    // A hidden input area is revealed, and the submit button changes to a
                    // confirm-submit label once a number has been entered.
                    if(leftInputPhoneViewHolder.input_phone_layout.getVisibility() != View.VISIBLE) {
                        leftInputPhoneViewHolder.input_phone_layout.setVisibility(View.VISIBLE);
                    }
                    leftInputPhoneViewHolder.submit_phone.setText("确认提交");
                    leftInputPhoneViewHolder.input_phone.setText(text);
                    leftInputPhoneViewHolder.input_phone.setTag(R.id.id_for_view_tag1, text);
                    int position = holder.getAdapterPosition();
                    // getAdapterPosition returns -1 when the holder is no longer bound, and the
                    // bounds check then skips the model update, leaving only the on-screen text
                    // changed.
                    if (position >= 0 && position < mChatRoomAdapter.getAdapterItemCount()) {
                        MessageModel chatModel = mChatRoomAdapter.getItem(position);
                        if(chatModel.getObjectName().equals("AHLS:InputPhoneMsg")) {
                            InputPhoneMessage phoneMessage = (InputPhoneMessage) chatModel.getMessageContent();
                            phoneMessage.setPhone(text);
                            if(phoneMessage.isSecret()){
                                // For secret rows the shown text is masked, keeping the first
                                // three and last four digits: 13912345678 becomes 139****5678. The
                                // unmasked number stays in the model.
                                String content = text.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                                leftInputPhoneViewHolder.inputContent.setText(content);
                            }
                        }
                    }
                } else if (holder instanceof ChatRoomAdapter.LeftInputWeixinViewHolder) {
                    ChatRoomAdapter.LeftInputWeixinViewHolder leftInputWeixinViewHolder = (ChatRoomAdapter.LeftInputWeixinViewHolder) holder;
                    if(leftInputWeixinViewHolder.input_weixin_layout.getVisibility() != View.VISIBLE) {
                        leftInputWeixinViewHolder.input_weixin_layout.setVisibility(View.VISIBLE);
                    }
                    // Same steps as the phone branch, with no masking; the weixin id is stored
                    // unmodified.
                    leftInputWeixinViewHolder.submit_weixin.setText("确认提交");
                    leftInputWeixinViewHolder.input_weixin.setText(text);
                    leftInputWeixinViewHolder.input_weixin.setTag(R.id.id_for_view_tag1, text);

                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < mChatRoomAdapter.getAdapterItemCount()) {
                        MessageModel inputMessage = mChatRoomAdapter.getItem(position);
                        if(inputMessage.getObjectName().equals("AHLS:InputWeixinMsg")) {
                            InputWeixinMessage weixinMessage = (InputWeixinMessage) inputMessage.getMessageContent();
                            weixinMessage.setWeixin(text);
                        }
                    }
                }else if (holder instanceof ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) {
                    ChatRoomAdapter.LeftInputAppointmentDriveViewHolder leftInputAppointmentDriveViewHolder = (ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) holder;
                    // For the test-drive row only the phone field and the model's phone number
                    // change; its layout and button text are left as they are.
                    leftInputAppointmentDriveViewHolder.input_phone.setText(text);
                    leftInputAppointmentDriveViewHolder.input_phone.setTag(R.id.id_for_view_tag1, text);
                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < mChatRoomAdapter.getAdapterItemCount()) {
                        MessageModel inputMessage = mChatRoomAdapter.getItem(position);
                        if(inputMessage.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
                            AppointmentDriveInputMessage phoneMessage = (AppointmentDriveInputMessage) inputMessage.getMessageContent();
                            phoneMessage.setPhoneNumber(text);
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the last keyboard height into the panel's existing layout params, so the next layout
     * pass sizes the panel to match the keyboard.
     */
    private void setBottomLayoutHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mBottomLayout.getLayoutParams();
        params.height = mSoftKeyBoardHeight;
    }

    private void initData() {
        // The intent is parsed first because the dealer, series and source ids are used in the
        // presenter calls that follow.
        parserScheme(getIntent());
        if (mDealerId == 0) {
            // A zero dealer id only shows a data-error toast; setup still continues with id 0.
            showToastMessage("数据错误");
        }
        mChatRoomPresenter = new ChatRoomPresenter(this, this);
        // The presenter and adapter are also stored in the superclass fields mChatPresenter and
        // mBaseAdapter, so shared chat handling there works on the same objects.
        mChatPresenter = mChatRoomPresenter;
        mChatRoomPresenter.setDealerId(mDealerId);
        mChatRoomPresenter.getDealerInfo(mDealerId);
        // Series info is fetched only when a series id is set and the source id is 1, 4, 6 or 8.
        // Its callback, onGetCarSeriesFinish, is where the send-card row gets added.
        if(mSeriesId!=0&&(mSourceId==1||mSourceId==4||mSourceId==6||mSourceId==8)){
            mChatRoomPresenter.getCarSeriesInfo(mSeriesId);

        }


        mChatRoomAdapter = new ChatRoomAdapter(this);
        mBaseAdapter = mChatRoomAdapter;
        mChatRoomAdapter.setOnClickListener(mOnClickListener);
        mChatList.setAdapter(mChatRoomAdapter);
        // Logged-in users connect right away; other users go through doWithoutLogin, and
        // afterLogin reconnects once they sign in.
        if(checkLogin()) {
            startConnect();
        } else {
            doWithoutLogin();
        }
    }

    /**
     * Extras are read only when "dealerid" is present, and a URI without a host is ignored. Absent
     * or empty query parameters keep the current values, which default to 0. A parameter that is
     * not a number keeps its value and those of the parameters after it.
     */
    public void parserScheme(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                if(intent.hasExtra("dealerid")) {
                    mDealerId = intent.getIntExtra("dealerid",0);
                    mSeriesId = intent.getIntExtra("seriesid",0);
                    mSourceId = intent.getIntExtra("sourceid",0);
                }
            } else {
                if (uri.getHost() == null)
                    return;
                String dealerid = uri.getQueryParameter("dealerid");
                String seriesid = uri.getQueryParameter("seriesid");
                String sourceid = uri.getQueryParameter("sourceid");
                try {
                    if(!TextUtils.isEmpty(dealerid)) {
                        mDealerId = Integer.parseInt(dealerid);
                    }
                    if(!TextUtils.isEmpty(seriesid)) {
                        mSeriesId = Integer.parseInt(seriesid);
                    }
                    if(!TextUtils.isEmpty(sourceid)) {
                        mSourceId = Integer.parseInt(sourceid);
                    }
                } catch (NumberFormatException e) {
                    // An id that is not a number keeps its current value, like an absent one.
                }
            }

            // Written for every non-null intent, even when nothing was parsed, as the string form
            // of the current source id, for example "0". pagerPv reports this shared static value.
            BaseMessage.sourceid_temp = String.valueOf(mSourceId);
        }
    }

    private void clickBack() {
        InputMethodUtil.hideSoftInput(this, mInputContent);
        finish();
    }
    private void clickLocation() {
        // Nothing happens until dealer info has loaded. Otherwise a location message is sent
        // first, and then a dialog shows the name and address, with placeholder texts when either
        // is empty.
        DealerInfoModel dealerInfoModel = mChatRoomPresenter.getDealerInfoModel();
        if(dealerInfoModel != null) {
            mChatRoomPresenter.sendDealerLocationMessage(dealerInfoModel.getLongitude(), dealerInfoModel.getLatitude());
            AHCustomDialog dialog = new AHCustomDialog(this);
            if(TextUtils.isEmpty(dealerInfoModel.getDealerName())){
                dialog.setTitle("暂无名称");
            }else{
                dialog.setTitle(dealerInfoModel.getDealerName());
            }
            if(TextUtils.isEmpty(dealerInfoModel.getAddress())){
                dialog.setMessage("暂无详细地址");
            }else{
                dialog.setMessage(dealerInfoModel.getAddress());
            }
            dialog.setOkBtnOnClickListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
        }
    }
    private void clickCallPhone() {
        // With no dealer phone nothing happens. Otherwise, once permission is granted, ACTION_DIAL
        // opens the dialer with the number filled in rather than placing the call.
        final String phone = mChatRoomPresenter.getDealerPhone();
        if(!TextUtils.isEmpty(phone)) {
            AHPermission.with(this)
                    .runtime()
                    .permission(new String[]{"android.permission.CALL_PHONE"})
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.DIAL");

                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            // The settings dialog appears only for a permanent denial; an ordinary
                            // denial is silently ignored, and the user can tap again.
                            boolean hasAlwaysDenied =AHPermission.hasAlwaysDeniedPermission(ChatRoomActivity.this, permissions);
                            if (hasAlwaysDenied) {
                                showSettingDialog(ChatRoomActivity.this, permissions);
                            }
                        }
                    })
                    .start();
        }
    }
    /**
     * Toggles between typing and the audio button. Switching to audio also hides the panel and the
     * keyboard, and switching back focuses the text field and opens the keyboard. The icon always
     * shows the mode that is not active.
     */
    private void clickInputSwitch(View v) {
        if (mInputContent.isShown()) {
            mInputSwitch.setImageResource(R.drawable.icon_message_keybord);
            mInputAudio.setVisibility(View.VISIBLE);
            mInputContent.setVisibility(View.GONE);

            mBottomLayout.setVisibility(View.GONE);
            InputMethodUtil.hideSoftInput(this, mInputContent);
        } else {
            mInputSwitch.setImageResource(R.drawable.icon_message_audio);
            mInputAudio.setVisibility(View.GONE);
            mInputContent.setVisibility(View.VISIBLE);
            mInputContent.requestFocus();
            InputMethodUtil.showSoftInput(this, mInputContent);
        }
    }

    private void clickActionMore(View v) {
        // If the panel is open, it closes, the keyboard returns, and the list scrolls to the end
        // after 200 ms.
        if (mBottomLayout.isShown()) {
            mBottomLayout.setVisibility(View.GONE);
            InputMethodUtil.showSoftInput(this, mInputContent);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatList.setSelection(mChatRoomAdapter.getItemCount() - 1);
                }
            }, 200);
        } else {
            // If the panel is closed, text mode is forced and the keyboard is hidden. The panel
            // appears 200 ms later, after the keyboard has gone, and the panel-shown event is
            // reported.
            mInputSwitch.setImageResource(R.drawable.icon_message_audio);
            mInputAudio.setVisibility(View.GONE);
            mInputContent.setVisibility(View.VISIBLE);
            mInputContent.requestFocus();
            InputMethodUtil.hideSoftInput(this, mInputContent);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mChatList.setSelection(mChatRoomAdapter.getItemCount() - 1);
                }
            }, 200);
            PVUtil.im_chat_page_series_spec_show();
        }
    }

    private void clickSelectImage(View v) {
        // The panel is closed before the permission flow, so it is not left open behind the
        // gallery.
        mBottomLayout.setVisibility(View.GONE);
        AHPermission.with(this)
                .runtime()
                .permission(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"})
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent();
                        intent.setClass(ChatRoomActivity.this, SelectDirectoryActivity.class);
                        // The same MAX_PHOTO_COUNT is passed both as the picker's limit and as the
                        // number used in its limit toast.
                        intent.putExtra("maxSelectNum", MAX_PHOTO_COUNT);
                        intent.putExtra("maxSelectNum_ToastMessage", MAX_PHOTO_COUNT);
                        IntentHelper.invokeActivityForResult(ChatRoomActivity.this, intent, PIC_TYPE_GALLERY);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        boolean hasAlwaysDenied =AHPermission.hasAlwaysDeniedPermission(ChatRoomActivity.this, permissions);
                        if (hasAlwaysDenied) {
                            showSettingDialog(ChatRoomActivity.this, permissions);
                        }
                    }
                }).start();
    }

    private void clickCamera(View v) {
        mBottomLayout.setVisibility(View.GONE);
        AHPermission.with(this)
                .runtime()
                .permission(new String[]{"android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"})
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The presenter starts the capture; when PIC_TYPE_CAMERA returns,
                        // onActivityResult reads the photo path back through getCameraImgPath.
                        mChatRoomPresenter.doTakePhoto();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        boolean hasAlwaysDenied =AHPermission.hasAlwaysDeniedPermission(ChatRoomActivity.this, permissions);
                        if (hasAlwaysDenied) {
                            showSettingDialog(ChatRoomActivity.this, permissions);
                        }
                    }
                }).start();
    }

    private void clickSendButton() {
        // The text is sent as typed, without trimming. The field is cleared only when something
        // was sent, so an empty field does nothing.
        String content = mInputContent.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            mChatRoomPresenter.sendTextMessage(content);
            mInputContent.setText("");
        }
    }

    /**
     * This opens the spec picker preset to a series. Its result comes back under
     * REQUEST_SELECT_CAR_SPECS and is handled by selectCarSpecResult according to
     * mSelectCarSpecsType.
     */
    private  void clickSelectCar(int seriesId,String seriesTitle) {
        Intent i = new Intent(this, SelectSeriesAndSpecActivity.class);
        i.putExtra("dealer_id", mDealerId);
        i.putExtra("series_id", seriesId);
        i.putExtra("SpecsTitle", seriesTitle);
        IntentHelper.invokeActivityForResult(this, i, REQUEST_SELECT_CAR_SPECS);
    }

    @Override
    protected void afterLogin() {
        // After login, the rows shown while logged out are removed, the adapter's user is
        // refreshed, and the connection is built again with the new credentials.
        super.afterLogin();
        mChatRoomAdapter.clear();
        mChatRoomAdapter.setUser();
        startConnect();
    }

    @Override
    protected int computeDesiredMarginTop() {
        // The margin is 44 dp plus the first row's measured height, or plus 20 dp when the first
        // row is not laid out. At density 2 with no first row, that is 88 + 40 = 128 px.
        int recyclerViewMarginTop = ScreenUtil.dp2Px(this, 44);
        RecyclerView.ViewHolder viewHolder = mChatList.getListView().findViewHolderForAdapterPosition(0);
        if(viewHolder != null) {
            recyclerViewMarginTop += viewHolder.itemView.getMeasuredHeight();
        } else {
            recyclerViewMarginTop += ScreenUtil.dp2Px(this, 20);
        }
        return recyclerViewMarginTop;
    }

    private void startConnect() {
        // When no user is logged in, the presenter is still asked to connect, with an empty id and
        // an empty token.
        String userId = "";
        String userToken = "";
        if (UserHelper.isLogin() && UserHelper.getUser() != null) {
            userId = String.valueOf(UserHelper.getUser().getUserId());
            userToken = UserHelper.getUser().getUserToken();
        }
        mChatRoomPresenter.startConnect(userId, userToken);
    }

    /**
     * @function 车系信息获取完成
     * */
    @Override
    public void onGetCarSeriesFinish(SeriesInfoModel result) {
        // For a logged-out user the send-card row is added at once, and layoutOverlay is posted to
        // the list so it runs after the new row has been laid out.
        if(!checkLogin()){
            MessageModel messageModel = mChatRoomPresenter.getSendCarCardMessage();
            if (messageModel != null) {
                mChatRoomAdapter.addData(messageModel);
                mChatRoomAdapter.notifyDataSetChanged();
            }

            mChatList.post(new Runnable() {
                @Override
                public void run() {
                    layoutOverlay();
                }
            });
        }else{
            // For a logged-in user the card is added only after history has loaded; otherwise
            // onHistoryMessageSuccess adds it, so the card always comes after the history rows.
            if(mGetHistoryMessage) {
                MessageModel messageModel = mChatRoomPresenter.getSendCarCardMessage();
                if(messageModel != null) {
                    mChatRoomAdapter.addData(messageModel);
                    mChatRoomAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Override
    public void onTokenIncorrect() {
        mGetTokenSuccess = true;
    }
    /**
     * @function 连接服务失败
     * */
    @Override
    public void onConnectFail(String failMsg) {
        // Only a toast is shown; a pull on the list later retries the connection, because
        // mConnectSuccess is still false.
        showToastMessage(failMsg);
    }
    /**
     * @function 连接服务成功
     * */
    @Override
    public void onConnectSuccess() {
        // The flag is set before history is requested, so a pull-to-refresh from now on loads
        // older history instead of reconnecting.
        mConnectSuccess = true;
        mChatRoomPresenter.getHistoryMessage();
    }

    /**
     * @function 发送消息
     * @param ：messageModel @消息数据
     * */
    @Override
    public void onSendMessage(MessageModel messageModel) {
        if (messageModel != null) {
            // The message is appended at once, and the scroll is posted so that it runs after the
            // adapter change has been laid out.
            mChatRoomAdapter.addData(messageModel);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mChatList.setSelection(mChatRoomAdapter.getItemCount() - 1);
                }
            });
        }
    }

    @Override
    public void onSendMessageFail(String sendedStateTag, String failMsg) {
        // The "-1" send state marks the row found by sendedStateTag as failed, and the row's
        // send_fail view then offers a resend through clickReSendMessage.
        mChatRoomAdapter.updateDataSendState(sendedStateTag, "-1");
    }

    @Override
    public void onSendMessageSuccess(String sendedStateTag, MessageModel messageModel) {
        mChatRoomAdapter.updateDataSendState(sendedStateTag, messageModel);
    }

    /**
     * @function 接受消息
     * @param ：messageModel @消息数据
     * */
    @Override
    public void onReceiveMessage(MessageModel messageModel) {
        if (messageModel != null) {
            // isListFooter is checked before the row is added, so the list follows new messages
            // only when the user was already at the bottom; someone reading older messages stays
            // in place.
            boolean canScroll = isListFooter();
            mChatRoomAdapter.addData(messageModel);
            if (canScroll) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mChatList.smoothScrollToPosition(mChatRoomAdapter.getItemCount() - 1);
                    }
                });
            }
            // This analytics event fires only for a test-drive input message with an empty extra.
            if(TextUtils.isEmpty(messageModel.getExtra())&& "AHLS:AppointmentDriveInputMsg".equals(messageModel.getObjectName())){
                PVUtil.im_chat_page_yy_click();
            }
        }
    }

    /**
     * @function 历史消息获取成功
     * */
    @Override
    public void onHistoryMessageSuccess(boolean canLoadMore, final List<MessageModel> messageList) {
        mGetHistoryMessage = true;
        // A pull-refresh page of older messages is put in front of the list, and the selection
        // moves to messageList.size(), the first previously shown row. With 20 rows loaded, row 20
        // stays on screen rather than jumping.
        if (mChatList.isDataRefreshing()) {
            mChatList.onRefreshComplete();
            if (messageList != null ) {
                mChatRoomAdapter.addData(0, messageList);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mChatList.setSelection(messageList.size());
                    }
                });
            }
        } else {
            // On the first load, history is put in front and the list jumps to the last row. The
            // presenter's send-card row, if any, is then appended after the history, and its
            // display is reported.
            if (messageList != null ) {
                mChatRoomAdapter.addData(0, messageList);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mChatList.setSelection(mChatRoomAdapter.getItemCount() - 1);
                    }
                });
            }

            MessageModel messageModel = mChatRoomPresenter.getSendCarCardMessage();
            if(messageModel != null) {
                mChatRoomAdapter.addData(messageModel);
                PVUtil.im_chat_page_send_dlr_show(String.valueOf(mSeriesId));
            }
        }
        // Pulling is disabled once the server reports there is nothing older to load.
        mChatList.setPullRefreshEnabled(canLoadMore);
        // mActivityPause comes from the superclass. While paused, polling is not started here;
        // onResume starts it instead, because mGetHistoryMessage is already true.
        if(!mActivityPause){
            mChatRoomPresenter.startGetMessage();
        }
    }

    @Override
    public void onHistoryMessageFail() {
        // On failure the spinner is ended and polling still starts, but mGetHistoryMessage stays
        // false, so onResume will not restart polling later.
        if (mChatList.isDataRefreshing()) {
            mChatList.onRefreshComplete();
        }
        if(!mActivityPause){
            mChatRoomPresenter.startGetMessage();
        }
    }

    @Override
    public void getDealerInfoSuccess(DealerInfoModel dealerInfoModel) {
        updateDealerInfoUI(dealerInfoModel);
    }

    @Override
    public void onSubmitTestDriveInfoSuccess(MessageModel messageModel) {
        // The row is found by its model; -1 means it is no longer in the list, and no refresh
        // happens.
        int position = mChatRoomAdapter.getPosition(messageModel);
        if(position != -1) {
            mChatRoomAdapter.notifyItemChanged(position);
        }
    }
    @Override
    public void onSubmitPhoneInfoSuccess(MessageModel messageModel) {
        int position = mChatRoomAdapter.getPosition(messageModel);
        if(position != -1) {
            mChatRoomAdapter.notifyItemChanged(position);
        }
    }
    @Override
    public void onSubmitWeixinInfoSuccess(MessageModel messageModel) {
        int position = mChatRoomAdapter.getPosition(messageModel);
        if(position != -1) {
            mChatRoomAdapter.notifyItemChanged(position);
        }
    }
    /**
     * The title changes only for a non-null name, but the location and phone icons are made
     * visible whenever dealer info arrives.
     */
    private void updateDealerInfoUI(DealerInfoModel dealerInfoModel) {
        if(dealerInfoModel != null) {
            if(dealerInfoModel.getDealerName() != null) {
                mTitle.setText(dealerInfoModel.getDealerName());
            }
            mLocation.setVisibility(View.VISIBLE);
            mPhone.setVisibility(View.VISIBLE);
        }
    }
    public void clickSendCarCard(int position){
        // The click is reported before the type check, so it is counted even if the row at that
        // position is not a send-card message.
        PVUtil.im_chat_page_send_dlr_click(String.valueOf(mSeriesId));
        MessageModel messageModel = mChatRoomAdapter.getItem(position);
        if(messageModel.getObjectName().equals("AHLS:SendCarCardMsg")) {
            SendCarCardMessage sendCarCardMessage = (SendCarCardMessage) messageModel.getMessageContent();
            // The card row is removed before its content is sent, so the same card cannot be
            // tapped twice; the sent message then arrives as a new row through onSendMessage.
            mChatRoomAdapter.removeData(position);
            mChatRoomPresenter.sendCarCardMessage(sendCarCardMessage);
        }
    }

    /**
     * An OptionMsg row always goes through the spec picker. A car-spec card skips the picker when
     * both its series and spec ids are non-zero, and sends the stock query text built from its
     * names at once.
     */
    public void clickStoreOption(int position){
        MessageModel messageModel = mChatRoomAdapter.getItem(position);
        if(messageModel.getObjectName().equals("AHLS:OptionMsg")) {
            OptionMessage optionMessage = (OptionMessage) messageModel.getMessageContent();
            mSelectCarSpecsType = CHECK_STORAGE;
            clickSelectCar(optionMessage.getCarSeriesId(), optionMessage.getCarSeriesName());
        }else if(isCarSpecInfoMessage(messageModel)) {
            IGetAndSpecInfo optionMessage = (IGetAndSpecInfo) messageModel.getMessageContent();
            if(optionMessage.getCarSpecsId() == 0 || optionMessage.getCarSeriesId() == 0) {
                mSelectCarSpecsType = CHECK_STORAGE;
                clickSelectCar(optionMessage.getCarSeriesId(), optionMessage.getCarSeriesName());
            }else{
                mChatRoomPresenter.sendSelectStockMessage(mChatRoomPresenter.getDealerId(), optionMessage.getCarSeriesId(), optionMessage.getCarSpecsId(), "查看" + optionMessage.getCarSeriesName() + "库存\n" + optionMessage.getCarSpecsName());
            }
        }

    }

    /**
     * Returns true only for the four car-card object names, and only when the content implements
     * IGetAndSpecInfo, so the casts in the three option handlers always hold.
     */
    private boolean isCarSpecInfoMessage(MessageModel messageModel){
        MessageContent content = messageModel.getMessageContent();
        return (("AHLS:CarCardMsg".equals(messageModel.getObjectName())
                ||"AHLS:DealerCarCardMsg".equals(messageModel.getObjectName())
                ||"AHLS:PriceCutRequestMsg".equals(messageModel.getObjectName())
                ||"AHLS:PriceCutResultMsg".equals(messageModel.getObjectName()))
                && content instanceof IGetAndSpecInfo);
    }
    /**
     * Same flow as clickStoreOption, with CHECK_PRICECASE and the price query text.
     */
    public void clickPriceOption(int position){
        MessageModel messageModel = mChatRoomAdapter.getItem(position);
        if(messageModel.getObjectName().equals("AHLS:OptionMsg")) {
            OptionMessage optionMessage = (OptionMessage) messageModel.getMessageContent();
            mSelectCarSpecsType = CHECK_PRICECASE;
            clickSelectCar(optionMessage.getCarSeriesId(), optionMessage.getCarSeriesName());
        }else if(isCarSpecInfoMessage(messageModel)) {
            IGetAndSpecInfo optionMessage = (IGetAndSpecInfo) messageModel.getMessageContent();
            if(optionMessage.getCarSpecsId() == 0 || optionMessage.getCarSeriesId() == 0) {
                mSelectCarSpecsType = CHECK_PRICECASE;
                clickSelectCar(optionMessage.getCarSeriesId(), optionMessage.getCarSeriesName());
            }else{
                mChatRoomPresenter.sendSelectPriceMessage(mChatRoomPresenter.getDealerId(), optionMessage.getCarSeriesId(), optionMessage.getCarSpecsId(), "查看" + optionMessage.getCarSeriesName() + "报价\n" + optionMessage.getCarSpecsName());
            }
        }

    }
    /**
     * Same flow as clickStoreOption, with SUBSCRIBE_DRIVE and the test-drive booking text.
     */
    public void clickDriveOption(int position){
        MessageModel messageModel = mChatRoomAdapter.getItem(position);
        if(messageModel.getObjectName().equals("AHLS:OptionMsg")) {
            OptionMessage optionMessage = (OptionMessage) messageModel.getMessageContent();
            mSelectCarSpecsType = SUBSCRIBE_DRIVE;
            clickSelectCar(optionMessage.getCarSeriesId(), optionMessage.getCarSeriesName());
        }else if(isCarSpecInfoMessage(messageModel)) {
            IGetAndSpecInfo optionMessage = (IGetAndSpecInfo) messageModel.getMessageContent();
            if(optionMessage.getCarSpecsId() == 0 || optionMessage.getCarSeriesId() == 0) {
                mSelectCarSpecsType = SUBSCRIBE_DRIVE;
                clickSelectCar(optionMessage.getCarSeriesId(),optionMessage.getCarSeriesName());
            }else {
                mChatRoomPresenter.sendAppointmentDriveMessage(mChatRoomPresenter.getDealerId(), optionMessage.getCarSeriesId(), optionMessage.getCarSpecsId(),"预约"+ optionMessage.getCarSeriesName() + "试驾\n" + optionMessage.getCarSpecsName());
            }
        }

    }

    private void clickImage(View v) {
        // The position is stored under R.id.content, and the clicked view is cast to
        // CustomPictureView further down; only image messages open the browser.
        int position = (int)v.getTag(R.id.content);
        MessageModel imageMessage = mChatRoomAdapter.getItem(position);
        if(imageMessage.getObjectName().equals("AHLS:ImageMsg")) {
            ImageMessage chatImageMessage = (ImageMessage)imageMessage.getMessageContent();
            // Only the tapped image is shown, as a one-item array starting at index 0.
            String[] imageUrls = new String[1];
            imageUrls[0] = chatImageMessage.getImageUri();
            startBrowserPictureActivity((CustomPictureView)v, imageUrls, 0);
        }
    }

    /**
     * Each row kind sends a refusal with its own type code and text. Secret phone rows use a
     * separate code and text and fire an extra report.
     */
    private void clickRefuseSubmit(int position) {
        MessageModel messageModel = mChatRoomAdapter.getItem(position);
        if(messageModel.getObjectName().equals("AHLS:AppointmentDriveInputMsg")){
            mChatRoomPresenter.sendRefuseSubmitMessage(messageModel, 3,"拒绝预约试驾");
            PVUtil.im_chat_page_number_click("1");
        }else if(messageModel.getObjectName().equals("AHLS:InputPhoneMsg")) {
            InputPhoneMessage inputPhoneMessage = (InputPhoneMessage) messageModel.getMessageContent();
            if(inputPhoneMessage.isSecret()){
                mChatRoomPresenter.sendRefuseSubmitMessage(messageModel, 4,"拒绝提交隐藏电话号");
                PVUtil.im_yes_no_click(1);
            }else {
                mChatRoomPresenter.sendRefuseSubmitMessage(messageModel, 1,"拒绝提交电话号");
            }
            PVUtil.im_chat_page_number_click("1");
        }else if(messageModel.getObjectName().equals("AHLS:InputWeixinMsg")) {
            mChatRoomPresenter.sendRefuseSubmitMessage(messageModel, 2,"拒绝提交微信号");
            PVUtil.im_chat_page_weichat_click("1");
        }
    }

    private void clickSubmitWeixin(int position){
        // Submitting works only while the row is on screen. An empty weixin id opens the input
        // dialog for this row instead of checking it.
        RecyclerView.ViewHolder viewHolder = mChatList.getListView().findViewHolderForAdapterPosition(position);
        if(viewHolder != null) {
            MessageModel inputMessage = mChatRoomAdapter.getItem(position);
            if(inputMessage.getObjectName().equals("AHLS:InputWeixinMsg")) {
                PVUtil.im_chat_page_weichat_click("0");
                InputWeixinMessage weixinMessage = (InputWeixinMessage) inputMessage.getMessageContent();

                if(TextUtils.isEmpty(weixinMessage.getWeixin())) {
                    mInputDialog.getContentView().setTag(viewHolder);
                    mInputDialog.show(1);
                } else if(TextUtils.isEmpty(weixinMessage.getWeixin())) {
                    showToastMessage("请填写正确的微信号");
                }else {
                    // The id must start with a letter or digit, followed by one or more runs of 5
                    // to 19 letters, digits, '-' or '_', so it needs at least six characters.
                    // "ab_123" passes, and "_abc12" fails on its first character.
                    String weixinRegex = "^[a-zA-Z0-9]([-_a-zA-Z0-9]{5,19})+$";
                    boolean result = Pattern.matches(weixinRegex,weixinMessage.getWeixin());
                    if(!result){
                        showToastMessage("请填写正确的微信号");
                    }else {
                        mChatRoomPresenter.sendWeixinInfoMessage(inputMessage, weixinMessage.getWeixin());
                    }
                }
            }
        }
    }

    private void clickSubmitPhone(int position) {
        // Same flow as clickSubmitWeixin: the row must be on screen, and an empty stored phone
        // opens the dialog in phone mode.
        RecyclerView.ViewHolder viewHolder = mChatList.getListView().findViewHolderForAdapterPosition(position);
        if(viewHolder != null) {
            MessageModel inputMessage = mChatRoomAdapter.getItem(position);
            if(inputMessage.getObjectName().equals("AHLS:InputPhoneMsg")) {
                PVUtil.im_chat_page_number_click("0");
                InputPhoneMessage phoneMessage = (InputPhoneMessage) inputMessage.getMessageContent();

                if(TextUtils.isEmpty(phoneMessage.getPhone())) {
                    mInputDialog.getContentView().setTag(viewHolder);
                    mInputDialog.show(0);
                } else {
                    if(phoneMessage.isSecret()){
                        PVUtil.im_yes_no_click(0);
                    }
                    if(TextUtils.isEmpty(phoneMessage.getPhone())) {
                        showToastMessage("请填写正确的手机号");
                    }else {
                        // The number must have exactly 11 digits, start with 1, and have 3, 4, 5,
                        // 7 or 8 as its second digit: 13912345678 passes, and 12912345678 fails.
                        String telRegex = "^[1][34578][0-9]{9}$";
                        boolean result = Pattern.matches(telRegex,phoneMessage.getPhone());
                        if(!result){
                            showToastMessage("请填写正确的手机号");
                        }else {
                            mChatRoomPresenter.sendPhoneInfoMessage(inputMessage, phoneMessage.getPhone());
                        }
                    }
                }
            }
        }
    }
    private void clickSubmitTestDriveInfo(int position) {
        // The phone is taken from the row's field, or is empty when the row is off screen, and it
        // replaces the model's phone before validation.
        String phone = "";
        RecyclerView.ViewHolder viewHolder = mChatList.getListView().findViewHolderForAdapterPosition(position);
        if(viewHolder instanceof  ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) {
            ChatRoomAdapter.LeftInputAppointmentDriveViewHolder leftInputAppointmentDriveViewHolder = (ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) viewHolder;
            phone = leftInputAppointmentDriveViewHolder.input_phone.getText().toString();
        }

        MessageModel inputMessage = mChatRoomAdapter.getItem(position);
        if(inputMessage.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
            // The card click is reported with "1" for rows whose extra is "robot" and with "0" for
            // any other row.
            if("robot".equals(inputMessage.getExtra())) {
                PVUtil.im_chat_page_sj_card_click("1");
            }else{
                PVUtil.im_chat_page_sj_card_click("0");
            }
            AppointmentDriveInputMessage phoneMessage = (AppointmentDriveInputMessage) inputMessage.getMessageContent();
            phoneMessage.setPhoneNumber(phone);
            // Checks run in this order: phone format, then a chosen spec (non-zero id and
            // non-empty name), then a non-zero test-drive time. The first failure shows its toast
            // and stops the submit.
            if(TextUtils.isEmpty(phoneMessage.getPhoneNumber())) {
                showToastMessage("请填写正确的手机号");
            }else {
                String telRegex = "^[1][34578][0-9]{9}$";
                boolean result = Pattern.matches(telRegex,phoneMessage.getPhoneNumber());
                if(!result){
                    showToastMessage("请填写正确的手机号");
                }else {
                    if(phoneMessage.getCarSpecsId() == 0 || TextUtils.isEmpty(phoneMessage.getCarSpecsName())) {
                        showToastMessage("请选择试驾车型");
                    }else{
                        if(phoneMessage.getTestDriveTime() == 0) {
                            showToastMessage("请选择试驾时间");
                        }else{
                            mChatRoomPresenter.sendAppointmentDriveSubmitMessage(inputMessage, phoneMessage);
                        }
                    }
                }
            }
        }
    }

    private void clickTestDriveTime(int position) {
        // The position is saved for selectTestDriveTimeResult. The typed phone is copied into the
        // model first, so the row update after the picker carries the number typed so far.
        mSelectPosition = position;
        String phone = "";
        RecyclerView.ViewHolder viewHolder = mChatList.getListView().findViewHolderForAdapterPosition(position);
        if(viewHolder instanceof  ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) {
            ChatRoomAdapter.LeftInputAppointmentDriveViewHolder leftInputAppointmentDriveViewHolder = (ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) viewHolder;
            phone = leftInputAppointmentDriveViewHolder.input_phone.getText().toString();
        }

        MessageModel inputMessage = mChatRoomAdapter.getItem(position);
        if(inputMessage.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
            AppointmentDriveInputMessage phoneMessage = (AppointmentDriveInputMessage) inputMessage.getMessageContent();
            phoneMessage.setPhoneNumber(phone);
        }
        onYearMonthDayTimePicker();
    }

    private void clickCarSpecsName(int position) {
        // The position and UPDATE_CAR_SPECS are saved for selectCarSpecResult, which runs when the
        // spec picker returns.
        mSelectPosition = position;
        // As in clickTestDriveTime, the number typed so far is copied into the model before the
        // picker opens, so that updateData keeps it when the spec comes back.
        String phone = "";
        RecyclerView.ViewHolder viewHolder = mChatList.getListView().findViewHolderForAdapterPosition(position);
        if(viewHolder instanceof  ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) {
            ChatRoomAdapter.LeftInputAppointmentDriveViewHolder leftInputAppointmentDriveViewHolder = (ChatRoomAdapter.LeftInputAppointmentDriveViewHolder) viewHolder;
            phone = leftInputAppointmentDriveViewHolder.input_phone.getText().toString();
        }

        MessageModel inputMessage = mChatRoomAdapter.getItem(position);
        if(inputMessage.getObjectName().equals("AHLS:AppointmentDriveInputMsg")) {
            AppointmentDriveInputMessage phoneMessage = (AppointmentDriveInputMessage) inputMessage.getMessageContent();
            phoneMessage.setPhoneNumber(phone);

            if(phoneMessage != null) {
                mSelectCarSpecsType = UPDATE_CAR_SPECS;
                clickSelectCar(phoneMessage.getCarSeriesId(),phoneMessage.getCarSeriesName());
            }
        }
    }

    /**
     * Along with the URLs and start index, the tapped view's window position and size are passed
     * to the picture browser.
     */
    private void startBrowserPictureActivity(ImageView view, String[] imageUrls, int position) {
        Intent intent = new Intent(this, PictureBrowserActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("image_list", imageUrls);

        int location[] = new int[2];
        // 获取当前组件在窗口中的坐标
        view.getLocationInWindow(location);
        intent.putExtra("x", location[0]);
        intent.putExtra("y", location[1]);
        intent.putExtra("w", view.getWidth());
        intent.putExtra("h", view.getHeight());

        startActivity(intent);
    }

    private void clickReSendMessage(MessageModel messageModel) {
        // A resend goes through the superclass's confirmation dialog rather than being sent at
        // once.
        showResendDialog(messageModel);
    }

    @Override
    protected void updateDataSendState(String key, MessageModel data) {
        // The superclass update runs first, and then the row matching the key is updated in this
        // adapter.
        super.updateDataSendState(key, data);
        mChatRoomAdapter.updateDataSendState(key, data);
    }
}
