/*
 * Starts the test backend lazily, once per JVM, and records its base URL in the system property
 * stub.server. Every request made here reads the URL back through start(). postAs and historyAs
 * build form posts and send them through post(). waitUntil pumps the main looper until a condition
 * holds. offline points stub.server at a closed port for a block of steps, then restores the real
 * URL.
 */
package com.calbedor.plugin.dealerconsult;

import android.os.Looper;

import com.calbedor.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend (stubs/server) once per JVM and points the setting stub.server at it;
 * lets a test play the dealer or robot side of a chat, wait for the answers on the main looper, and
 * cut the backend off.
 */
public final class TestServer {

    private TestServer() {
    }

    /** The backend's base URL; starts it unless stub.server is already set. */
    public static synchronized String start() {
        // Only the first caller starts the backend; because the method is synchronized, two
        // callers cannot start it twice, and every later test class reuses the same URL.
        if (System.getProperty("stub.server") == null) {
            try {
                System.setProperty("stub.server", StubServer.start());
            } catch (Exception e) {
                // The checked failure is wrapped so that callers such as setUp do not have to
                // declare it.
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("stub.server");
    }

    /** The chat status (1 in front, 2 in the background) the user's screen last sent, or null. */
    public static Integer presence(String userId) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new URL(start() + "/stub/presence?who=" + userId).openStream(), "UTF-8")) {
            // Finds the first "result":digits in the reply; for "result":2 the substring after the
            // colon gives 2. If there is no match, the method returns null.
            String result = in.findInLine("\"result\":\\d+");
            return result == null ? null : Integer.valueOf(result.substring(result.indexOf(':') + 1));
        }
    }

    /**
     * Posts a message as senderId (e.g. "icsapp_301", "im_robot", or a user such as "10001", who signs in
     * first) to targetId; returns the answer's JSON.
     */
    public static String postAs(String senderId, String targetId, String objectName, String contentJson) throws Exception {
        String form = "senderId=" + URLEncoder.encode(senderId, "UTF-8") + "&targetId=" + URLEncoder.encode(targetId, "UTF-8")
                + "&objectName=" + URLEncoder.encode(objectName, "UTF-8") + "&content=" + URLEncoder.encode(contentJson, "UTF-8");
        // An all-digit sender is a user, who must first swap "login-" plus the id for a token;
        // (?s) lets the pattern match across newlines while it pulls out the token's value.
        if (senderId.matches("\\d+")) {
            String token = post("/api/im/getToken", "oldToken=login-" + senderId).replaceAll("(?s).*\"token\":\"([^\"]*)\".*", "$1");
            form += "&user_Token=" + URLEncoder.encode(token, "UTF-8");
        }
        return post("/api/im/addMessage", form);
    }

    /** The last 20 messages between me (e.g. the dealer "icsapp_301") and other, oldest first, as the answer's JSON. */
    public static String historyAs(String me, String other) throws Exception {
        // lastMessId 0 asks for the newest page, at most 20 messages.
        return post("/api/im/historymessagelist", "userId=" + URLEncoder.encode(me, "UTF-8")
                + "&dealerId=" + URLEncoder.encode(other, "UTF-8") + "&lastMessId=0&pageSize=20");
    }

    /** Runs the main looper until the condition holds: the backend answers on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time, after which the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper's clock forward 100 ms and runs what is due; the short real
            // sleep gives the backend threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the steps with the backend out of reach: stub.server points at a port nothing listens on. */
    public static void offline(Steps steps) throws Exception {
        String server = start();
        // Binding to port 0 picks a free port, and closing the socket leaves that port with
        // nothing listening on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("stub.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            steps.run();
        } finally {
            // Restored in finally, so a failing step cannot leave later tests pointing at the
            // closed port.
            System.setProperty("stub.server", server);
        }
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Posts the form to the backend's path; returns the answer's JSON. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }
}
