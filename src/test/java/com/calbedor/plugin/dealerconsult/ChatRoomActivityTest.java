/*
 * Robolectric tests that open ChatRoomActivity through an ActivityController and drive its views
 * with clicks and synthetic touches. They check the results through the list's adapter, its
 * visible rows, started intents, toasts and TestServer. setUp starts TestServer and signs in
 * through stub.user.* system properties before each test opens the screen, and tearDown destroys
 * any activity still alive and clears those properties. Background work gets time through run,
 * which advances the main looper in 50ms steps with short real sleeps, and through waitUntil
 * conditions on what the list shows.
 */
package com.calbedor.plugin.dealerconsult;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.plugin.dealerconsult.activity.ChatRoomActivity;
import com.calbedor.plugin.dealerconsult.adapter.ChatRoomAdapter;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUser;
import com.calbedor.plugin.dealerconsult.chatroom.message.ImageMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.presenter.Constants;
import com.calbedor.plugin.dealerconsult.widget.refresh.AHRefreshableRecyclerView;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dealer chat as a user drives it against the stand-in backend, the dealer's
 * side posted to it; then the rules these rest on. User 10001 talks to dealers 301-305 (304 only in the
 * history test, which counts pages).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    private static final String USER = "10001";
    private static final String PHONE = "13800000001";
    private static int greetings;

    private ActivityController<ChatRoomActivity> controller;
    private ChatRoomActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        // Every test starts signed in with a bound phone; tests that need another state change the
        // properties before calling open.
        signIn(PHONE);
        // the click guard keeps the last click of the test before, while the clock starts again
        ClickUtil.isFastDoubleClick();
    }

    @After
    public void tearDown() {
        // The first test destroys its own activity to read the close intent, so destroying again
        // is skipped.
        if (activity != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Clearing the properties keeps one test's sign-in state, such as a cleared id or an
        // expired token, from reaching the next test.
        System.clearProperty("stub.user.id");
        System.clearProperty("stub.user.token");
        System.clearProperty("stub.user.phone");
    }

    // ---- jobs ----

    @Test
    public void opensFromExtrasWithDealerAndSeriesCardAndClearsUnreadOnClose() throws Exception {
        // Source 4 with series 101 is expected to add the series card and its send button text to
        // the visible rows.
        open(301, 101, 4);
        waitUntil(() -> rows().contains("星河S5") && rows().contains("发送车型"));
        assertEquals("北京星河汽车朝阳销售服务有限公司", text(R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone).getVisibility());

        click(R.id.back);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        Uri clear = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("carfriend", clear.getHost());
        assertEquals("/clearmessagesunreadstatus", clear.getPath());
        // Dealer 301 appears in the target as icsapp_301, the same form the tests use when posting
        // as that dealer.
        assertEquals("icsapp_301", clear.getQueryParameter("targetid"));
    }

    @Test
    public void opensFromTheDataLinkTheAdaptersSet() throws Exception {
        // The same dealer, series and source values arrive as query parameters of an ACTION_VIEW
        // link instead of intent extras.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("app://dealerconsult/chat?dealerid=302&seriesid=102&sourceid=8")));
        waitUntil(() -> text(R.id.title).equals("北京星河汽车海淀4S店") && rows().contains("星河L7"));
    }

    @Test
    public void signedOutOverlayOpensLoginAndTheLoginBroadcastConnects() throws Exception {
        TestServer.postAs("icsapp_303", USER, "RC:TxtMsg", "{\"content\":\"登录后可见\"}");
        // Clearing only the id leaves the screen signed out; the message posted just before then
        // shows up only after sign-in, proving that history loads at that point.
        System.clearProperty("stub.user.id");
        open(303, 201, 4);
        waitUntil(() -> rows().contains("远航E3"));
        assertTrue(text(R.id.tip_before_login_text).contains("登录"));

        click(overlay());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1001 is the one expected for login, distinct from 1002 for phone binding
        // and 2002 and 2003 for pictures.
        assertEquals(1001, login.requestCode);
        assertEquals("login/login", login.intent.getData().getHost() + login.intent.getData().getPath());

        signIn(PHONE);
        activity.sendBroadcast(new Intent(Constants.Action.ATTENTION_LOGIN_CHANGED).putExtra("bundle_login_state", true));
        waitUntil(() -> texts().contains("登录后可见") && rows().contains("远航E3"));
        // A null lookup means the overlay was removed from the view tree, not just hidden.
        assertNull(activity.findViewById(R.id.tip_before_login_text));
    }

    @Test
    public void unboundPhoneOverlayOpensPhoneBinding() throws Exception {
        // An empty phone keeps a signed-in user on the phone-binding path.
        signIn("");
        open(303, 0, 0);
        click(overlay());
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, bind.requestCode);
        assertEquals("login/loginactivate", bind.intent.getData().getHost() + bind.intent.getData().getPath());
        // signed in, but with no phone bound yet: the login broadcast leaves the overlay
        activity.sendBroadcast(new Intent(Constants.Action.ATTENTION_LOGIN_CHANGED).putExtra("bundle_login_state", true));
        // Running the looper delivers the broadcast before the overlay check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.tip_before_login_text));
    }

    @Test
    public void connectsAndLoadsTheFirstHistoryPage() throws Exception {
        TestServer.postAs("icsapp_302", USER, "RC:TxtMsg", "{\"content\":\"历史里的问候\"}");
        open(302, 101, 9);
        waitUntil(() -> texts().contains("历史里的问候"));
        // The extra second gives the screen time to add a series card, so the absence check is not
        // passing only because the card has yet to arrive.
        run(1000);
        // source 9 does not ask for the series card
        assertFalse(rows().contains("星河S5"));
    }

    @Test
    public void showsEachPolledDealerMessageOnce() throws Exception {
        chatWith(302);
        TestServer.postAs("icsapp_302", USER, "RC:TxtMsg", "{\"content\":\"车已到店\"}");
        waitUntil(() -> texts().contains("车已到店"));
        // Sixty looper steps of 50ms give later deliveries the chance to add a duplicate if the
        // screen shows the same message twice.
        run(3000);
        assertEquals(1, Collections.frequency(texts(), "车已到店"));
    }

    @Test
    public void pullingLoadsOlderHistory() throws Exception {
        // Posting 21 messages and then finding the first one missing shows that the first page
        // holds fewer than 21.
        for (int i = 1; i <= 21; i++) {
            TestServer.postAs("icsapp_304", USER, "RC:TxtMsg", "{\"content\":\"第" + i + "条\"}");
        }
        open(304, 0, 0);
        waitUntil(() -> texts().contains("第21条"));
        assertFalse(texts().contains("第1条"));

        // Scrolling to the first row makes isReadyForPull true; without it, pull() would only
        // scroll the list.
        list().setSelection(0);
        run(100);
        pull();
        waitUntil(() -> texts().contains("第1条"));
        // The older page must sit directly before the row that was oldest, keeping the
        // conversation in order.
        assertEquals(texts().indexOf("第2条") - 1, texts().indexOf("第1条"));
    }

    @Test
    public void sendsTextWithASendButtonOnlyForNonBlankInput() throws Exception {
        chatWith(305);
        TextView input = (TextView) activity.findViewById(R.id.input_content);
        // Whitespace-only input counts as blank, so the send button stays hidden.
        input.setText("   ");
        assertEquals(View.GONE, activity.findViewById(R.id.send_button).getVisibility());
        input.setText(" 下午能看车吗 ");
        assertEquals(View.GONE, activity.findViewById(R.id.action_more).getVisibility());

        click(R.id.send_button);
        // The input is already empty straight after the click, before any wait for the server.
        assertEquals("", input.getText().toString());
        // The sent text is expected trimmed, and a positive message id marks it as stored, after
        // which send_status is hidden.
        waitUntil(() -> "下午能看车吗".equals(text(last())) && last().getMessageId() > 0);
        assertEquals(View.GONE, lastRow().findViewById(R.id.send_status).getVisibility());
    }

    @Test
    public void sendsPicturesChosenInThePicker() throws Exception {
        chatWith(301);
        click(R.id.action_more);
        run(300);
        click(R.id.picture);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectDirectoryActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(2002, picker.requestCode);

        ArrayList<SelectImageEntity> chosen = new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("topic_selected_image_list", chosen));
        // Both pictures are checked: the newest row and the one before it.
        waitUntil(() -> uploaded(last()) && uploaded(adapter().getItem(adapter().getAdapterItemCount() - 2)));
        // each picture's compression thread ends with its task
        run(500);
        // Counting threads named AHCustomExecutor across the JVM shows that none is left running
        // once the uploads finish.
        assertEquals(0, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("AHCustomExecutor")).count());
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        // The camera path is prepared with mounted external storage, an existing DCIM directory
        // and the camera permission before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chatWith(303);
        click(R.id.action_more);
        run(300);
        click(R.id.camera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2003, camera.requestCode);

        // the camera app writes the photo where it was told (the FileProvider's external root)
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path begins with /external/, and the rest is resolved under external
        // storage, where the photo is written before the result arrives with no data intent.
        writePicture(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> uploaded(last()));
    }

    @Test
    public void aFailedMessageShowsItsFailMarkAndResendsFromTheDialog() throws Exception {
        chatWith(305);
        // The send happens inside offline, so it fails with sent status -1; back online, the
        // resend through the dialog succeeds.
        TestServer.offline(() -> {
            ((TextView) activity.findViewById(R.id.input_content)).setText("在吗");
            click(R.id.send_button);
            waitUntil(() -> "-1".equals(last().getSentStatus()));
        });
        assertEquals(View.VISIBLE, lastRow().findViewById(R.id.send_fail).getVisibility());

        resendLast();
        waitUntil(() -> "在吗".equals(text(last())) && last().getMessageId() > 0);
        assertEquals(View.GONE, lastRow().findViewById(R.id.send_fail).getVisibility());
    }

    @Test
    public void inputSwitchAndTheExtrasPanelSizedByTheKeyboard() throws Exception {
        open(301, 0, 0);
        click(R.id.input_switch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_audio).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.input_content).getVisibility());
        click(R.id.input_switch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_content).getVisibility());

        // the keyboard opens: with adjustResize the window shortens the root by its height
        View root = activity.findViewById(R.id.root_layout);
        // Shortening the root by 300px from its bottom mimics the window resize, and the panel is
        // then expected to take exactly that 300px.
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom() - 300);
        click(R.id.action_more);
        run(300);
        View panel = activity.findViewById(R.id.bottom_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(300, panel.getHeight());

        // The first back press only closes the panel; the second finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendsTheChatStatusOnResumeAndPause() throws Exception {
        open(302, 0, 0);
        // TestServer is expected to record presence 1 for the user after resume, 2 after pause,
        // then 1 again on the next resume.
        waitUntil(() -> Integer.valueOf(1).equals(TestServer.presence(USER)));
        controller.pause();
        waitUntil(() -> Integer.valueOf(2).equals(TestServer.presence(USER)));
        controller.resume();
        waitUntil(() -> Integer.valueOf(1).equals(TestServer.presence(USER)));
    }

    // ---- rules ----

    @Test
    public void messagesTheFilterHidesStayHidden() throws Exception {
        // Two hidden types are posted before opening, so they come through history, and two after,
        // so they arrive live; the trailing text message marks when the live ones have been
        // processed.
        List<String> hidden = Arrays.asList("AHLS:OptionMsg", "AHLS:PhoneInfoMsg", "AHLS:VoiceMsg", "AHLS:DealerLocationMsg");
        TestServer.postAs("icsapp_303", USER, hidden.get(0), "{\"title\":\"您还可以：\"}");
        TestServer.postAs("icsapp_303", USER, hidden.get(1), "{\"phone\":\"010-67880303\"}");
        chatWith(303);
        TestServer.postAs("icsapp_303", USER, hidden.get(2), "{}");
        TestServer.postAs("icsapp_303", USER, hidden.get(3), "{\"longitude\":\"116.5\",\"latitude\":\"39.8\"}");
        TestServer.postAs("icsapp_303", USER, "RC:TxtMsg", "{\"content\":\"过滤之后\"}");
        waitUntil(() -> texts().contains("过滤之后"));
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            assertFalse(hidden.contains(adapter().getItem(i).getObjectName()));
        }
    }

    @Test
    public void anExpiredSignInAsksToSignInAgain() throws Exception {
        // Only the token differs from a normal sign-in, so the toast must come from the token.
        System.setProperty("stub.user.token", "login-expired");
        open(302, 0, 0);
        waitUntil(() -> "登录状态已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTimeLabelShowsOnlyAfterATenMinuteGap() {
        // The adapter is tested on its own in a plain Activity, without the chat screen or
        // TestServer.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomAdapter adapter = new ChatRoomAdapter(host);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        long start = 1700000000000L;
        // The gaps are exactly 600000ms and then 600001ms: the first label always shows, the exact
        // ten minutes hides the second, and one millisecond more shows the third.
        for (long time : new long[]{start, start + 600000L, start + 1200001L}) {
            MessageModel model = new MessageModel();
            model.setObjectName("RC:TxtMsg");
            model.setSenderUserId("icsapp_301");
            model.setReceivedTime(time);
            TextMessage text = new TextMessage();
            text.setContent("消息");
            text.setUser(new MessageUser());
            model.setChatMessage(text);
            adapter.addData(model);
        }
        // The data is added before the list is attached, so the first layout binds all three rows,
        // and idle runs that layout.
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        int[] expected = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.time).getVisibility());
        }
    }

    @Test
    public void aFailedUploadIsResentWithTheSamePicture() throws Exception {
        chatWith(301);
        click(R.id.action_more);
        run(300);
        click(R.id.picture);
        final ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picture is sent while offline, so it fails; the resend after coming back online must
        // then upload it.
        TestServer.offline(() -> {
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                    .putParcelableArrayListExtra("topic_selected_image_list", new ArrayList<>(Collections.singletonList(picture("c.png")))));
            waitUntil(() -> "-1".equals(last().getSentStatus()));
        });
        resendLast();
        waitUntil(() -> uploaded(last()));
        assertEquals(View.GONE, lastRow().findViewById(R.id.send_fail).getVisibility());
    }

    // ---- the screen ----

    private static void signIn(String phone) {
        // The token is derived from the user id, so anExpiredSignInAsksToSignInAgain can replace
        // just this one property.
        System.setProperty("stub.user.id", USER);
        System.setProperty("stub.user.token", "login-" + USER);
        System.setProperty("stub.user.phone", phone);
    }

    private void open(int dealerId, int seriesId, int sourceId) {
        open(new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("dealerid", dealerId).putExtra("seriesid", seriesId).putExtra("sourceid", sourceId));
    }

    private void open(Intent intent) {
        // Storage permissions are granted before every open, whatever the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start, resume and makes the activity visible before returning.
        controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The dealer greets, the user opens the chat: connected once the greeting shows. */
    private void chatWith(int dealerId) throws Exception {
        // The static counter makes each greeting unique within the run, so the wait cannot be met
        // by a greeting posted by an earlier call.
        String greeting = "您好，请问有什么可以帮您？" + ++greetings;
        TestServer.postAs("icsapp_" + dealerId, USER, "RC:TxtMsg", "{\"content\":\"" + greeting + "\"}");
        open(dealerId, 0, 0);
        waitUntil(() -> texts().contains(greeting));
    }

    private static void run(long millis) throws InterruptedException {
        // Each step advances the looper clock by 50ms and sleeps 20ms of real time for background
        // threads; run(1000) is 20 steps and about 400ms of real waiting.
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Taps the view once the click guard's window has passed. */
    private void click(View view) throws Exception {
        run(600);
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
        // Idling runs whatever the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) throws Exception {
        click(activity.findViewById(id));
    }

    private void resendLast() throws Exception {
        click(lastRow().findViewById(R.id.send_fail));
        // Clicking the fail mark is expected to open a dialog that offers the resend action.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(find(dialog.getWindow().getDecorView(), "重发"));
    }

    private void pull() {
        AHRefreshableRecyclerView list = list();
        long t = SystemClock.uptimeMillis();
        // The 30px move from 10 to 40 is meant to pass the touch slop and fix the drag start at
        // 40. The move to 400 then makes the header (400-40)/2 = 180px, which meets the 60dp
        // trigger at densities up to 3, and the up event starts a refresh.
        float[] ys = {10, 40, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // The events are 10ms apart with x fixed at 100; dispatching to the refreshable view
            // lets its intercept see them first.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
    }

    private View overlay() {
        return (View) activity.findViewById(R.id.tip_before_login_layout).getParent();
    }

    private AHRefreshableRecyclerView list() {
        return (AHRefreshableRecyclerView) activity.findViewById(R.id.chat_list);
    }

    private ChatRoomAdapter adapter() {
        return (ChatRoomAdapter) list().getListView().getAdapter();
    }

    private MessageModel last() {
        return adapter().getItem(adapter().getAdapterItemCount() - 1);
    }

    private View lastRow() {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // needs the last row to be on screen.
        return list().getListView().findViewHolderForAdapterPosition(adapter().getAdapterItemCount() - 1).itemView;
    }

    /** Stored by the backend with the picture it received. */
    private static boolean uploaded(MessageModel model) {
        // A positive id means the backend stored the message, and the image URI must also point
        // under TestServer's /files/ path.
        return model.getMessageId() > 0 && model.getMessageContent() instanceof ImageMessage
                && ((ImageMessage) model.getMessageContent()).getImageUri().startsWith(TestServer.start() + "/files/");
    }

    private static String text(MessageModel model) {
        return model.getMessageContent() instanceof TextMessage ? ((TextMessage) model.getMessageContent()).getContent() : null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the text messages in the list, oldest first. */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Non-text rows add null, so the indexes here match adapter positions.
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            texts.add(text(adapter().getItem(i)));
        }
        return texts;
    }

    /** The texts the list shows now. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        collect(list().getListView(), rows);
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // Anything not VISIBLE is skipped together with its children, so rows() sees only what a
        // user would.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The view showing exactly this text. */
    private static View find(View view, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any view containing the text, ignoring case, so the loop keeps
        // only an exact match.
        view.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View found : views) {
            if (((TextView) found).getText().toString().equals(text)) {
                return found;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static SelectImageEntity picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writePicture(file);
        SelectImageEntity picture = new SelectImageEntity();
        picture.setPath(file.getPath());
        return picture;
    }

    private static void writePicture(File file) throws Exception {
        // Used both for picker files in the cache directory and for the camera's output file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
