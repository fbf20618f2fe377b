/*
 * Drives the dealer chat screen under Robolectric as a signed-in user, with TestServer posting the
 * dealer's side of each conversation either before the screen opens, so it loads from history, or
 * afterwards, so it arrives live. Every test first goes through open(), which has the dealer post
 * a unique greeting and then pumps the main looper until that greeting row shows. Rows are found
 * by object name through last() and row(), and clicks go through click(), which first moves the
 * clock past the double-click guard. Pickers are answered with pick() and input dialogs with
 * enter(). reopen() destroys the screen and opens it again, so a test can check states that are
 * read back from history.
 */
package com.calbedor.plugin.dealerconsult;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity;
import com.calbedor.plugin.dealerconsult.adapter.ChatRoomAdapter;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.BaseViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectPriceResultMessage;
import com.calbedor.plugin.dealerconsult.util.SPUtil;
import com.calbedor.plugin.dealerconsult.widget.refresh.AHRefreshableRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dealer chat's cards as a signed-in user drives them, against the stand-in
 * backend, with the dealer's side posted to it as the dealer would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ChatRoomCardsTest {

    /**
     * Every dealer post targets this id, so dealer messages land in this user's conversation; the
     * token "login-" plus this id has the same form TestServer.postAs uses when it signs in a
     * numeric sender.
     */
    private static final String USER = "10002";
    /**
     * The phone cards show this number prefilled, and the secret card shows it masked with only
     * the first three and last four digits kept.
     */
    private static final String PHONE = "13900000002";
    /**
     * Kept so that reopen() can tear the current screen down before it opens a new one.
     */
    private ActivityController<ChatRoomActivity> controller;
    private ChatRoomActivity activity;
    /**
     * The intent of the last open(); reopen() reads the dealer id back from it.
     */
    private Intent opened;

    @Before
    public void setUp() {
        // start() only launches the backend on the first call in the JVM, so calling it in every
        // setUp costs nothing afterwards.
        TestServer.start();
        // These properties make USER the signed-in user for the screen; they are set before any
        // open() builds the activity.
        System.setProperty("stub.user.id", USER);
        System.setProperty("stub.user.token", "login-" + USER);
        System.setProperty("stub.user.phone", PHONE);
        // the double-click guard keeps the last click of the test before, while the clock starts again
        ClickUtil.isFastDoubleClick();
    }

    @After
    public void tearDown() {
        // Cleared after each test so the next test class in the same JVM does not inherit the
        // user; stub.debug is set only by the debug-switch test.
        System.clearProperty("stub.user.id");
        System.clearProperty("stub.user.token");
        System.clearProperty("stub.user.phone");
        System.clearProperty("stub.debug");
    }

    // ---- jobs ----

    @Test
    public void sendsTheIntendedCarAsACardWithItsOptions() throws Exception {
        // Dealer 301 with no series and no source, so the pickers are expected to be opened with
        // series 0.
        open(301, 0, 0);
        click(activity.findViewById(R.id.action_more));
        click(activity.findViewById(R.id.selectcar));
        // pick() checks that this request code was used and that the series extra is 0, then
        // returns the chosen car the way the picker would.
        pick(ChatRoomActivity.REQUEST_SELECT_INTENT_SPECS, 301, 0, new Intent().putExtra("seriesId", 101)
                .putExtra("seriesName", "星河S5").putExtra("specId", 1002).putExtra("specName", "2023款 1.5T 豪华型").putExtra("price", "13.98万"));
        // sent() waits until the server has assigned the card an id, which proves the backend
        // accepted it.
        View card = sent("AHLS:CarCardMsg");
        assertEquals("星河S5", text(card, R.id.car_name));
        assertEquals("2023款 1.5T 豪华型", text(card, R.id.car_spec_name));
        // series and spec known: the drive option goes at once
        click(card.findViewById(R.id.drive_option));
        // No activity was started for a result, meaning no picker opened; the drive message was
        // built directly from the card's series and spec.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The content is the appointment text with the series name inside it, then a newline, then
        // the spec name.
        assertEquals("预约星河S5试驾\n2023款 1.5T 豪华型", text(sent("AHLS:AppointmentDriveMsg"), R.id.content));
    }

    @Test
    public void sendsTheOfferedSeriesCard() throws Exception {
        // Opened with series 101 and source 4; with these values the chat shows a row offering
        // that series as a card.
        open(301, 101, 4);
        View offer = row("AHLS:SendCarCardMsg");
        assertEquals("星河S5", text(offer, R.id.car_name));
        // A one-element array, so the anonymous observer below can write the removed position back
        // to the test.
        final int[] removed = {-1};
        adapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] = positionStart;
            }
        });
        // The offer's position is read before the click, because removing the row shifts every row
        // after it.
        int position = last("AHLS:SendCarCardMsg");
        click(offer.findViewById(R.id.send_card));
        // the list is told the offer's row went, not that it changed
        assertEquals(position, removed[0]);
        assertEquals("星河S5", text(sent("AHLS:CarCardMsg"), R.id.car_name));
        // Once the card is sent, no offer row is left in the list.
        assertEquals(-1, last("AHLS:SendCarCardMsg"));
    }

    @Test
    public void optionsOnDealerAndPriceCutCardsAndTheDealersRepliesShow() throws Exception {
        // All three cards are posted before open(), so they reach the screen through the history
        // load.
        dealer(302, "AHLS:DealerCarCardMsg", "{\"carSeriesId\":101,\"seriesName\":\"星河S5\",\"price\":\"12.58万起\"}");
        // This one is posted by the user to the dealer, so postAs signs the user in first and the
        // card shows as the user's own message.
        TestServer.postAs(USER, "icsapp_302", "AHLS:PriceCutRequestMsg", "{\"title\":\"砍价\",\"carSeriesId\":101,\"carSeriesName\":\"星河S5\","
                + "\"carSpecsId\":1001,\"carSpecsName\":\"2023款 1.5T 舒适型\",\"guidancePrice\":129800,\"desiredNakedCarPrice\":120000,\"desiredFavorableAmount\":9800}");
        dealer(302, "AHLS:PriceCutResultMsg", "{\"title\":\"可以\",\"carSeriesId\":101,\"carSeriesName\":\"星河S5\",\"carSpecsId\":1003,"
                + "\"carSpecsName\":\"2024款 2.0T 旗舰型\",\"guidancePrice\":179800,\"desiredNakedCarPrice\":172800,\"desiredFavorableAmount\":7000,\"discountDesc\":\"本月提车\"}");
        open(302, 0, 0);
        // the dealer's card names no spec: the spec picker comes first
        click(row("AHLS:DealerCarCardMsg").findViewById(R.id.store_option));
        // The dealer card carries series 101, so the spec picker must be opened with that series.
        pick(ChatRoomActivity.REQUEST_SELECT_CAR_SPECS, 302, 101, new Intent().putExtra("seriesId", 101)
                .putExtra("seriesName", "星河S5").putExtra("specId", 1002).putExtra("specName", "2023款 1.5T 豪华型"));
        assertEquals("查看星河S5库存\n2023款 1.5T 豪华型", text(sent("AHLS:SelectStockMsg"), R.id.content));
        // The price-cut request already names a spec, so the price query goes out at once with
        // that spec and opens no picker.
        click(row("AHLS:PriceCutRequestMsg").findViewById(R.id.price_option));
        assertEquals("查看星河S5报价\n2023款 1.5T 舒适型", text(sent("AHLS:SelectPriceMsg"), R.id.content));
        // The result card uses its own spec 1003, not the one from the request, in the drive text.
        click(row("AHLS:PriceCutResultMsg").findViewById(R.id.drive_option));
        assertEquals("预约星河S5试驾\n2024款 2.0T 旗舰型", text(sent("AHLS:AppointmentDriveMsg"), R.id.content));
        // The only picker, the one for the stock option, was already used up by pick(), so no
        // other picker was opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // These replies come after the screen is open and arrive live; the wait is only on the
        // last one posted, and the two before it are expected to be shown by then.
        dealer(302, "AHLS:SelectStockResultMsg", "{\"content\":\"豪华型现车3台\"}");
        dealer(302, "AHLS:SelectPriceMResultsg", "{\"title\":\"舒适型报价\",\"guidancePrice\":\"12.98万\",\"favorablePrice\":\"0.50万\","
                + "\"referencePrice\":\"12.48万\",\"favorablePriceValue\":5000}");
        dealer(302, "AHLS:LiveCardMsg", "{\"title\":\"直播看车\"}");
        waitUntil(() -> last("AHLS:LiveCardMsg") >= 0);
        assertEquals("豪华型现车3台", text(row("AHLS:SelectStockResultMsg"), R.id.content));
        // A type the screen cannot show is rendered with this fallback text.
        assertTrue(text(row("AHLS:LiveCardMsg"), R.id.content).startsWith("当前版本暂不支持查看此消息"));
        View price = row("AHLS:SelectPriceMResultsg");
        assertEquals("12.48万", text(price, R.id.reference_price));
        // With a favorable value of 5000, the guidance price is drawn struck through; the mask
        // checks only the strike and anti-alias flags, so other paint flags do not matter.
        assertEquals("优惠", text(price, R.id.favorable_price_title));
        TextView guidance = price.findViewById(R.id.guidance_price);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG,
                guidance.getPaintFlags() & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        // the row's holder rebound to an even price shows the guidance price uncrossed
        int position = last("AHLS:SelectPriceMResultsg");
        ((SelectPriceResultMessage) adapter().getItem(position).getMessageContent()).setFavorablePriceValue(0);
        // The same holder and the same TextView are bound again, so the strike flag has to be
        // cleared by the bind itself and cannot be left over from the first one.
        adapter().bindViewHolder((BaseViewHolder) list().findViewHolderForAdapterPosition(position), position);
        assertEquals(0, guidance.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void testDriveFormChecksPhoneSpecTimeInOrderThenSubmits() throws Exception {
        // The card's preset phone has only 7 digits, so the first submit must fail on the phone.
        // The checks then run phone, spec, time, and each submit stops at the first one that is
        // missing.
        dealer(303, "AHLS:AppointmentDriveInputMsg", "{\"title\":\"预约试驾\",\"content\":\"留下信息，安排试驾\",\"carSeriesId\":201,"
                + "\"carSeriesName\":\"远航E3\",\"phoneNumber\":\"1390000\",\"appointmentType\":1}");
        open(303, 0, 0);
        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.submit_testdrive_info));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.input_phone_change));
        // enter() first checks that the dialog shows the invalid preset, then types an 11-digit
        // number.
        enter("1390000", "13912345678");
        assertEquals("13912345678", text(row("AHLS:AppointmentDriveInputMsg"), R.id.input_phone));

        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.submit_testdrive_info));
        assertEquals("请选择试驾车型", ShadowToast.getTextOfLatestToast());
        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.car_specs_name));
        // The spec picker is expected to be opened with the card's series, 201.
        pick(ChatRoomActivity.REQUEST_SELECT_CAR_SPECS, 303, 201, new Intent().putExtra("seriesId", 201)
                .putExtra("seriesName", "远航E3").putExtra("specId", 3001).putExtra("specName", "2024款 长续航版"));
        assertEquals("2024款 长续航版", text(row("AHLS:AppointmentDriveInputMsg"), R.id.car_specs_name));

        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.submit_testdrive_info));
        assertEquals("请选择试驾时间", ShadowToast.getTextOfLatestToast());
        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.test_drive_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 4 is May and is shown as 05.
        date.updateDate(2026, 4, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026年05月20日", text(row("AHLS:AppointmentDriveInputMsg"), R.id.test_drive_time));

        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.submit_testdrive_info));
        // The backend answers on another thread, so the test waits for the button text to switch
        // to the success label.
        waitUntil(() -> "提交成功".equals(text(row("AHLS:AppointmentDriveInputMsg"), R.id.submit_testdrive_info)));
        // The dealer's side of the history has to hold the submit message, carrying both the new
        // phone and spec 3001.
        String lead = TestServer.historyAs("icsapp_303", USER);
        assertTrue(lead, lead.contains("AppointmentDriveSubmitMsg") && lead.contains("13912345678") && lead.contains("3001"));

        dealer(303, "AHLS:AppointmentDriveResultMsg", "{\"title\":\"预约成功\",\"phoneNumber\":\"13912345678\",\"carSpecsName\":\"2024款 长续航版\"}");
        waitUntil(() -> last("AHLS:AppointmentDriveResultMsg") >= 0);
        assertEquals("联系方式：13912345678", text(row("AHLS:AppointmentDriveResultMsg"), R.id.phone_number));

        // After the reload the card is rebuilt from history, and it must still show as submitted
        // and disabled.
        reopen();
        View card = row("AHLS:AppointmentDriveInputMsg");
        assertEquals("提交成功", text(card, R.id.submit_testdrive_info));
        assertFalse(card.findViewById(R.id.submit_testdrive_info).isEnabled());
    }

    @Test
    public void phoneAndWeixinCardsTakeTheirNumberThroughTheInputDialogAndSubmit() throws Exception {
        // Empty content, so the phone card falls back to the signed-in user's PHONE.
        dealer(304, "AHLS:InputPhoneMsg", "{}");
        dealer(304, "AHLS:InputWeixinMsg", "{}");
        open(304, 0, 0);
        assertEquals(PHONE, text(row("AHLS:InputPhoneMsg"), R.id.input_phone));
        click(row("AHLS:InputPhoneMsg").findViewById(R.id.input_phone_change));
        // A 7-digit number is rejected with a toast and the dialog stays open, so the next enter()
        // finds it still showing "1391234".
        enter(PHONE, "1391234");
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        enter("1391234", "13712345678");
        click(row("AHLS:InputPhoneMsg").findViewById(R.id.submit_phone));
        waitUntil(() -> "提交成功".equals(text(row("AHLS:InputPhoneMsg"), R.id.submit_phone)));

        // The WeChat button first shows a prompt to fill in an ID, and changes to a confirm label
        // once a valid ID is entered.
        assertEquals("填写微信号", text(row("AHLS:InputWeixinMsg"), R.id.submit_weixin));
        click(row("AHLS:InputWeixinMsg").findViewById(R.id.submit_weixin));
        // The WeChat dialog opens empty, and "wx_1" is rejected with a toast.
        enter("", "wx_1");
        assertEquals("请填写正确的微信号", ShadowToast.getTextOfLatestToast());
        enter("wx_1", "wx_user01");
        assertEquals("确认提交", text(row("AHLS:InputWeixinMsg"), R.id.submit_weixin));
        click(row("AHLS:InputWeixinMsg").findViewById(R.id.submit_weixin));
        waitUntil(() -> "提交成功".equals(text(row("AHLS:InputWeixinMsg"), R.id.submit_weixin)));
        // History from the dealer's side must hold both submitted values.
        String sent = TestServer.historyAs("icsapp_304", USER);
        assertTrue(sent, sent.contains("13712345678") && sent.contains("wx_user01"));

        reopen();
        assertEquals("提交成功", text(row("AHLS:InputPhoneMsg"), R.id.submit_phone));
        assertEquals("提交成功", text(row("AHLS:InputWeixinMsg"), R.id.submit_weixin));
    }

    @Test
    public void declinedCardsStayDeclinedAfterReloadAndTheSecretNumberIsMasked() throws Exception {
        dealer(305, "AHLS:AppointmentDriveInputMsg", "{\"title\":\"预约试驾\",\"carSeriesId\":101,\"carSeriesName\":\"星河S5\",\"appointmentType\":1}");
        // A secret phone card hides the agreement link, shows the secret description and masks the
        // number.
        dealer(305, "AHLS:InputPhoneMsg", "{\"secret\":true}");
        dealer(305, "AHLS:InputWeixinMsg", "{}");
        open(305, 0, 0);
        View secret = row("AHLS:InputPhoneMsg");
        assertEquals("139****0002", text(secret, R.id.input_phone));
        assertEquals(View.GONE, secret.findViewById(R.id.declare).getVisibility());
        assertEquals(View.VISIBLE, secret.findViewById(R.id.secret_desc_layout).getVisibility());
        // Each refusal is posted to the backend; the wait lasts until the refusal button is
        // disabled.
        click(secret.findViewById(R.id.refuse_submit_phone));
        waitUntil(() -> !row("AHLS:InputPhoneMsg").findViewById(R.id.refuse_submit_phone).isEnabled());
        click(row("AHLS:InputWeixinMsg").findViewById(R.id.refuse_submit_weixin));
        waitUntil(() -> !row("AHLS:InputWeixinMsg").findViewById(R.id.refuse_submit_weixin).isEnabled());
        // The drive card reuses the phone card's refusal button id.
        click(row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.refuse_submit_phone));
        waitUntil(() -> !row("AHLS:AppointmentDriveInputMsg").findViewById(R.id.refuse_submit_phone).isEnabled());
        String refusals = TestServer.historyAs("icsapp_305", USER);
        assertTrue(refusals, refusals.contains("拒绝提交隐藏电话号") && refusals.contains("拒绝提交微信号") && refusals.contains("拒绝预约试驾"));

        reopen();
        // After the reload, each refused card still shows the refusal label and keeps its button
        // disabled; only the WeChat card uses its own button id.
        for (String card : new String[]{"AHLS:InputPhoneMsg", "AHLS:InputWeixinMsg", "AHLS:AppointmentDriveInputMsg"}) {
            View row = row(card);
            int refuse = card.equals("AHLS:InputWeixinMsg") ? R.id.refuse_submit_weixin : R.id.refuse_submit_phone;
            assertEquals(card, "暂不考虑", text(row, refuse));
            assertFalse(card, row.findViewById(refuse).isEnabled());
        }
    }

    @Test
    public void locationSendsTheDealersLocationAndShowsItsAddress() throws Exception {
        open(301, 0, 0);
        click(activity.findViewById(R.id.location));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text is the flattened text of every TextView in it, so the address and the
        // dealer name can sit anywhere in its layout.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("北京市朝阳区东三环北路18号"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("北京星河汽车朝阳销售服务有限公司"));
        // The location is sent inside the message's content string, so in the history JSON its
        // quotes show up escaped one level deeper.
        waitUntil(() -> TestServer.historyAs("icsapp_301", USER).contains("\"longitude\\\":\\\"116.4436"));
    }

    @Test
    public void phoneDialsTheDealerOnceCallingIsGranted() throws Exception {
        open(301, 0, 0);
        // The permission is granted before the tap, so the dial intent starts without any
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        click(activity.findViewById(R.id.phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65550101", dial.getDataString());
    }

    @Test
    public void phoneOffersTheSettingsWhenCallingIsAlwaysDenied() throws Exception {
        open(301, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CALL_PHONE");
        click(activity.findViewById(R.id.phone));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denial is delivered directly as -1, which is PackageManager.PERMISSION_DENIED, for
        // the request the screen made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        // The looper is idled so the dialog posted in reaction to the denial gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("设置"));
    }

    @Test
    public void agreementLinkOpensTheHostBrowser() throws Exception {
        dealer(304, "AHLS:InputPhoneMsg", "{}");
        open(304, 0, 0);
        click(row("AHLS:InputPhoneMsg").findViewById(R.id.declare));
        // The link is started as an intent whose URI has the host insidebrowser, and the page to
        // open is carried in its url query parameter.
        Uri link = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("insidebrowser", link.getHost());
        assertEquals("https://dealer.m.example/dealer/agreement.html?nofoot=", link.getQueryParameter("url"));
    }

    @Test
    public void fiveQuickTapsOnTheTitleFlipTheDebugSwitch() throws Exception {
        // The title taps only toggle the switch while stub.debug is "true".
        System.setProperty("stub.debug", "true");
        open(301, 0, 0);
        boolean before = SPUtil.getBoolean("debug_state", false);
        View title = activity.findViewById(R.id.title);
        // performClick is called directly, not through click(), so no time passes and all five
        // taps count as quick ones. Four taps leave the flag unchanged, and the fifth flips it.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertEquals(before, SPUtil.getBoolean("debug_state", false));
        title.performClick();
        assertEquals(!before, SPUtil.getBoolean("debug_state", false));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("debug is " + !before));
    }

    // ---- driving the chat ----

    /** Opens the chat with a dealer after the dealer greeted, and waits until the greeting shows (connected, history loaded). */
    private void open(int dealerId, int seriesId, int sourceId) throws Exception {
        // Stored in opened so that reopen() can use the same dealer.
        opened = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("dealerid", dealerId).putExtra("seriesid", seriesId).putExtra("sourceid", sourceId);
        // nanoTime makes each greeting unique, so after a reopen the wait cannot be satisfied by
        // the greeting from the earlier open.
        final String hello = "您好" + System.nanoTime();
        dealer(dealerId, "RC:TxtMsg", "{\"content\":\"" + hello + "\"}");
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(ChatRoomActivity.class, opened).setup();
        activity = controller.get();
        // The location button becoming visible is part of the wait too, so the dealer's details
        // are on screen before any test uses them.
        waitUntil(() -> last("RC:TxtMsg") >= 0 && hello.equals(text(row("RC:TxtMsg"), R.id.content))
                && activity.findViewById(R.id.location).getVisibility() == View.VISIBLE);
    }

    /** Leaves the chat and opens it again: its rows come back from the history. */
    private void reopen() throws Exception {
        // The old activity is destroyed first, so only one screen is left holding the
        // conversation.
        controller.pause().stop().destroy();
        // Series and source are both 0, so a reopened chat never shows an offer row.
        open(opened.getIntExtra("dealerid", 0), 0, 0);
    }

    private static void dealer(int dealerId, String objectName, String json) throws Exception {
        TestServer.postAs("icsapp_" + dealerId, USER, objectName, json);
    }

    /** Checks the picker was opened for that request with those extras and delivers its result as the picker would. */
    private void pick(int requestCode, int dealerId, int seriesId, Intent result) {
        // Taking the next started activity for a result also removes it, so each pick() answers
        // exactly one picker.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(dealerId, started.intent.getIntExtra("dealer_id", -1));
        // A missing series extra reads as 0, which is what tests opened without a series expect.
        assertEquals(seriesId, started.intent.getIntExtra("series_id", 0));
        // receiveResult sends the result to the activity's onActivityResult for the same intent,
        // as the picker would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open input dialog (checking what it shows first) and taps done. */
    private void enter(String shown, String typed) {
        // The newest dialog is used, so after a rejected entry the same dialog is found again,
        // provided it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView input = dialog.findViewById(R.id.input_dialog_phone);
        assertEquals(shown, input.getText().toString());
        input.setText(typed);
        click(dialog.findViewById(R.id.input_dialog_done));
    }

    /** The newest row of that type once the backend took it (its id is the server's). */
    private View sent(final String objectName) throws Exception {
        // A message id above 0 means the server assigned one; a row that is only shown locally
        // does not yet have one.
        waitUntil(() -> last(objectName) >= 0 && adapter().getItem(last(objectName)).getMessageId() > 0);
        View row = row(objectName);
        // The row must not show its failed-send marker.
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.send_fail).getVisibility());
        return row;
    }

    private RecyclerView list() {
        // The refreshable widget wraps the RecyclerView, and the adapter and holders live on the
        // inner list.
        return ((AHRefreshableRecyclerView) activity.findViewById(R.id.chat_list)).getListView();
    }

    private ChatRoomAdapter adapter() {
        return (ChatRoomAdapter) list().getAdapter();
    }

    /** Position of the newest row of that type, -1 when none. */
    private int last(String objectName) {
        // The scan runs from the end, so the first match is the newest row of that type.
        for (int i = adapter().getAdapterItemCount() - 1; i >= 0; i--) {
            if (objectName.equals(adapter().getItem(i).getObjectName())) {
                return i;
            }
        }
        return -1;
    }

    /** The view of the newest row of that type, scrolled into sight. */
    private View row(String objectName) {
        int position = last(objectName);
        assertTrue(objectName, position >= 0);
        // The row is scrolled into view and the looper idled so that layout runs; without a layout
        // pass no holder would be bound for that position.
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and joins every TextView's text with newlines.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Clicks as a user does: a view on screen, after the 500 ms double-click guard. */
    private static void click(View view) {
        // 600 ms is more than the 500 ms double-click guard, so a click never counts as a repeat
        // of the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Clicks only reach a view the user could tap: it must be on screen and enabled.
        assertTrue(view.isShown() && view.isEnabled());
        // performClick returns true only when a click listener handled the click.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
