// Stand-in for the host network library's servant base class (not available here). Real HTTP with
// HttpURLConnection on a background thread: GET of the URL as built, POST of getPostParams as a form,
// or as multipart/form-data with the files of getPostParts. The request (tag, method, headers, post
// params, parts, timeouts, checker) is taken when getData is called, since servant instances are
// reused. parseData runs on the background thread; exactly one of onReceiveData / onFailure is
// posted to the main looper, none after cancel(). A checker failure (by default: an empty body or a
// "returncode" other than 0) and a parse failure (exception or null) arrive as onFailure.
// Setting: system property stub.server (e.g. http://127.0.0.1:8089): when set, every request goes
// to that base with its path and query kept.
package com.calbedor.net.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.net.datachecker.DefaultDataChecker;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class BaseServant<T> {

    private static final String TAG = "BaseServant";
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    private static final int DEFAULT_CONNECTION_TIMEOUT = 10;
    private static final int DEFAULT_SOCKET_TIMEOUT = 30;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "servant-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private volatile Object tag;
    private final List<Call<T>> calls = new ArrayList<>();

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** 0 = GET, 1 = POST. */
    public int getMethod() {
        return METHOD_GET;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public Map<String, FilePart> getPostParts() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /** Seconds. */
    public int getConnectionTimeOut() {
        return DEFAULT_CONNECTION_TIMEOUT;
    }

    /** Seconds. */
    public int getSocketTimeOut() {
        return DEFAULT_SOCKET_TIMEOUT;
    }

    public IDataChecker getDataChecker() {
        return new DefaultDataChecker();
    }

    public abstract T parseData(String data) throws Exception;

    /** Drops the callbacks of every request of this servant still in flight and disconnects them. */
    public void cancel() {
        final List<Call<T>> cancelled;
        synchronized (calls) {
            cancelled = new ArrayList<>(calls);
            calls.clear();
        }
        for (final Call<T> call : cancelled) {
            call.cancelled = true;
            final HttpURLConnection connection = call.connection;
            if (connection != null) {
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        connection.disconnect();
                    }
                });
            }
        }
    }

    public void getData(String url, ResponseListener<T> listener) {
        final Call<T> call = new Call<>(url, listener, tag);
        if (listener != null) {
            listener.onStart(call.tag);
        }
        try {
            call.method = getMethod();
            call.headers = getHeaders();
            if (call.method == METHOD_POST) {
                // Called once per request: the servants append their common params on each call.
                call.form = getPostParams();
                call.parts = getPostParts();
            }
            call.connectionTimeOut = getConnectionTimeOut();
            call.socketTimeOut = getSocketTimeOut();
            call.checker = getDataChecker();
        } catch (RuntimeException e) {
            Log.w(TAG, "request could not be built: " + url, e);
            synchronized (calls) {
                calls.add(call);
            }
            deliver(call, null, new AHError(0, "请求参数错误", EErrorType.DATA_CHECK_ERROR, EErrorFrom.NET_ERROR));
            return;
        }
        synchronized (calls) {
            calls.add(call);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                perform(call);
            }
        });
    }

    private void perform(Call<T> call) {
        T data = null;
        AHError error = null;
        try {
            String body = execute(call);
            if (call.cancelled) {
                return;
            }
            if (call.checker != null) {
                error = call.checker.checkData(body);
            }
            if (error == null) {
                data = parseData(body);
                if (data == null) {
                    error = new AHError(0, "数据解析失败", EErrorType.PARSE_ERROR, EErrorFrom.PARSER);
                }
            }
        } catch (HttpStatusException e) {
            error = new AHError(e.status, "服务器错误(" + e.status + ")", EErrorType.NET_SERVER_ERROR, EErrorFrom.NET_ERROR);
        } catch (SocketTimeoutException e) {
            error = new AHError(0, "网络请求超时", EErrorType.NET_TIMEOUT_ERROR, EErrorFrom.NET_ERROR);
        } catch (IOException e) {
            error = new AHError(0, "网络连接失败", EErrorType.NET_CONNECT_ERROR, EErrorFrom.NET_ERROR);
        } catch (Exception e) {
            Log.w(TAG, "parse failed: " + call.url, e);
            data = null;
            error = new AHError(0, "数据解析失败", EErrorType.PARSE_ERROR, EErrorFrom.PARSER);
        }
        if (error != null) {
            Log.d(TAG, call.url + " -> " + error);
        }
        deliver(call, data, error);
    }

    private void deliver(final Call<T> call, final T data, final AHError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    calls.remove(call);
                }
                if (call.cancelled || call.listener == null) {
                    return;
                }
                if (error == null) {
                    call.listener.onReceiveData(data, EDataFrom.FromNet, call.tag);
                } else {
                    call.listener.onFailure(error, call.tag);
                }
            }
        });
    }

    private static String execute(Call<?> call) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(call.url)).openConnection();
        call.connection = connection;
        try {
            connection.setConnectTimeout(seconds(call.connectionTimeOut, DEFAULT_CONNECTION_TIMEOUT));
            connection.setReadTimeout(seconds(call.socketTimeOut, DEFAULT_SOCKET_TIMEOUT));
            connection.setUseCaches(false);
            if (call.headers != null) {
                for (Map.Entry<String, String> header : call.headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (call.method == METHOD_POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (call.parts != null && !call.parts.isEmpty()) {
                    writeMultipart(connection, call.form, call.parts);
                } else {
                    byte[] body = formBody(call.form).getBytes(StandardCharsets.UTF_8);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    read(errorStream);
                }
                throw new HttpStatusException(status);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /** The URL the code built, or, with stub.server set, that base plus the URL's path and query. */
    public static String resolve(String url) throws IOException {
        String server = System.getProperty("stub.server");
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + new URL(url).getFile();
    }

    private static int seconds(int value, int def) {
        return (value > 0 ? value : def) * 1000;
    }

    private static String formBody(Map<String, String> form) {
        StringBuilder builder = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(encode(field.getKey())).append('=').append(encode(field.getValue()));
            }
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeMultipart(HttpURLConnection connection, Map<String, String> form,
                                       Map<String, FilePart> parts) throws IOException {
        String boundary = "----servant" + UUID.randomUUID().toString().replace("-", "");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setChunkedStreamingMode(0);
        OutputStream out = connection.getOutputStream();
        if (form != null) {
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + (field.getValue() == null ? "" : field.getValue()) + "\r\n");
            }
        }
        for (Map.Entry<String, FilePart> part : parts.entrySet()) {
            FilePart file = part.getValue();
            if (file == null) {
                continue;
            }
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                    + file.getFileName() + "\"\r\n"
                    + "Content-Type: " + (file.getContentType() == null ? "application/octet-stream" : file.getContentType())
                    + "\r\n\r\n");
            InputStream in = new FileInputStream(new File(file.getFilePath()));
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        out.close();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private static class Call<T> {
        final String url;
        final ResponseListener<T> listener;
        final Object tag;
        int method;
        Map<String, String> headers;
        Map<String, String> form;
        Map<String, FilePart> parts;
        int connectionTimeOut;
        int socketTimeOut;
        IDataChecker checker;
        volatile HttpURLConnection connection;
        volatile boolean cancelled;

        Call(String url, ResponseListener<T> listener, Object tag) {
            this.url = url;
            this.listener = listener;
            this.tag = tag;
        }
    }
}
