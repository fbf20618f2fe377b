package com.calbedor.plugin.dealerconsult;

import com.calbedor.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Starts the stand-in backend (stubs/server) once per JVM and points the setting stub.server at it;
 * lets a test play the dealer or robot side of a chat.
 */
public final class TestServer {

    private TestServer() {
    }

    /** The backend's base URL; starts it unless stub.server is already set. */
    public static synchronized String start() {
        if (System.getProperty("stub.server") == null) {
            try {
                System.setProperty("stub.server", StubServer.start());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("stub.server");
    }

    /** Posts a message as senderId (e.g. "icsapp_301", "im_robot") to targetId; returns the answer's JSON. */
    public static String postAs(String senderId, String targetId, String objectName, String contentJson) throws Exception {
        String form = "senderId=" + URLEncoder.encode(senderId, "UTF-8") + "&targetId=" + URLEncoder.encode(targetId, "UTF-8")
                + "&objectName=" + URLEncoder.encode(objectName, "UTF-8") + "&content=" + URLEncoder.encode(contentJson, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + "/api/im/addMessage").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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
}
