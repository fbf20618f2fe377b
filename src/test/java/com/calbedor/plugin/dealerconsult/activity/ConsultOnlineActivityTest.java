package com.calbedor.plugin.dealerconsult.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.adapter.ConsultOnlineAdapter;
import com.calbedor.plugin.dealerconsult.adapter.viewholder.RecommendQuestionViewHolder;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online consult screen against the stand-in backend, signed in as user 10001 in Beijing; the
 * test plays the consult robot ("icsapp_robot|110100|<series>") and the dealers by posting to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultOnlineActivityTest {

    private static final String[] SETTINGS = {"stub.user.id", "stub.user.token", "stub.user.phone", "stub.city.id", "stub.city.name"};

    private ActivityController<ConsultOnlineActivity> mController;
    private ConsultOnlineActivity mActivity;
    private AHRefreshableRecyclerView mList;

    @Before
    public void setUp() {
        TestServer.start();
        String[] values = {"10001", "login-10001", "13800000001", "110100", "北京"};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
    }

    /** J27: history, the question card with its bargain line, polling on the robot's target, the quiet hello. */
    @Test
    public void openShowsQuestionCardAfterHistoryAndPollsTheRobot() throws Exception {
        robotSays(101, "RC:TxtMsg", "{\"content\":\"上次的回答J27\"}");
        open(101);
        waitUntil(() -> indexOf("AHLS:RecommendQuestion", null) >= 0 && indexOf("RC:TxtMsg", "上次的回答J27") >= 0);
        assertTrue(indexOf("RC:TxtMsg", "上次的回答J27") < indexOf("AHLS:RecommendQuestion", null));

        RecommendQuestionViewHolder card = (RecommendQuestionViewHolder) holder(indexOf("AHLS:RecommendQuestion", null));
        waitUntil(() -> card.wantABargain.getVisibility() == View.VISIBLE);
        assertEquals("您好，我是星河S5的购车顾问，想了解什么？", text(card.questionTip));
        assertEquals("北京", text(card.cityName));
        assertEquals("我要砍价", text(card.wantABargain));
        assertEquals(4, card.tagLayout.getChildCount());

        robotSays(101, "RC:TxtMsg", "{\"content\":\"新的回答J27\"}");
        waitUntil(() -> indexOf("RC:TxtMsg", "新的回答J27") >= 0);
        String userSent = robotReads(101);
        assertTrue(userSent, userSent.contains("AHLS:SayHelloFurtively"));
        assertEquals(-1, indexOf("AHLS:SayHelloFurtively", null));
    }

    // ---- helpers ----

    private void open(int seriesId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultOnlineActivity.class)
                .putExtra("seriesid", seriesId).putExtra("sourceid", 1);
        mController = Robolectric.buildActivity(ConsultOnlineActivity.class, intent).setup();
        mActivity = mController.get();
        mList = (AHRefreshableRecyclerView) mActivity.findViewById(R.id.chat_list);
    }

    private static String robot(int seriesId) {
        return "icsapp_robot|110100|" + seriesId;
    }

    private void robotSays(int seriesId, String objectName, String contentJson) throws Exception {
        TestServer.postAs(robot(seriesId), "10001", objectName, contentJson);
    }

    /** What the user has sent the robot, as the robot polls it. */
    private String robotReads(int seriesId) throws Exception {
        String form = "senderId=" + URLEncoder.encode(robot(seriesId), "UTF-8") + "&targetId=10001&oldestMessageId=0";
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.start() + "/api/im/getMessage").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }

    private ConsultOnlineAdapter adapter() {
        return (ConsultOnlineAdapter) mList.getListView().getAdapter();
    }

    /** The first row of this object name whose content JSON mentions the text (any row when null). */
    private int indexOf(String objectName, String text) {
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
        mList.getListView().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = mList.getListView().findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Runs the main looper, its clock included, until the condition holds: the backend answers on other threads. */
    private void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
