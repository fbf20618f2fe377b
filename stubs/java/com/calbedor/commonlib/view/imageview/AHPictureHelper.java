// Stand-in for the host's picture loader cache (host framework, not available here): a disk cache of
// downloaded pictures, one file per URL in the app's cache directory. getFromCache answers what is
// already there; download (used by the stand-in picture views) fetches a URL into it. Local pictures
// (file:// URLs or plain paths) are their own cached copy. Downloads honour stub.server as every
// other request does (BaseServant.resolve).
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.BaseServant;
import com.miravex.autohome.logsystem.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AHPictureHelper {

    private static final AHPictureHelper INSTANCE = new AHPictureHelper();

    public static AHPictureHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The cached file of a picture already loaded, or null when it has not been loaded.
     */
    public File getFromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = cacheFile(url);
        return file.exists() ? file : null;
    }

    /**
     * Returns the cached file of url, downloading it first when it is not cached. Call off the main
     * thread.
     */
    public File download(String url) throws IOException {
        File file = getFromCache(url);
        if (file != null) {
            return file;
        }
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            throw new IOException("no picture at " + url);
        }
        file = cacheFile(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(BaseServant.resolve(url)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // one part file per download: the same picture may be fetched by several rows at once
            File temp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot cache " + url);
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    private File cacheFile(String url) {
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        Context context = AHBaseApplication.getContext();
        File root = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, "ahpictures");
        dir.mkdirs();
        return new File(dir, MD5Util.md5(url));
    }
}
