/*
 * Robolectric test that posts one message from im_robot to a fresh user id and then fetches it
 * twice, once through GetHistoryServant2 and once through GetMessageServant2, comparing the
 * isHistorical flag on each result. Outcome adapts ResponseListener by keeping the last data and
 * counting callbacks of either kind. Its await pumps the main looper until that count rises, so
 * each request must be awaited before its data is read.
 */
package com.calbedor.plugin.dealerconsult.servant;

import android.os.Looper;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskCustomerForInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetHistoryMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every screen relies on from a servant's request, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ServantRulesTest {

    /** Robot history flags IIsHistoryMessage contents as history; the same message polled is live. */
    @Test
    public void robotHistoryMarksContentsAsHistorical() throws Exception {
        TestServer.start();
        // The nanoTime-based id keeps messages from earlier runs out of this conversation, so
        // get(0) below is the message posted here.
        String me = "device-" + System.nanoTime();
        TestServer.postAs("im_robot", me, "AHLS:askForInfoMsg", "{\"text\":\"留下联系方式\",\"questionType\":1}");

        Outcome<GetHistoryMessageModel> history = new Outcome<>();
        new GetHistoryServant2().getChatHistoryList(me, "im_robot", "0", history);
        // await also returns true after onFailure, which leaves data null; only onReceiveData
        // fills the field that the next line casts.
        assertTrue(history.await(10000));
        assertTrue(((AskCustomerForInfoMessage) history.data.getResult().get(0).getMessageContent()).isHistorical());

        Outcome<GetMessageModel> poll = new Outcome<>();
        new GetMessageServant2().getMessage(null, me, "im_robot", "0", poll);
        assertTrue(poll.await(10000));
        assertFalse(((AskCustomerForInfoMessage) poll.data.getResult().getMessageList().get(0).getMessageContent()).isHistorical());
    }

    private static class Outcome<T> extends ResponseListener<T> {
        T data;
        int calls;

        @Override
        public void onReceiveData(T data, EDataFrom from, Object tag) {
            this.data = data;
            calls++;
        }

        @Override
        public void onFailure(AHError error, Object tag) {
            calls++;
        }

        /** Runs the main looper, its clock included, until a callback came or the time is up. */
        boolean await(long millis) throws Exception {
            // With await(10000), this loop runs for about ten seconds of wall time in passes of
            // one 100 ms looper step plus a 10 ms sleep, so the looper clock can run up to ten
            // times ahead of the wall clock.
            long end = System.currentTimeMillis() + millis;
            while (calls == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            return calls > 0;
        }
    }
}
