package com.calbedor.plugin.dealerconsult.servant;

import android.os.Looper;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.dealerconsult.TestServer;
import com.calbedor.plugin.dealerconsult.chatroom.message.AskCustomerForInfoMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetHistoryMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.model.GetMessageModel;
import com.calbedor.plugin.dealerconsult.chatroom.servant.GetMessageServant;
import com.calbedor.plugin.dealerconsult.model.DealerInfoModel;
import com.calbedor.plugin.dealerconsult.model.NetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every screen relies on from a servant's request, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ServantRulesTest {

    /** The backend's picture path answers with PNG bytes, which no servant can parse. */
    @Test
    public void unparseableBodyEndsInOnFailure() throws Exception {
        String server = TestServer.start();
        Outcome<GetMessageModel> outcome = new Outcome<>();
        System.setProperty("stub.server", server + "/img");
        try {
            new GetMessageServant().getMessage("", "10001", "icsapp_301", "0", outcome);
            outcome.await(10000);
        } finally {
            System.setProperty("stub.server", server);
        }
        assertNull(outcome.data);
        assertNotNull(outcome.error);
    }

    @Test
    public void cancelDropsTheCallbackAndTheServantStaysUsable() throws Exception {
        TestServer.start();
        GetDealerServant servant = new GetDealerServant();
        Outcome<NetModel<DealerInfoModel>> cancelled = new Outcome<>();
        servant.getDealerInfo("301", cancelled);
        servant.cancel();
        assertFalse(cancelled.await(1500));

        Outcome<NetModel<DealerInfoModel>> again = new Outcome<>();
        servant.getDealerInfo("301", again);
        assertTrue(again.await(10000));
        assertEquals(301, again.data.getResult().getDealerId());
        assertEquals(0, cancelled.calls);
    }

    /** Robot history flags IIsHistoryMessage contents as history; the same message polled is live. */
    @Test
    public void robotHistoryMarksContentsAsHistorical() throws Exception {
        TestServer.start();
        String me = "device-" + System.nanoTime();
        TestServer.postAs("im_robot", me, "AHLS:askForInfoMsg", "{\"text\":\"留下联系方式\",\"questionType\":1}");

        Outcome<GetHistoryMessageModel> history = new Outcome<>();
        new GetHistoryServant2().getChatHistoryList(me, "im_robot", "0", history);
        assertTrue(history.await(10000));
        assertTrue(((AskCustomerForInfoMessage) history.data.getResult().get(0).getMessageContent()).isHistorical());

        Outcome<GetMessageModel> poll = new Outcome<>();
        new GetMessageServant2().getMessage(null, me, "im_robot", "0", poll);
        assertTrue(poll.await(10000));
        assertFalse(((AskCustomerForInfoMessage) poll.data.getResult().getMessageList().get(0).getMessageContent()).isHistorical());
    }

    private static class Outcome<T> extends ResponseListener<T> {
        T data;
        AHError error;
        int calls;

        @Override
        public void onReceiveData(T data, EDataFrom from, Object tag) {
            this.data = data;
            calls++;
        }

        @Override
        public void onFailure(AHError error, Object tag) {
            this.error = error;
            calls++;
        }

        /** Runs the main looper, its clock included, until a callback came or the time is up. */
        boolean await(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            while (calls == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            return calls > 0;
        }
    }
}
