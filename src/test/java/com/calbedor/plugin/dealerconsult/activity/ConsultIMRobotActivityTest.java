/*
 * Exercises the robot consult screen under Robolectric. The test plays the robot by posting as
 * "im_robot" to the device id the screen connects with, either before open(), so messages come
 * from history, or afterwards, so they arrive by polling. Rows are located by object name and
 * content through indexOf and lastIndexOf, and holder() scrolls a row in before returning its view
 * holder. Picker results go in through deliver(), dialogs are driven by typePhone and
 * clickDialogButton, and pull() imitates a drag that loads older history. tearDown destroys
 * whatever activity the test opened.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.adapter.ConsultIMRobotAdapter;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.AskCustomerForInfoViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.RecommendQuestionOfImRobotViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.SendStatusViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.SimpleCityEntity;
import com.calbedor.plugin.dealerconsult.widget.refresh.AHRefreshableRecyclerView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The robot consult screen against the stand-in backend; the test plays the robot by posting as
 * "im_robot" to this device's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultIMRobotActivityTest {

    private ActivityController<ConsultIMRobotActivity> mController;
    private ConsultIMRobotActivity mActivity;
    private AHRefreshableRecyclerView mList;
    private String mDeviceId;

    @Before
    public void setUp() {
        TestServer.start();
        // The device id is the conversation id the screen uses; robot posts target it and history
        // lookups use it.
        mDeviceId = AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext());
    }

    @After
    public void tearDown() {
        // The controller stays null when a test fails before open().
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** Device-id connect, history, polling, the question-category card, the recommended car in the info card. */
    @Test
    public void openShowsHistoryCategoryCardAndPollsRobotReplies() throws Exception {
        // Posted before open(), so this greeting comes in with the history.
        robotSays("RC:TxtMsg", "{\"content\":\"您好，我是智能助手J35\"}");
        open(101);
        // The category card is waited for even though the test never posts it; it appears for
        // series 101.
        waitUntil(() -> indexOf("RC:TxtMsg", "您好，我是智能助手J35") >= 0 && indexOf("AHLS:RecommendQuestion2", null) >= 0);

        RecommendQuestionOfImRobotViewHolder card = (RecommendQuestionOfImRobotViewHolder) holder(indexOf("AHLS:RecommendQuestion2", null));
        assertEquals("关于星河S5，大家都在问", card.questionTitle.getText().toString());
        assertEquals("星河S5", card.carSeriesName.getText().toString());
        // The first child of the tab strip holds four category tabs.
        assertEquals(4, ((ViewGroup) card.questionCategoryTabs.getChildAt(0)).getChildCount());
        assertEquals("这款车现在最低多少钱？", tagText(card, 0));

        // A card the robot sends now arrives by polling, with the recommended car filled in.
        robotSays("AHLS:askForInfoMsg", "{\"text\":\"留下联系方式，帮您询底价\",\"questionType\":1,\"state\":0}");
        waitUntil(() -> indexOf("AHLS:askForInfoMsg", null) >= 0);
        AskCustomerForInfoViewHolder info = (AskCustomerForInfoViewHolder) holder(indexOf("AHLS:askForInfoMsg", null));
        // The recommended car is filled in after the card is shown, so the test waits for it.
        waitUntil(() -> holderText(info.selectSpecs).startsWith("星河S5"));
        assertEquals("留下联系方式，帮您询底价", info.greetingText.getText().toString());
    }

    /** A category tab, then a question: sent with its send state; a failed send is resent. */
    @Test
    public void questionOfCategoryIsSentAndResentAfterFailure() throws Exception {
        open(101);
        waitUntil(() -> indexOf("AHLS:RecommendQuestion2", null) >= 0);
        RecommendQuestionOfImRobotViewHolder card = (RecommendQuestionOfImRobotViewHolder) holder(indexOf("AHLS:RecommendQuestion2", null));
        ((ViewGroup) card.questionCategoryTabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("可以预约试驾吗？", tagText(card, 0));

        // While the backend cannot be reached, a tapped question first shows status "0" and then
        // "-1" once the send fails.
        TestServer.offline(() -> {
            card.tagLayout.getChildAt(0).performClick();
            assertEquals("0", question().getSentStatus());
            waitUntil(() -> "-1".equals(question().getSentStatus()));
        });
        // Back online, the failed row shows its fail marker; tapping it offers a resend dialog.
        SendStatusViewHolder sent = (SendStatusViewHolder) holder(indexOf("AHLS:AskQuestionMsg", "可以预约试驾吗？"));
        assertEquals(View.VISIBLE, sent.sendFail.getVisibility());
        sent.sendFail.performClick();
        clickDialogButton("重发");
        // The resend succeeded once the server has given the question an id.
        waitUntil(() -> question().getMessageId() > 0);
        assertEquals(View.GONE, ((SendStatusViewHolder) holder(indexOf("AHLS:AskQuestionMsg", "可以预约试驾吗？"))).sendFail.getVisibility());
    }

    /** Phone, city (7003) and a car other than the recommended one (7004) on the info card; submit sends them and the card shows it done. */
    @Test
    public void infoCardTakesPhoneCityAndCarAndSubmits() throws Exception {
        robotSays("AHLS:askForInfoMsg", "{\"text\":\"留下联系方式\",\"questionType\":2,\"state\":0}");
        open(101);
        waitUntil(() -> indexOf("AHLS:askForInfoMsg", null) >= 0
                && holderText(((AskCustomerForInfoViewHolder) holder(lastIndexOf("AHLS:askForInfoMsg"))).selectSpecs).startsWith("星河S5"));
        AskCustomerForInfoViewHolder info = (AskCustomerForInfoViewHolder) holder(lastIndexOf("AHLS:askForInfoMsg"));
        // The view R.id.bullshit starts an activity whose data string contains "agreement".
        info.itemView.findViewById(R.id.bullshit).performClick();
        assertTrue(shadowOf(mActivity).getNextStartedActivity().getDataString().contains("agreement"));

        typePhone(info, "13812345678");
        // The phone is shown masked with its first three and last four digits kept, so 13812345678
        // becomes 138****5678.
        assertEquals("138****5678", info.inputPhone.getText().toString());

        info.selectCity.performClick();
        Intent cityPicker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(LocationProvinceCityActivity.class.getName(), cityPicker.getComponent().getClassName());
        // Gson builds the city entity from JSON, as the city picker's result would carry it.
        SimpleCityEntity city = new Gson().fromJson("{\"cityId\":310100,\"cityName\":\"上海\"}", SimpleCityEntity.class);
        deliver(cityPicker, new Intent().putExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY, city));

        // The holder is fetched again because delivering the result rebinds the row.
        info = (AskCustomerForInfoViewHolder) holder(lastIndexOf("AHLS:askForInfoMsg"));
        info.selectSpecs.performClick();
        Intent carPicker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(SelectCarShellActivity.class.getName(), carPicker.getComponent().getClassName());
        deliver(carPicker, new Intent().putExtra("seriesId", 102).putExtra("seriesName", "星河L7")
                .putExtra("specId", 2002).putExtra("specName", "2023款 2.0T 尊享型"));

        AskCustomerForInfoViewHolder filled = (AskCustomerForInfoViewHolder) holder(lastIndexOf("AHLS:askForInfoMsg"));
        assertEquals("上海", filled.selectCity.getText().toString());
        // The series and spec names are joined with no separator.
        assertEquals("星河L72023款 2.0T 尊享型", filled.selectSpecs.getText().toString());

        filled.submitInfoBtn.performClick();
        // The submit row is added locally right away, so its index is known before the server has
        // answered.
        int row = indexOf("AHLS:submitInfoMsg", null);
        waitUntil(() -> adapter().getItem(row).getMessageId() > 0);
        // The robot's side of the history has to carry spec 2002, the car picked here rather than
        // the recommended one, in escaped form inside the content string.
        assertTrue(TestServer.historyAs("im_robot", mDeviceId).contains("\\\"specsId\\\":2002,"));
        assertEquals("138****5678", holderText(holder(row).itemView.findViewById(R.id.phone_number)));
        assertEquals("上海", holderText(holder(row).itemView.findViewById(R.id.city_name)));
        AskCustomerForInfoViewHolder done = (AskCustomerForInfoViewHolder) holder(lastIndexOf("AHLS:askForInfoMsg"));
        // After submitting, the card is disabled and shows the city with its label.
        assertFalse(done.submitInfoBtn.isEnabled());
        assertEquals("购车城市：上海", done.selectCity.getText().toString());
    }

    /** A robot reply's button opens the link it carries; a price reply shows its prices. */
    @Test
    public void robotReplyOpensItsLinkAndPriceReplyShows() throws Exception {
        // transactionPrice 0 makes the deal price show the "none yet" text and hides its unit.
        robotSays("AHLS:replyPriceMsg", "{\"text\":\"为您查到报价\",\"seriesName\":\"星河S5\",\"specsName\":\"2023款 1.5T 舒适型\","
                + "\"guidePrice\":10.98,\"nakedCarPrice\":9.5,\"transactionPrice\":0}");
        robotSays("AHLS:CommonIMRobotReplyMsg", "{\"text\":\"看看本地经销商报价\",\"btnText\":\"查看报价\",\"questionType\":1,"
                + "\"scheme\":\"autohome://dealer/pricelist?seriesid=101\"}");
        open(101);
        waitUntil(() -> indexOf("AHLS:CommonIMRobotReplyMsg", null) >= 0);

        View price = holder(lastIndexOf("AHLS:replyPriceMsg")).itemView;
        assertEquals("10.98", holderText(price.findViewById(R.id.guide_price)));
        assertEquals("9.5", holderText(price.findViewById(R.id.no_additional_price)));
        assertEquals("暂无", holderText(price.findViewById(R.id.deal_price)));
        assertEquals(View.GONE, price.findViewById(R.id.car_price_unit3).getVisibility());

        holder(lastIndexOf("AHLS:CommonIMRobotReplyMsg")).itemView.findViewById(R.id.consult_other_price).performClick();
        // The button starts an intent whose data is exactly the scheme string the reply carried.
        assertEquals("autohome://dealer/pricelist?seriesid=101", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }

    /** The info card checks the phone, then the car, then the city, and stops at the first failure. */
    @Test
    public void infoCardChecksPhoneThenCarThenCity() throws Exception {
        // Two info cards are posted; the second is the last row, and the first is used afterwards
        // for rebinding.
        robotSays("AHLS:askForInfoMsg", "{\"text\":\"另一张卡\",\"questionType\":3,\"state\":0}");
        robotSays("AHLS:askForInfoMsg", "{\"text\":\"留下联系方式\",\"questionType\":3,\"state\":0}");
        // No series: no recommended car fills the card.
        open(0);
        waitUntil(() -> indexOf("AHLS:askForInfoMsg", null) >= 0);
        AskCustomerForInfoViewHolder info = (AskCustomerForInfoViewHolder) holder(lastIndexOf("AHLS:askForInfoMsg"));

        // Each submit stops at the first missing field, in the order phone, car, city; no submit
        // row is created until all three are set.
        info.submitInfoBtn.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        typePhone(info, "13812345678");
        info.submitInfoBtn.performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        info.selectSpecs.performClick();
        deliver(shadowOf(mActivity).getNextStartedActivityForResult().intent, new Intent().putExtra("seriesId", 101)
                .putExtra("seriesName", "星河S5").putExtra("specId", 1001).putExtra("specName", "2023款 1.5T 舒适型"));
        info.submitInfoBtn.performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf("AHLS:submitInfoMsg", null));

        // the holder recycled for the other card, which has no car, keeps none of this card's
        adapter().bindViewHolder(info, indexOf("AHLS:askForInfoMsg", "另一张卡"));
        assertEquals("", info.selectSpecs.getText().toString());
    }

    /** A row rebound to a message whose user has no portrait shows the placeholder, not the last user's picture. */
    @Test
    public void reboundRowDropsThePreviousPortrait() throws Exception {
        String picture = TestServer.start() + "/img/portrait.png";
        // Posted by the device user, so both rows are the user's own messages; the first one's
        // portrait is served by the backend.
        TestServer.postAs(mDeviceId, "im_robot", "RC:TxtMsg", "{\"content\":\"有头像\",\"user\":{\"portrait\":\"" + picture + "\"}}");
        TestServer.postAs(mDeviceId, "im_robot", "RC:TxtMsg", "{\"content\":\"无头像\",\"user\":{\"portrait\":\"\"}}");
        open(101);
        waitUntil(() -> indexOf("RC:TxtMsg", "无头像") >= 0);
        BaseViewHolder row = (BaseViewHolder) holder(indexOf("RC:TxtMsg", "有头像"));
        // Waits until the portrait has loaded and replaced the placeholder drawable.
        waitUntil(() -> shadowOf(row.icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_user_man_40);
        adapter().bindViewHolder(row, indexOf("RC:TxtMsg", "无头像"));
        assertEquals(R.drawable.icon_user_man_40, shadowOf(row.icon.getDrawable()).getCreatedFromResId());
    }

    /** Pulls load older pages of 20 until a shorter page comes; then pulling loads no more. */
    @Test
    public void historyPageOfFewerThanTwentyEndsLoadingMore() throws Exception {
        // 25 messages; the first page brings the newest 20, so messages 1 to 5 are missing until
        // older history is loaded.
        for (int i = 1; i <= 25; i++) {
            robotSays("RC:TxtMsg", "{\"content\":\"第" + i + "条\"}");
        }
        open(101);
        waitUntil(() -> indexOf("RC:TxtMsg", "第25条") >= 0);
        assertEquals(-1, indexOf("RC:TxtMsg", "第1条"));
        boolean loading = true;
        // Each pull records whether it started a refresh, then waits for that refresh to end; the
        // loop stops at the first pull that starts none, and ten pulls at most are allowed.
        for (int pulls = 0; loading; pulls++) {
            assertTrue("loading more never ends", pulls < 10);
            pull();
            loading = mList.isDataRefreshing();
            waitUntil(() -> !mList.isDataRefreshing());
        }
        assertTrue(indexOf("RC:TxtMsg", "第1条") >= 0);
    }

    // ---- helpers ----

    private void open(int seriesId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultIMRobotActivity.class).putExtra("seriesid", seriesId);
        // setup() creates, starts and resumes the activity, which begins connecting and loading
        // history.
        mController = Robolectric.buildActivity(ConsultIMRobotActivity.class, intent).setup();
        mActivity = mController.get();
        mList = (AHRefreshableRecyclerView) mActivity.findViewById(R.id.chat_list);
    }

    private void robotSays(String objectName, String contentJson) throws Exception {
        TestServer.postAs("im_robot", mDeviceId, objectName, contentJson);
    }

    private ConsultIMRobotAdapter adapter() {
        return (ConsultIMRobotAdapter) mList.getListView().getAdapter();
    }

    /** The first row of this object name whose content JSON or greetings mention the text (any row when null). */
    private int indexOf(String objectName, String text) {
        // Content is compared as its Gson JSON, so the text can be anywhere in the message's
        // fields.
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            MessageModel model = adapter().getItem(i);
            if (objectName.equals(model.getObjectName())
                    && (text == null || new Gson().toJson(model.getMessageContent()).contains(text))) {
                return i;
            }
        }
        return -1;
    }

    /** The question the category test sends, looked up each time: a history page that lands later goes above it. */
    private MessageModel question() {
        return adapter().getItem(indexOf("AHLS:AskQuestionMsg", "可以预约试驾吗？"));
    }

    private int lastIndexOf(String objectName) {
        int last = -1;
        // Every match overwrites the one before, so the value left at the end is the highest
        // matching position, or -1.
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            last = objectName.equals(adapter().getItem(i).getObjectName()) ? i : last;
        }
        return last;
    }

    private RecyclerView.ViewHolder holder(int position) {
        // Scrolling and idling lay the row out, so the holder lookup below finds a bound holder.
        mList.getListView().scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = mList.getListView().findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    private static String holderText(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String tagText(RecommendQuestionOfImRobotViewHolder card, int index) {
        return holderText(card.tagLayout.getChildAt(index).findViewById(R.id.question_tag));
    }

    private void deliver(Intent request, Intent result) {
        // Sends the result to the activity for that request intent and idles so the row is
        // rebound.
        shadowOf(mActivity).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    private void typePhone(AskCustomerForInfoViewHolder info, String phone) {
        // Tapping the phone field opens the input dialog; the typed number is confirmed with the
        // done button.
        info.inputPhone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_dialog_phone)).setText(phone);
        dialog.findViewById(R.id.input_dialog_done).performClick();
    }

    private void clickDialogButton(String text) {
        // The buttons are taken to be the last child of the dialog's root layout, and every child
        // whose text matches gets clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (text.equals(holderText(row.getChildAt(i)))) {
                row.getChildAt(i).performClick();
            }
        }
    }

    /** Drags the list down from its top and lets go, as a finger does. */
    private void pull() {
        // The pull must start at the top of the list, otherwise the drag would scroll the list
        // instead of pulling it.
        mList.getListView().scrollToPosition(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 60 and then 600, up at 600: a 590-pixel downward drag over 30 ms.
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
