/*
 * Robolectric tests that drive the online consult screen against TestServer: they post messages as
 * the robot's conversation and read back what the screen sends to it. Each test calls open(),
 * which builds the activity and waits until the question card is listed and the hello has reached
 * the robot. Helpers then find rows by object name and content, scroll them into view to get bound
 * holders, and inspect those holders and the dialogs they open. User and city travel as system
 * properties, set in setUp and cleared in tearDown. A test that changes the city must do so before
 * open() or robotSays(), because robot() reads the city property on every call.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.adapter.ConsultOnlineAdapter;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.CountdownViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.DistributiveDealersViewHolder;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.RecommendQuestionViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.model.BargainInfo;
import com.calbedor.plugin.dealerconsult.model.DealerInfoForMoreResult;
import com.calbedor.plugin.dealerconsult.servant.GetBargainInfoServant;
import com.calbedor.plugin.dealerconsult.widget.dialog.MoreDealers2Dialog;
import com.calbedor.plugin.dealerconsult.widget.dialog.PriceCutDialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;

import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online consult screen against the stand-in backend, signed in as user 10001 in Beijing; the
 * test plays the consult robot ("icsapp_robot|<city>|<series>") and the dealers by posting as them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultOnlineActivityTest {

    /**
     * Property keys, paired index by index with the values array in setUp; tearDown clears the
     * same keys.
     */
    private static final String[] SETTINGS = {"stub.user.id", "stub.user.token", "stub.user.phone", "stub.city.id", "stub.city.name"};

    /**
     * Set by open(); tearDown only winds the activity down when a test actually opened it.
     */
    private ActivityController<ConsultOnlineActivity> mController;
    private ConsultOnlineActivity mActivity;
    private AHRefreshableRecyclerView mList;

    @Before
    public void setUp() throws Exception {
        // The server is started before the properties are set.
        TestServer.start();
        // The click guard's last click survives from earlier tests in this sandbox, while the clock starts over.
        Field lastClick = ClickUtil.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        // The field is static, so the instance argument is null.
        lastClick.setLong(null, -1);
        // These values must stay in SETTINGS order; user 10001 is also the targetId that
        // robotReads queries.
        String[] values = {"10001", "login-10001", "13800000001", "110100", "北京"};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // Runs the lifecycle down in order so the screen's polling and timers stop before the
            // next test starts.
            mController.pause().stop().destroy();
        }
        for (String key : SETTINGS) {
            // Clearing matters because some tests switch the city to 310100; otherwise the next
            // test's robot id would carry that city.
            System.clearProperty(key);
        }
    }

    /** History, the question card with its bargain line, polling on the robot's target, the quiet hello. */
    @Test
    public void openShowsQuestionCardAfterHistoryAndPollsTheRobot() throws Exception {
        // Set before robotSays and open, so the robot id and the screen both use the Shanghai
        // conversation.
        System.setProperty("stub.city.id", "310100");
        System.setProperty("stub.city.name", "上海");
        robotSays(101, "RC:TxtMsg", "{\"content\":\"上次的回答J27\"}");
        open(101);
        // The hello reached the robot, since open() waits for it, yet it never appears as a row in
        // the list.
        assertEquals(-1, indexOf("AHLS:SayHelloFurtively", null));
        assertTrue(indexOf("RC:TxtMsg", "上次的回答J27") >= 0);
        assertTrue(indexOf("RC:TxtMsg", "上次的回答J27") < indexOf("AHLS:RecommendQuestion", null));

        // The bargain line arrives after the card itself, so the test waits for its visibility
        // before reading the card.
        waitUntil(() -> card().wantABargain.getVisibility() == View.VISIBLE);
        RecommendQuestionViewHolder card = card();
        assertEquals("您好，我是星河S5的购车顾问，想了解什么？", text(card.questionTip));
        assertEquals("上海", text(card.cityName));
        assertTrue(text(card.monthDealInfo).startsWith("上海星河S5上月最低成交价"));
        assertEquals("我要砍价", text(card.wantABargain));
        assertEquals(4, card.tagLayout.getChildCount());

        // Posted after the screen is open, so this row can only appear through the screen's
        // polling.
        robotSays(101, "RC:TxtMsg", "{\"content\":\"新的回答J27\"}");
        waitUntil(() -> indexOf("RC:TxtMsg", "新的回答J27") >= 0);
    }

    /** A recommended question is sent with its send state and reaches the robot. */
    @Test
    public void questionIsSentWithItsSendState() throws Exception {
        open(102);
        // Tapping a recommended tag sends it as a question and disables the tag, so it cannot be
        // sent twice.
        card().tagLayout.getChildAt(0).performClick();
        int row = indexOf("AHLS:ConsultQuestionMsg", "这款车现在最低多少钱？");
        // Status "0" is the state right after the tap; the message id becomes positive only once
        // the server has accepted the message.
        assertEquals("0", adapter().getItem(row).getSentStatus());
        assertFalse(card().tagLayout.getChildAt(0).isEnabled());
        waitUntil(() -> adapter().getItem(row).getMessageId() > 0);
        // Cursor 0 reads everything the user has sent the robot.
        assertTrue(robotReads(102, 0).contains("这款车现在最低多少钱？"));
    }

    /** A dealer on a distributed card (7), a quick-answer card (10) or a contacted card (9) opens its chat. */
    @Test
    public void dealerOnACardOpensItsChatWithTheCardsSource() throws Exception {
        open(201);
        // quickAnswer 1, 2 and 1 with moreDealer false; the expected sources in order are 7, 10
        // and 9.
        robotSays(201, "AHLS:DistributiveDealersMsg", dealersCard("已为您分发给经销商", 1, false, 303));
        robotSays(201, "AHLS:DistributiveDealersMsg", dealersCard("经销商抢单成功", 2, false, 303));
        robotSays(201, "AHLS:ContactedDealersMsg", dealersCard("您聊过的经销商", 1, false, 303));
        // The contacted card is posted last, so once it is listed the two cards before it are
        // listed too.
        waitUntil(() -> indexOf("AHLS:ContactedDealersMsg", null) >= 0);
        String[] cards = {"已为您分发给经销商", "经销商抢单成功", "您聊过的经销商"};
        String[] sources = {"7", "10", "9"};
        for (int i = 0; i < cards.length; i++) {
            int row = indexOf(i < 2 ? "AHLS:DistributiveDealersMsg" : "AHLS:ContactedDealersMsg", cards[i]);
            DistributiveDealersViewHolder card = (DistributiveDealersViewHolder) holder(row);
            // moreDealer is false on every card, so the "more dealers" tip stays hidden.
            assertEquals(View.GONE, card.moreDealersTip.getVisibility());
            card.dealerList.getChildAt(0).performClick();
            // getNextStartedActivity consumes the intent, so each pass through the loop sees only
            // the chat its own tap started.
            Intent chat = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("303", chat.getData().getQueryParameter("dealerid"));
            assertEquals(sources[i], chat.getData().getQueryParameter("sourceid"));
        }
    }

    /** "More dealers" lists the series' other dealers from the backend; chatting opens one (8) and closes the list. */
    @Test
    public void moreDealersListsTheOthersAndOpensAChat() throws Exception {
        open(101);
        // moreDealer true shows the tip; dealer 301 is the one already on the card.
        robotSays(101, "AHLS:DistributiveDealersMsg", dealersCard("为您推荐以下经销商J30", 1, true, 301));
        waitUntil(() -> indexOf("AHLS:DistributiveDealersMsg", "J30") >= 0);
        DistributiveDealersViewHolder card = (DistributiveDealersViewHolder) holder(indexOf("AHLS:DistributiveDealersMsg", "J30"));
        card.moreDealersTip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView dealers = (RecyclerView) dialog.findViewById(R.id.more_dealers_recyclerview);
        // The dialog fills its list from the backend after it opens, so the test waits for a first
        // row.
        waitUntil(() -> dealers.getChildCount() > 0);
        assertEquals("星河海淀店", text(dealers.getChildAt(0).findViewById(R.id.dealer_label)));
        // The dealer already on the card is left out of the dialog's list.
        assertEquals(-1, listedIds(dealers).indexOf("301"));
        dealers.getChildAt(0).findViewById(R.id.dealer_chat).performClick();
        Intent chat = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("302", chat.getData().getQueryParameter("dealerid"));
        assertEquals("8", chat.getData().getQueryParameter("sourceid"));
        assertFalse(dialog.isShowing());

        // Reopens the dialog to check that the close button also dismisses it.
        card.moreDealersTip.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_dealers_dialog_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** After a bargain the city's dealers are offered; confirming asks exactly the listed dealers. */
    @Test
    public void confirmedDealersAreAskedThroughTheRobot() throws Exception {
        open(101);
        PriceCutDialog bargain = openBargain();
        type(bargain, "3000");
        bargain.findViewById(R.id.price_cut_submit).performClick();
        // Submitting the bargain opens the dealer-choice dialog, so it is the latest dialog.
        MoreDealers2Dialog dialog = (MoreDealers2Dialog) ShadowDialog.getLatestDialog();
        RecyclerView dealers = (RecyclerView) dialog.findViewById(R.id.more_dealers_recyclerview);
        // Lets the dialog's dealer request finish and lay out before the ids are collected.
        idle();
        String listed = listedIds(dealers);
        assertTrue(listed, Arrays.asList(listed.split(",")).containsAll(Arrays.asList("301", "302")));
        // The cursor is taken before confirming, so the read that follows only sees the message
        // the confirm sends.
        long mark = robotCursor(101);
        dialog.findViewById(R.id.item_selected_confirm).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> robotReads(101, mark).contains("AHLS:ConsultConcreteDealersMsg"));
        // The content JSON travels as an escaped string inside the reply, hence the escaped
        // quotes; the dealers field must equal the listed ids joined with commas.
        assertTrue(robotReads(101, mark).contains("\\\"dealers\\\":\\\"" + listed + "\\\""));
    }

    /** The bargain dialog shows the spec's prices, reloads them for another spec, and submits the request. */
    @Test
    public void bargainShowsPricesChangesSpecAndSubmits() throws Exception {
        open(101);
        PriceCutDialog dialog = openBargain();
        assertEquals("2023款 1.5T 舒适型", text(dialog.carSpecName));
        // 12.98万 is 129800, the guide price that bargainAmountLimits types as its ceiling.
        assertEquals("12.98万", text(dialog.findViewById(R.id.car_price4)));

        dialog.changeCarSpec.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(SelectSeriesAndSpecActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(101, picker.intent.getIntExtra("series_id", 0));
        assertEquals(PriceCutDialog.REQUEST_SELECT_CAR_SPECS, picker.requestCode);
        // Feeds the picker's result back to the activity as if a spec had been chosen; the dialog
        // then reloads prices for spec 1002.
        shadowOf(mActivity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("seriesId", 101)
                .putExtra("seriesName", "星河S5").putExtra("specId", 1002).putExtra("specName", "2023款 1.5T 豪华型"));
        waitUntil(() -> "14.58万".equals(text(dialog.findViewById(R.id.car_price4))));
        assertEquals("2023款 1.5T 豪华型", text(dialog.carSpecName));

        type(dialog, "5000");
        // 14.58万 less 5000 is 14.08万.
        assertEquals("14.08万", text(dialog.findViewById(R.id.car_price3)));
        dialog.findViewById(R.id.price_cut_submit).performClick();
        assertFalse(dialog.isShowing());
        // The sent bargain is appended as the last row.
        int row = adapter().getAdapterItemCount() - 1;
        assertEquals("我的砍价", text(holder(row).itemView.findViewById(R.id.greeting)));
        assertEquals("星河S5 2023款 1.5T 豪华型", text(holder(row).itemView.findViewById(R.id.spec_name)));
        waitUntil(() -> adapter().getItem(row).getMessageId() > 0);
        // Once the bargain message is accepted, the card's bargain entrance is hidden.
        assertEquals(View.GONE, card().wantABargain.getVisibility());
    }

    /** A countdown shows its ticking row, a new one replaces it, and the row goes at zero. */
    @Test
    public void countdownRowTicksAndGoesAtZero() throws Exception {
        open(102);
        long now = System.currentTimeMillis();
        // An end 100 seconds after now shows 01 in the first countdown field.
        robotSays(102, "AHLS:CountdownMsg", "{\"content\":\"抢答将开始\",\"currentTime\":" + now + ",\"endTime\":" + (now + 100000) + "}");
        waitUntil(() -> indexOf("AHLS:CountdownMsg", null) >= 0);
        CountdownViewHolder replaced = (CountdownViewHolder) holder(indexOf("AHLS:CountdownMsg", null));
        assertEquals("01", text(replaced.countdown));
        // The second countdown ends 3 seconds after now: the first field shows 00 and the second
        // 01 to 03.
        robotSays(102, "AHLS:CountdownMsg", "{\"content\":\"经销商抢答中\",\"currentTime\":" + now + ",\"endTime\":" + (now + 3000) + "}");
        waitUntil(() -> indexOf("AHLS:CountdownMsg", "经销商抢答中") >= 0);
        // The new countdown replaces the old row rather than adding a second one.
        assertEquals(-1, indexOf("AHLS:CountdownMsg", "抢答将开始"));
        CountdownViewHolder row = (CountdownViewHolder) holder(indexOf("AHLS:CountdownMsg", null));
        assertEquals("经销商抢答中", text(row.content));
        assertEquals("00", text(row.countdown));
        assertTrue(text(row.countdown2).matches("0[1-3]"));
        // the replaced row's holder, recycled for the new countdown, gets none of the old one's ticks
        adapter().bindViewHolder(replaced, indexOf("AHLS:CountdownMsg", null));
        // The assertion runs each time the condition is checked, so any tick the old countdown
        // writes into this holder fails at once; the wait ends when the row leaves at zero.
        waitUntil(() -> {
            assertEquals("00", text(replaced.countdown));
            return indexOf("AHLS:CountdownMsg", null) < 0;
        });
    }

    /** The unread count shows on "my messages", which opens the conversation list. */
    @Test
    public void unreadBadgeShowsAndOpensMyMessages() throws Exception {
        // A dealer's message is posted before opening, so the unread count is at least 1.
        TestServer.postAs("icsapp_304", "10001", "RC:TxtMsg", "{\"content\":\"您好，有什么可以帮您J34\"}");
        open(101);
        TextView badge = (TextView) mActivity.findViewById(R.id.my_unread_msg);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(text(badge)) >= 1);
        mActivity.findViewById(R.id.mymessage).performClick();
        Intent records = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DealerConversationRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The conversation list receives sourceid 1, the same value the screen was opened with.
        assertEquals(1, records.getIntExtra("sourceid", 0));
    }

    /** A bargain title's placeholder whose field the answer leaves out shows empty. */
    @Test
    public void bargainPlaceholderOfAMissingFieldIsEmpty() throws Exception {
        // Parses the reply directly, with no activity involved.
        BargainInfo info = new GetBargainInfoServant().parseData(
                "{\"returncode\":0,\"message\":\"\",\"result\":{\"title\":\"{seriesName}暂无成交价\"}}").getResult();
        // The seriesName placeholder becomes an empty coloured span because the result has no such
        // field.
        assertEquals("<font color='#000018'></font>暂无成交价", info.getFormattedTitle());
    }

    /** A leading 0 is refused, typing past the guide price is undone, submit refuses nothing and more than 20%. */
    @Test
    public void bargainAmountLimits() throws Exception {
        open(101);
        PriceCutDialog dialog = openBargain();
        EditText amount = (EditText) dialog.findViewById(R.id.input_price_diff);
        // Submitting with nothing typed only shows a toast.
        dialog.findViewById(R.id.price_cut_submit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(dialog, "0");
        // A lone leading 0 is removed as soon as it is typed.
        assertEquals("", amount.getText().toString());
        type(dialog, "129800");
        // 129800 is the guide price; one more digit would give 1298001, so the digit is undone and
        // the toast shown.
        type(dialog, "1");
        assertEquals("您输入的金额过大", ShadowToast.getTextOfLatestToast());
        assertEquals("129800", amount.getText().toString());
        dialog.findViewById(R.id.price_cut_submit).performClick();
        // 129800 is more than 20% of 129800, so submit refuses and the dialog stays open.
        assertEquals("您期望优惠金额过大，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        amount.setText("");
        // 25960 is exactly 20% of 129800 and is accepted, so the limit includes equality.
        type(dialog, "25960");
        dialog.findViewById(R.id.price_cut_submit).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Price up is offered only when the guide price is below the dealers' price; switching clears the amount. */
    @Test
    public void bargainDirectionLockedUnlessGuideIsBelowDealerPrice() throws Exception {
        System.setProperty("stub.city.id", "310100");
        System.setProperty("stub.city.name", "上海");
        open(102);
        PriceCutDialog dialog = openBargain();
        // For the first spec the direction is fixed to price down and cannot be tapped.
        assertFalse(dialog.addOrReduct.isClickable());
        assertEquals("期望优惠", text(dialog.addOrReduct));

        // 星河S5 2.0T is sold by no dealer in Shanghai, so the 星河L7 dealer price (21.28万) stands against its 16.98万.
        dialog.changeCarSpec.performClick();
        shadowOf(mActivity).receiveResult(shadowOf(mActivity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("seriesId", 101).putExtra("seriesName", "星河S5").putExtra("specId", 1003)
                        .putExtra("specName", "2024款 2.0T 旗舰型"));
        waitUntil(() -> dialog.addOrReduct.isClickable());
        // The guide price 16.98万 is below the dealer price 21.28万, so price up is offered and
        // becomes the default.
        assertEquals("期望加价", text(dialog.addOrReduct));
        type(dialog, "1000");
        dialog.addOrReduct.performClick();
        // The direction popup is kept in the button's tag, which is how the test reaches its
        // options.
        PopupWindow popup = (PopupWindow) dialog.addOrReduct.getTag();
        popup.getContentView().findViewById(R.id.price_down_option).performClick();
        assertEquals("期望优惠", text(dialog.addOrReduct));
        // Switching direction clears the amount typed before.
        assertEquals("", ((EditText) dialog.findViewById(R.id.input_price_diff)).getText().toString());
        assertFalse(popup.isShowing());
    }

    // ---- helpers ----

    private static String dealersCard(String content, int quickAnswer, boolean moreDealer, int dealerId) {
        // The content text is spliced in unescaped, so it must not contain quotes or backslashes.
        return "{\"content\":\"" + content + "\",\"quickAnswer\":" + quickAnswer + ",\"moreDealer\":" + moreDealer
                + ",\"list\":[{\"dealerId\":" + dealerId + ",\"dealerName\":\"经销商" + dealerId + "\",\"seriesId\":\"101\"}]}";
    }

    /** The ids of the dealers a dealer dialog lists, scrolled through, joined with commas. */
    private String listedIds(RecyclerView dealers) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < dealers.getAdapter().getItemCount(); i++) {
            // A row has a holder only once it is scrolled into view and laid out; an empty list
            // gives an empty string.
            dealers.scrollToPosition(i);
            idle();
            View chat = dealers.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.dealer_chat);
            // The chat button's tag holds the row's dealer record, which carries the id.
            ids.append(i > 0 ? "," : "").append(((DealerInfoForMoreResult) chat.getTag()).getDealerId());
        }
        return ids.toString();
    }

    /** Taps the card's bargain entrance and waits for the spec's prices. */
    private PriceCutDialog openBargain() throws Exception {
        // Waits for the bargain line, since the entrance is hidden until then.
        waitUntil(() -> card().wantABargain.getVisibility() == View.VISIBLE);
        card().wantABargain.performClick();
        PriceCutDialog dialog = (PriceCutDialog) ShadowDialog.getLatestDialog();
        // The spec name is filled only after the prices load, so a non-empty name means the dialog
        // is ready.
        waitUntil(() -> dialog.carSpecName.getText().length() > 0);
        return dialog;
    }

    /** Types the digits one by one, as the keyboard does. */
    private static void type(PriceCutDialog dialog, String digits) {
        EditText amount = (EditText) dialog.findViewById(R.id.input_price_diff);
        for (char c : digits.toCharArray()) {
            // Appending one character at a time lets the dialog's text checks run per keystroke,
            // which the leading-zero and ceiling rules rely on.
            amount.getText().append(c);
        }
    }

    private void idle() {
        // Runs every pending main-thread task, including posted layout and adapter work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The question card's row as now bound (rows above it come and go). */
    private RecommendQuestionViewHolder card() {
        // The index is looked up again on every call, because rows inserted above the card shift
        // its position.
        return (RecommendQuestionViewHolder) holder(indexOf("AHLS:RecommendQuestion", null));
    }

    /** Opens the screen and waits for the question card and the quiet hello, sent once the first history page is in. */
    private void open(int seriesId) throws Exception {
        // The mark is taken before the screen exists, so the hello it waits for must be one this
        // opening sent.
        long mark = robotCursor(seriesId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultOnlineActivity.class)
                .putExtra("seriesid", seriesId).putExtra("sourceid", 1);
        // setup() takes the activity through create, start and resume, which starts its history
        // load.
        mController = Robolectric.buildActivity(ConsultOnlineActivity.class, intent).setup();
        mActivity = mController.get();
        mList = (AHRefreshableRecyclerView) mActivity.findViewById(R.id.chat_list);
        waitUntil(() -> indexOf("AHLS:RecommendQuestion", null) >= 0
                && robotReads(seriesId, mark).contains("AHLS:SayHelloFurtively"));
    }

    private static String robot(int seriesId) {
        // The robot id includes the current city, so the same series in another city is a separate
        // conversation.
        return "icsapp_robot|" + System.getProperty("stub.city.id") + "|" + seriesId;
    }

    private void robotSays(int seriesId, String objectName, String contentJson) throws Exception {
        TestServer.postAs(robot(seriesId), "10001", objectName, contentJson);
    }

    /** The newest message id of the robot's conversation. */
    private long robotCursor(int seriesId) throws Exception {
        // The greedy leading pattern makes the last oldestMessageId in the reply win; without a
        // match replaceAll returns the whole reply and parseLong throws.
        return Long.parseLong(robotReads(seriesId, -1).replaceAll("(?s).*\"oldestMessageId\":(\\d+).*", "$1"));
    }

    /** What the user has sent the robot after the cursor, as the robot polls it. */
    private String robotReads(int seriesId, long cursor) throws Exception {
        // The robot id is URL-encoded because it contains '|' separators.
        String form = "senderId=" + URLEncoder.encode(robot(seriesId), "UTF-8") + "&targetId=10001&oldestMessageId=" + cursor;
        return TestServer.post("/api/im/getMessage", form);
    }

    private ConsultOnlineAdapter adapter() {
        return (ConsultOnlineAdapter) mList.getListView().getAdapter();
    }

    /** The first row of this object name whose content JSON mentions the text (any row when null). */
    private int indexOf(String objectName, String text) {
        // Scans from the top, so the first matching row wins; returns -1 when none matches.
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            MessageModel model = adapter().getItem(i);
            if (objectName.equals(model.getObjectName())
                    && (text == null || new Gson().toJson(model.getMessageContent()).contains(text))) {
                return i;
            }
        }
        return -1;
    }

    private RecyclerView.ViewHolder holder(int position) {
        // The first idle applies pending list changes before scrolling; the second binds the
        // scrolled row.
        idle();
        mList.getListView().scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = mList.getListView().findViewHolderForAdapterPosition(position);
        // A row that is not laid out has no holder, so a bad position fails here with its number.
        assertNotNull("row " + position, holder);
        return holder;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
