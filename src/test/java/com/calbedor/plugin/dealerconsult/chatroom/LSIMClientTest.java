/*
 * Robolectric tests of LSIMClient's message polling against TestServer, each test aiming the
 * client at a dealer id of its own. setUp starts the server, sets the stub.user.id and
 * stub.user.token properties and builds the client. tearDown disconnects the client and clears
 * those JVM-wide properties so later tests don't inherit them. A test must connect and wait for
 * mConnect to fill before it sends or polls. It moves time on through idleFor, which advances the
 * main looper's clock so that scheduled polls and posted callbacks actually run.
 */
package com.calbedor.plugin.dealerconsult.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetTokenModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dealer chat's IM client against the stand-in backend; the test plays the dealer by posting as
 * a dealer id of its own, so the conversation starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LSIMClientTest {

    /**
     * Differs between runs: a nanoTime ending in 123456 gives 123456 % 90000 = 33456 and the id
     * icsapp_933456, and a non-negative nanoTime keeps the number between 900000 and 989999.
     */
    private final String mDealer = "icsapp_" + (900000 + (int) (System.nanoTime() % 90000));
    private final List<Object> mConnect = new ArrayList<>();
    private LSIMClient mClient;

    @Before
    public void setUp() {
        TestServer.start();
        System.setProperty("stub.user.id", "10001");
        System.setProperty("stub.user.token", "login-10001");
        mClient = new LSIMClient();
        mClient.setTargetId(mDealer);
    }

    @After
    public void tearDown() {
        mClient.disconnect(null);
        System.clearProperty("stub.user.id");
        System.clearProperty("stub.user.token");
    }

    /** Sends ask the backend not to echo them (isIncludeSender=0): polling delivers the dealer's answer, never the user's own message. */
    @Test
    public void pollingNeverDeliversTheUsersOwnMessage() throws Exception {
        final List<MessageModel> received = new ArrayList<>();
        mClient.setOnReceiveMessageListener(received::add);
        mClient.connect("10001", "login-10001", connectCallBack());
        waitUntil(() -> !mConnect.isEmpty());

        final List<MessageModel> sent = new ArrayList<>();
        TextMessage text = MessageFactory.createTextMessage(false, "这款车有现车吗", "", true);
        mClient.sendMessage("key-1", text.getObjectName(), text.getMessageContent(), new LSIMClient.LSIMClientMessageCallBack() {
            @Override
            public void onSuccess(String key, MessageModel messageModel) {
                sent.add(messageModel);
            }

            @Override
            public void onError(String key, LSIMError errorCode) {
                throw new AssertionError(errorCode.getMsg());
            }
        });
        // The send is confirmed before the dealer's answer is posted and before polling starts, so
        // the first poll can already see both messages.
        waitUntil(() -> !sent.isEmpty());

        TestServer.postAs(mDealer, "10001", "RC:TxtMsg", "{\"content\":\"有现车，欢迎到店\"}");
        mClient.startGetMessageHandler(0);
        waitUntil(() -> !received.isEmpty());
        // The extra looper time lets later polls deliver a second message if one were coming, and
        // the count must still be one.
        idleFor(3000);
        assertEquals(1, received.size());
        assertEquals(mDealer, received.get(0).getSenderUserId());
    }

    /** Leaving the room (or a pause) while a fetch is out: its answer schedules no further poll. */
    @Test
    public void stoppingWhileAFetchIsOutEndsPolling() throws Exception {
        mClient.connect("10001", "login-10001", connectCallBack());
        waitUntil(() -> !mConnect.isEmpty());
        mClient.startGetMessageHandler(0);
        // idle runs only what is already queued and doesn't move the clock, so polling has begun
        // by the time quitChatRoom is called.
        shadowOf(Looper.getMainLooper()).idle();
        mClient.quitChatRoom(null);
        // The handler is read by reflection from the private field mGetMessageHandler, so renaming
        // that field makes this test throw NoSuchFieldException.
        Field poll = LSIMClient.class.getDeclaredField("mGetMessageHandler");
        poll.setAccessible(true);
        // The check runs after each of twenty rounds of about 100 ms, so a poll that queues itself
        // again at any point in those two seconds fails the test at once.
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            assertFalse(((Handler) poll.get(mClient)).hasMessages(100));
        }
    }

    /**
     * All three overloads append to mConnect, so the waits on it end on an error as well as on
     * success.
     */
    private LSIMClient.LSIMClientConnectCallBack connectCallBack() {
        return new LSIMClient.LSIMClientConnectCallBack() {
            @Override
            public void onSuccess(GetTokenModel getTokenModel) {
                mConnect.add(getTokenModel);
            }

            @Override
            public void onError(AHError ahError) {
                mConnect.add(ahError);
            }

            @Override
            public void onError(LSIMError errorCode) {
                mConnect.add(errorCode);
            }
        };
    }

    /**
     * Runs for millis of wall time, and each pass moves the looper clock 100 ms and then sleeps 10
     * ms for other threads; idleFor(3000) therefore makes up to about 300 passes, which is near 30
     * s of looper time.
     */
    private static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
