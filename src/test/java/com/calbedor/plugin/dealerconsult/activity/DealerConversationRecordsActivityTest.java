/*
 * Drives DealerConversationRecordsActivity through Robolectric against a backend of its own for
 * each test. setUp keeps TestServer's address and points the stub.server property at a new
 * StubServer; tearDown destroys every controller that was opened and then restores that address.
 * Tests sign in by setting stub.user.* properties, post messages to the user with
 * TestServer.postAs, open the activity, and poll with waitUntil. The row and click helpers idle
 * the main looper before they read the ListView, so queued adapter work has run and the rows are
 * laid out first.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.model.SubmitIntentionResult;
import com.calbedor.stubserver.StubServer;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conversation list ("my messages") against the stand-in backend; the test plays the dealers. Each
 * test has a backend of its own, so conversations other tests start do not show here.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerConversationRecordsActivityTest {

    /**
     * A submit result with one dealer in topList (301, series 101) and one in list (302). Gson
     * turns it into a SubmitIntentionResult, which goes in as the submit_result extra. The tests
     * expect it to give three list entries, with a null entry at position 1 between the two
     * dealers.
     */
    private static final String SUBMITTED = "{\"topList\":[{\"sessionId\":7,\"dealerId\":301,\"dealerName\":\"北京星河汽车朝阳销售服务有限公司\","
            + "\"seriesId\":101}],\"list\":[{\"sessionId\":8,\"dealerId\":302,\"dealerName\":\"北京星河汽车海淀4S店\"}]}";

    /**
     * Every controller that open builds, so tearDown can shut down each one and not only the last;
     * notificationTipGoAndClose opens three.
     */
    private final List<ActivityController<DealerConversationRecordsActivity>> mControllers = new ArrayList<>();
    /**
     * The activity from the most recent open; all view helpers read from it.
     */
    private DealerConversationRecordsActivity mActivity;
    /**
     * TestServer's address, kept so tearDown can put stub.server back after this test pointed it
     * at its own StubServer.
     */
    private String mSharedServer;

    @Before
    public void setUp() throws Exception {
        mSharedServer = TestServer.start();
        // Overrides the JVM-wide stub.server for this test only, which keeps conversations from
        // other tests out of the list.
        System.setProperty("stub.server", StubServer.start());
    }

    @After
    public void tearDown() {
        for (ActivityController<DealerConversationRecordsActivity> controller : mControllers) {
            // Focus is dropped before pause, the reverse of a focused open, so every activity goes
            // down in lifecycle order.
            controller.windowFocusChanged(false).pause().stop().destroy();
        }
        // System properties are JVM-wide, so the sign-in must be cleared or the next test would
        // start signed in as this user.
        System.clearProperty("stub.user.id");
        System.clearProperty("stub.user.token");
        System.clearProperty("stub.user.phone");
        System.setProperty("stub.server", mSharedServer);
    }

    /** The user's conversations with preview and unread badge, refreshed every 3 s only while focused. */
    @Test
    public void conversationsLoadAndRefreshWhileFocused() throws Exception {
        signIn(10001, "login-10001");
        // A message from dealer 301's account to user 10001, expected to appear as the row's
        // preview with an unread count of 1.
        TestServer.postAs("icsapp_301", "10001", "RC:TxtMsg", "{\"content\":\"您好，欢迎咨询星河S5\"}");
        // Opened with focus, because the periodic refresh under test runs only while focused.
        open(new Intent(), true);
        waitUntil(() -> row("北京星河汽车朝阳销售服务有限公司") != null);
        View row = row("北京星河汽车朝阳销售服务有限公司");
        assertEquals("您好，欢迎咨询星河S5", text(row, R.id.last_message));
        assertEquals("1", text(row, R.id.dealer_unread_msg));
        assertEquals(View.GONE, mActivity.findViewById(R.id.error_view).getVisibility());

        // This dealer's row must appear without reopening the screen, so it can only come from a
        // refresh.
        TestServer.postAs("icsapp_302", "10001", "RC:TxtMsg", "{\"content\":\"海淀店报价\"}");
        waitUntil(() -> row("北京星河汽车海淀4S店") != null);

        // Focus is taken away before dealer 303 posts, so no refresh should pick that message up.
        mControllers.get(0).windowFocusChanged(false);
        TestServer.postAs("icsapp_303", "10001", "RC:TxtMsg", "{\"content\":\"新能源体验\"}");
        // Waits past one 3 s refresh period, then flushes the looper, before checking that dealer
        // 303's row is absent.
        Thread.sleep(3500);
        idle();
        assertNull(row("北京远航新能源体验中心"));
    }

    /** From the submit page, and an empty reply: the hint shows first; the error shows and the rows stay. */
    @Test
    public void submitResultHintThenEmptyReplyKeepsRows() throws Exception {
        signIn(10002, "login-10002");
        // User 10002 has no conversations on this test's backend, so any rows shown can only come
        // from the submit_result extra.
        open(new Intent().putExtra("submit_result", new Gson().fromJson(SUBMITTED, SubmitIntentionResult.class)), true);
        TextView hint = (TextView) mActivity.findViewById(R.id.hint_message);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The count of 1 matches the single dealer in SUBMITTED's topList.
        assertEquals("已发送给1家4S店，请耐心等待", hint.getText().toString());
        assertEquals(3, list().getCount());
        // Position 1 holds the null entry, with one dealer on each side of it.
        assertNull(list().getItemAtPosition(1));

        // Advances the main looper's clock by 3 s, so the hint's delayed hide can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, hint.getVisibility());
        // The load returns nothing, so the error view appears; the count stays at 3, so the rows
        // from the extra are not cleared.
        waitUntil(() -> mActivity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(3, list().getCount());
    }

    /** A row asks for sign-in first, then opens that dealer's chat; signed in, a divider opens nothing. */
    @Test
    public void rowOpensChatAfterSignInCheckAndDividerOpensNothing() {
        // No stub.user.* properties are set, so the first tap must ask for sign-in. sourceid 5 is
        // expected to reach the chat link.
        open(new Intent().putExtra("sourceid", 5)
                .putExtra("submit_result", new Gson().fromJson(SUBMITTED, SubmitIntentionResult.class)), false);
        ShadowActivity shadow = shadowOf(mActivity);
        click(0);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(1001, login.requestCode);
        assertEquals("/login", login.intent.getData().getPath());
        // Clears the recorded login start, so the next read sees only the chat intent.
        shadow.clearNextStartedActivities();

        // The sign-in is set only as properties on the same activity, so the second tap must read
        // it at tap time.
        signIn(10001, "login-10001");
        click(0);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // dealerid and seriesid come from SUBMITTED's topList entry: 301 and 101.
        assertEquals("301", chat.getData().getQueryParameter("dealerid"));
        assertEquals("101", chat.getData().getQueryParameter("seriesid"));
        assertEquals("5", chat.getData().getQueryParameter("sourceid"));
        // Position 1 is the null entry.
        click(1);
        assertNull(shadow.getNextStartedActivity());
    }

    /** An expired sign-in (999) toasts and shows the error layout; its retry loads again. */
    @Test
    public void expiredLoginShowsErrorAndRetryLoads() throws Exception {
        // login-gone is a token the backend refuses, which should cause the 999 path.
        signIn(10001, "login-gone");
        open(new Intent(), false);
        waitUntil(() -> "登录状态已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.error_view).getVisibility());

        // A valid token and a new message are set up before the retry, so the reload has a
        // conversation to show.
        signIn(10001, "login-10001");
        TestServer.postAs("icsapp_304", "10001", "RC:TxtMsg", "{\"content\":\"廊坊店\"}");
        mActivity.findViewById(R.id.error_view).performClick();
        waitUntil(() -> mActivity.findViewById(R.id.error_view).getVisibility() == View.GONE);
        assertTrue(list().getCount() > 0);
    }

    /** With notifications off the tip shows; "go" opens the app's settings and toasts the outcome; close is remembered. */
    @Test
    public void notificationTipGoAndClose() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled before open, because the tip is decided when the screen is
        // built.
        shadowOf(manager).setNotificationsEnabled(false);
        open(new Intent(), false);
        View tip = mActivity.findViewById(R.id.notification_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        mActivity.findViewById(R.id.tip_go).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        ShadowActivity.IntentForResult settings = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + mActivity.getPackageName(), settings.intent.getDataString());
        // Notifications are re-enabled before the result arrives, so the toast checked next is the
        // one for notifications being on.
        shadowOf(manager).setNotificationsEnabled(true);
        // Delivered with result code 0 and no data.
        shadowOf(mActivity).receiveResult(settings.intent, 0, null);
        assertEquals("已为您打开通知", ShadowToast.getTextOfLatestToast());

        // A second activity in the same test: after its close tap, a third activity must still
        // hide the tip, so the choice outlives the instance.
        shadowOf(manager).setNotificationsEnabled(false);
        open(new Intent(), false);
        mActivity.findViewById(R.id.tip_close).performClick();
        assertEquals(View.GONE, mActivity.findViewById(R.id.notification_tip).getVisibility());
        open(new Intent(), false);
        assertEquals(View.GONE, mActivity.findViewById(R.id.notification_tip).getVisibility());
    }

    /**
     * setup runs create through visible. Focus is given only when asked, because some tests need
     * the refresh off. Each controller is recorded for tearDown, and mActivity moves to the
     * newest.
     */
    private void open(Intent intent, boolean focused) {
        // Gives the intent an explicit component, so a bare Intent from a test still targets this
        // activity.
        intent.setClass(RuntimeEnvironment.getApplication(), DealerConversationRecordsActivity.class);
        ActivityController<DealerConversationRecordsActivity> controller =
                Robolectric.buildActivity(DealerConversationRecordsActivity.class, intent).setup();
        if (focused) {
            controller.windowFocusChanged(true);
        }
        mControllers.add(controller);
        mActivity = controller.get();
    }

    /**
     * Sets the JVM-wide properties the tests use as the signed-in user; tearDown clears them.
     */
    private static void signIn(int userId, String token) {
        System.setProperty("stub.user.id", String.valueOf(userId));
        System.setProperty("stub.user.token", token);
        System.setProperty("stub.user.phone", "13800000000");
    }

    /**
     * The inner ListView of the refreshable list. Its count includes the null entry.
     */
    private ListView list() {
        return ((AHRefreshableListView) mActivity.findViewById(R.id.message_list)).getListView();
    }

    /** Taps the row at position as a finger would. */
    private void click(int position) {
        idle();
        ListView list = list();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * Scans only the laid-out children, so a row that is off screen returns null. Children without
     * a dealer_label, such as the null entry, are skipped.
     */
    private View row(String dealerName) {
        idle();
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = (TextView) row.findViewById(R.id.dealer_label);
            if (label != null && dealerName.equals(label.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks that are due now on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
