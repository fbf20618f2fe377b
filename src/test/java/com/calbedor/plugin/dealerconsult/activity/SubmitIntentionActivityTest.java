/*
 * Drives SubmitIntentionActivity through Robolectric against TestServer as user 10002 in city
 * 110100. These are set as system properties before each test and cleared after it. open starts
 * the screen for a series and polls until the title, the dealer entries and all their rows exist;
 * the tall h2000dp qualifier lets every row be laid out at once. row maps a dealer position onto
 * the ListView's children past the header. waitFor alternates real sleeps with looper time, so
 * background loads can deliver. Tests tap tags, dealer views and submit, and check toasts, started
 * intents and the result handed to DealerConversationRecordsActivity.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.model.SubmitIntentionResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The submit-intention screen against the stand-in backend. In Beijing the series 星河S5
 * (101) has three local dealers, 301 (recommended), 302 and 306, and one nearby, 304 in 廊坊.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubmitIntentionActivityTest {

    private SubmitIntentionActivity activity;

    @Before
    public void signIn() {
        TestServer.start();
        System.setProperty("stub.user.id", "10002");
        System.setProperty("stub.user.token", "login-10002");
        System.setProperty("stub.user.phone", "13900000002");
        System.setProperty("stub.city.id", "110100");
    }

    @After
    public void signOut() {
        // Clears every property that signIn set, including the city, because they are JVM-wide.
        for (String key : new String[]{"stub.user.id", "stub.user.token", "stub.user.phone", "stub.city.id"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void openShowsTemplateDealersAndUnreadMessages() throws Exception {
        // Dealer 302 messages the user before open, so the unread badge has something to count.
        TestServer.postAs("icsapp_302", "10002", "RC:TxtMsg", "{\"content\":\"欢迎到店看车\"}");
        open(101);
        assertEquals("向经销商咨询星河S5", text(R.id.title));
        LinearLayout tags = (LinearLayout) activity.findViewById(R.id.tag_layout);
        // Four template tags, with the first selected by default.
        assertEquals(4, tags.getChildCount());
        assertTrue(tags.getChildAt(0).isSelected());
        tags.getChildAt(1).performClick();
        assertFalse(tags.getChildAt(0).isSelected());
        // Selecting the tag at index 1 gives type id 2 and switches the input's hint to match.
        assertEquals(2, activity.getTypeId());
        assertEquals("您好，我想预约试驾，请问什么时间方便？", input().getHint().toString());

        // Row 0 is the recommended dealer 301, which is preselected.
        assertEquals("北京星河汽车朝阳销售服务有限公司", text(row(0), R.id.dealer_label));
        assertTrue(row(0).findViewById(R.id.dealer_selected).isSelected());
        assertFalse(row(1).findViewById(R.id.dealer_selected).isSelected());
        // Rows 0 to 2 are the local dealers 301, 302 and 306. Row 3 is the divider, and row 4 is
        // the nearby dealer 304.
        assertEquals(activity.getString(R.string.not_enough_local_dealer_label), text(row(3), R.id.dealer_divider_label));
        assertEquals("廊坊星河汽车销售有限公司", text(row(4), R.id.dealer_label));
        // The one preselected dealer already counts toward the limit of 3.
        assertEquals("已选1家经销商，最多可选3家", text(R.id.dealer_select_label));

        // The badge is filled by a background load, so it is polled for.
        waitFor(() -> activity.findViewById(R.id.my_unread_msg).getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(text(R.id.my_unread_msg)) > 0);
        activity.findViewById(R.id.mymessage).performClick();
        assertEquals(DealerConversationRecordsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void carWithoutSeriesIsReported() {
        // No extras means no series, so the screen toasts when it is created.
        activity = Robolectric.buildActivity(SubmitIntentionActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("缺少品牌和车系信息"));
    }

    @Test
    public void dealerRowsSelectChatAndCall() throws Exception {
        open(101);
        row(1).findViewById(R.id.dealer_selected).performClick();
        // Dealer 302 is selected in addition to 301, bringing the count to 2.
        assertTrue(row(1).findViewById(R.id.dealer_selected).isSelected());
        assertEquals("已选2家经销商，最多可选3家", text(R.id.dealer_select_label));

        row(1).findViewById(R.id.dealer_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("302", chat.getData().getQueryParameter("dealerid"));
        // The chat link carries sourceid 4, not the 3 the screen was opened with.
        assertEquals("4", chat.getData().getQueryParameter("sourceid"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(0).findViewById(R.id.dealer_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // With the permission held, the phone tap opens the dialer directly with dealer 301's
        // number.
        assertEquals("tel:010-65550101", dial.getDataString());

        // Refused with "don't ask again": Android gives no rationale, so the settings dialog opens.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        row(0).findViewById(R.id.dealer_phone).performClick();
        // The request is read back and answered by hand, because no real permission prompt runs
        // under Robolectric.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AHCustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitOpensConversationListWithTheResult() throws Exception {
        open(101);
        // The question is typed; dealer 301 is still the only one selected.
        input().setText("请问这款车落地价多少？");
        activity.findViewById(R.id.submit).performClick();
        // Submitting is asynchronous, so the test waits until some activity has been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealerConversationRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The sourceid of 3 from the opening intent is passed on to the list screen.
        assertEquals(3, records.getIntExtra("sourceid", 0));
        SubmitIntentionResult result = (SubmitIntentionResult) records.getSerializableExtra("submit_result");
        assertEquals(1, result.getTopDealerCount());
        assertEquals(301, result.getTopList().get(0).getDealerId());
        assertTrue(activity.isFinishing());

        // The same intent is fed into the list screen, which checks that the hint is built from
        // the passed result.
        DealerConversationRecordsActivity list = Robolectric.buildActivity(DealerConversationRecordsActivity.class, records).setup().get();
        assertEquals("已发送给1家4S店，请耐心等待", text(list.getWindow().getDecorView(), R.id.hint_message));
    }

    @Test
    public void serverRefusalShowsTheServersMessage() throws Exception {
        // Overrides signIn's token. open still succeeds with it, so only the submit is refused.
        System.setProperty("stub.user.token", "expired");
        open(101);
        input().setText("请问有现车吗？");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> "登录状态已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started when the server refuses.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void submitChecksCarThenQuestionThenDealers() throws Exception {
        // Built without extras, so the car check fails first.
        activity = Robolectric.buildActivity(SubmitIntentionActivity.class).setup().get();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("缺少品牌和车系信息", ShadowToast.getTextOfLatestToast());

        open(101);
        // Tapping the preselected 301 deselects it and leaves no dealer. Once the question check
        // passes, the dealer check is the one that fails.
        row(0).findViewById(R.id.dealer_selected).performClick();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("咨询问题不能为空", ShadowToast.getTextOfLatestToast());
        input().setText("请问这款车落地价多少？");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请至少选择1家经销商", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void atMostThreeDealersAreSelected() throws Exception {
        open(101);
        // Dealer 301 is preselected, and adding 302 and 306 makes three. The fourth, 304, is
        // refused and stays unselected.
        row(1).findViewById(R.id.dealer_selected).performClick();
        row(2).findViewById(R.id.dealer_selected).performClick();
        row(4).findViewById(R.id.dealer_selected).performClick();
        assertEquals("最多只能选择3家经销商", ShadowToast.getTextOfLatestToast());
        assertFalse(row(4).findViewById(R.id.dealer_selected).isSelected());
        assertEquals("已选3家经销商，最多可选3家", text(R.id.dealer_select_label));

        // Dropping one frees a place for the refused dealer.
        row(2).findViewById(R.id.dealer_selected).performClick();
        // After 306 is dropped, 304 fits. The selection string lists dealer ids comma-separated in
        // list order.
        row(4).findViewById(R.id.dealer_selected).performClick();
        assertEquals("301,302,304", activity.getSelectedDealersStr());
    }

    /** Opens the screen for the series, as a host link would, and waits for the template and the dealers. */
    private void open(int seriesId) throws Exception {
        // brandid and seriesname are passed along with the series id. sourceid 3 is what the
        // submit later forwards.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitIntentionActivity.class)
                .putExtra("brandid", 1).putExtra("seriesid", seriesId).putExtra("seriesname", "星河S5").putExtra("sourceid", 3);
        activity = Robolectric.buildActivity(SubmitIntentionActivity.class, intent).setup().get();
        // Waits for a filled title, more than one entry, and every entry laid out as a child, so
        // row can reach any position.
        waitFor(() -> text(R.id.title).length() > 0 && list().getCount() > 1 && list().getChildCount() == list().getCount());
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.chat_list);
    }

    /** The row view of a dealer list position (the header is the list's first child). */
    private View row(int position) {
        // Adds the header count and subtracts the first visible position. With nothing scrolled,
        // dealer 0 is child 1.
        return list().getChildAt(position + list().getHeaderViewsCount() - list().getFirstVisiblePosition());
    }

    private EditText input() {
        return (EditText) activity.findViewById(R.id.input_content);
    }

    /**
     * Searches the whole window, so views outside the list, such as the title and badge, are found
     * too.
     */
    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Up to 300 rounds, each a 10 ms real sleep plus 20 ms of looper time: about 3 s real and 6 s
     * on the looper. The final assert fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.call());
    }
}
