// Host stand-in: the Robolectric run behind HostStart. Creates the plug-in's application from the
// manifest, opens the activity named in the arguments, lets the main looper run for the seconds given
// and prints the texts the screen shows. Without the setting stub.server it starts the stand-in backend
// (stubs/server) in-process and points stub.server at it. Without arguments it opens the dealer chat with
// the catalogue's first dealer and first series, as the signed-in user of the settings stub.user.id,
// stub.user.token and stub.user.phone (the catalogue's first user and a bound phone when unset).
package com.calbedor.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostRun {

    private static final String PACKAGE = "com.calbedor.plugin.dealerconsult";

    @Test
    public void run() throws Exception {
        if (System.getProperty("stub.server") == null) {
            System.setProperty("stub.server", StubServer.start());
        }
        System.out.println("backend " + System.getProperty("stub.server"));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        String joined = System.getProperty(HostStart.ARGS, "");
        String[] args = joined.isEmpty() ? defaultChat() : joined.split("\n");
        String name = args[0].contains(".") ? args[0] : PACKAGE + ".activity." + args[0];
        Intent intent = new Intent(app, Class.forName(name));
        int seconds = 5;
        for (int i = 1; i < args.length; i++) {
            String arg = args[i];
            if (arg.contains("://")) {
                intent.setData(Uri.parse(arg));
            } else if (arg.contains("=")) {
                String key = arg.substring(0, arg.indexOf('='));
                String value = arg.substring(arg.indexOf('=') + 1);
                if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            } else {
                seconds = Integer.parseInt(arg);
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
        System.out.println("opened " + activity.getClass().getName());
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(activity.getWindow().getDecorView());
    }

    /** The dealer chat's arguments; signs the catalogue's first user in unless the settings name one. */
    private static String[] defaultChat() throws Exception {
        JsonObject catalog;
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("catalog.json"), "UTF-8")) {
            catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject user = catalog.getAsJsonArray("users").get(0).getAsJsonObject();
        if (System.getProperty("stub.user.id") == null) {
            System.setProperty("stub.user.id", user.get("userId").getAsString());
            System.setProperty("stub.user.token", user.get("loginToken").getAsString());
        }
        if (System.getProperty("stub.user.phone") == null) {
            System.setProperty("stub.user.phone", "13800000001");
        }
        System.out.println("user " + System.getProperty("stub.user.id") + " phone " + System.getProperty("stub.user.phone"));
        JsonObject dealer = catalog.getAsJsonArray("dealers").get(0).getAsJsonObject();
        JsonObject series = catalog.getAsJsonArray("series").get(0).getAsJsonObject();
        // source 4 (the dealer list) offers the series as a card to send
        return new String[]{"ChatRoomActivity", "dealerid=" + dealer.get("dealerId").getAsString(),
                "seriesid=" + series.get("seriesId").getAsString(), "sourceid=4"};
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
