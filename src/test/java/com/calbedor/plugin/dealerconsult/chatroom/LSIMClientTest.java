package com.calbedor.plugin.dealerconsult.chatroom;

import android.os.Looper;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetHistoryMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetTokenModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.servant.GetHistoryServant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dealer chat's IM client and history servant against the stand-in backend; the test plays the
 * dealer by posting as a dealer id of its own, so the conversation starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LSIMClientTest {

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

    @Test
    public void tokenSendPollOnceAndHistoryPagesBackwards() throws Exception {
        final List<MessageModel> received = new ArrayList<>();
        mClient.setOnReceiveMessageListener(received::add);
        mClient.connect("10001", "login-10001", connectCallBack());
        waitUntil(() -> !mConnect.isEmpty());
        assertTrue(mConnect.get(0) instanceof GetTokenModel);
        String token = mClient.getToken();
        assertNotNull(token);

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
        waitUntil(() -> !sent.isEmpty());
        assertEquals("1", sent.get(0).getSentStatus());
        assertEquals("这款车有现车吗", ((TextMessage) sent.get(0).getMessageContent()).getContent());

        // The dealer answers; polling delivers it once and never the user's own message.
        TestServer.postAs(mDealer, "10001", "RC:TxtMsg", "{\"content\":\"有现车，欢迎到店\"}");
        mClient.startGetMessageHandler(0);
        waitUntil(() -> !received.isEmpty());
        idleFor(3000);
        assertEquals(1, received.size());
        assertEquals(mDealer, received.get(0).getSenderUserId());
        assertEquals("有现车，欢迎到店", ((TextMessage) received.get(0).getMessageContent()).getContent());

        // 23 messages in all: the first page is the newest 20, oldest first; the next page is older.
        for (int i = 0; i < 21; i++) {
            TestServer.postAs(mDealer, "10001", "RC:TxtMsg", "{\"content\":\"第" + i + "条\"}");
        }
        List<MessageModel> page1 = history(token, "0");
        assertEquals(20, page1.size());
        assertEquals("第20条", ((TextMessage) page1.get(19).getMessageContent()).getContent());
        List<MessageModel> page2 = history(token, String.valueOf(page1.get(0).getMessageId()));
        assertEquals(3, page2.size());
        assertEquals(sent.get(0).getMessageId(), page2.get(0).getMessageId());
        assertTrue(page2.get(2).getMessageId() < page1.get(0).getMessageId());
    }

    /** A server code other than 0 reaches onFailure with that code: 2050005 is the expired login. */
    @Test
    public void unknownLoginTokenFailsWithServerCode() throws Exception {
        mClient.connect("10001", "no-such-login", connectCallBack());
        waitUntil(() -> !mConnect.isEmpty());
        AHError error = (AHError) mConnect.get(0);
        assertEquals(2050005, error.errorcode);
        assertEquals("登录状态已过期，请重新登录", error.errorMsg);
    }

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

    private List<MessageModel> history(String token, String lastMessId) throws Exception {
        final List<GetHistoryMessageModel> page = new ArrayList<>();
        new GetHistoryServant().getChatHistoryList(token, "10001", mDealer, lastMessId, new ResponseListener<GetHistoryMessageModel>() {
            @Override
            public void onReceiveData(GetHistoryMessageModel model, EDataFrom from, Object tag) {
                page.add(model);
            }
        });
        waitUntil(() -> !page.isEmpty());
        return page.get(0).getResult();
    }

    private static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
