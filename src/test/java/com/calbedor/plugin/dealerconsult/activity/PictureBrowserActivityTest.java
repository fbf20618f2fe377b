/*
 * Drives PictureBrowserActivity through Robolectric, with pictures served by TestServer under the
 * base address mBase. open starts the browser either from extras (image_list, position and a
 * rectangle) or from a view link that carries an images JSON and an index. Tests read the "n /
 * total" title, wait on AHPictureHelper's cache to know a picture has loaded, and page with
 * synthetic touches from swipeLeft. The save test also sets the external-storage state and answers
 * the storage permission request by hand.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture browser with pictures the stand-in backend serves. */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowserActivityTest {

    /**
     * Kept so tearDown can shut the activity down; it stays null if a test never opened one.
     */
    private ActivityController<PictureBrowserActivity> mController;
    private PictureBrowserActivity mActivity;
    private String mBase;

    @Before
    public void setUp() {
        // The base address of TestServer; every image URL in these tests is built on it.
        mBase = TestServer.start();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** From a chat picture: the extras the chat sends; the back key closes the browser. */
    @Test
    public void chatPictureOpensAndBackCloses() throws Exception {
        // One picture at position 0, so the title must read 1 / 1.
        open(new Intent().putExtra("image_list", new String[]{mBase + "/img/chat-1.png"}).putExtra("position", 0)
                .putExtra("x", 40).putExtra("y", 300).putExtra("w", 120).putExtra("h", 90));
        assertEquals("1 / 1", title());
        // Polls until the URL is in AHPictureHelper's cache, which shows the download from
        // TestServer finished.
        waitUntil(() -> AHPictureHelper.getInstance().getFromCache(mBase + "/img/chat-1.png") != null);

        mActivity.onBackPressed();
        // Polled rather than asserted at once, because finishing is not required to happen inside
        // onBackPressed.
        waitUntil(() -> mActivity.isFinishing());
    }

    /** From its data link: opens at index, and the "n / total" title follows a swipe. */
    @Test
    public void dataLinkOpensAtIndexAndTitleFollowsSwipe() throws Exception {
        // A JSON array of url objects, the form the images query parameter carries.
        String images = "[{\"url\":\"" + mBase + "/img/a.png\"},{\"url\":\"" + mBase + "/img/b.png\"},{\"url\":\""
                + mBase + "/img/c.png\"}]";
        // The index is zero-based: 1 selects b.png, shown as 2 / 3.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("x://dealerconsult/picture").buildUpon()
                .appendQueryParameter("images", images).appendQueryParameter("index", "1").build()));
        assertEquals("2 / 3", title());

        swipeLeft();
        assertEquals("3 / 3", title());
    }

    /** Save after the storage grant; no storage, saved, and a picture that never loaded each toast. */
    @Test
    public void downloadSavesCurrentPictureAfterGrant() throws Exception {
        // The second entry, /files/999, is the one the test later expects to fail to save.
        open(new Intent().putExtra("image_list", new String[]{mBase + "/img/save.png", mBase + "/files/999"}));
        // The picture must be cached before saving, because the save is expected to write the
        // loaded picture.
        waitUntil(() -> AHPictureHelper.getInstance().getFromCache(mBase + "/img/save.png") != null);
        // With storage removed before the first tap, the save that follows the grant must report
        // that there is no card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        View download = mActivity.findViewById(R.id.picture_content_download);
        download.performClick();
        // The first tap only requests the permission. The test grants it in the shadow, so later
        // checks pass, and then hands the result back itself.
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Builds one PERMISSION_GRANTED entry for each requested permission, matching the array
        // lengths the callback receives.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Calls the activity's permission callback directly; this is what triggers the save
        // attempt.
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals("未检测到存储卡，无法保存图片", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The permission is now held, so this tap saves at once with no new request.
        download.performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // The file is named after the URL's last path segment and sits in DiskUtil's save
        // directory.
        assertTrue(new File(DiskUtil.SaveDir.getSDCARD(), "save.png").length() > 0);

        // Moves to /files/999. The failed save must leave no file named 999 behind.
        swipeLeft();
        download.performClick();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(DiskUtil.SaveDir.getSDCARD(), "999").exists());
    }

    /**
     * setClass keeps any action and data already on the intent; setup runs the activity through
     * create to visible.
     */
    private void open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PictureBrowserActivity.class);
        mController = Robolectric.buildActivity(PictureBrowserActivity.class, intent).setup();
        mActivity = mController.get();
    }

    private String title() {
        return ((TextView) mActivity.findViewById(R.id.picture_title)).getText().toString();
    }

    /** A finger drags the current picture to the left, past half the width. */
    private void swipeLeft() {
        // The pager is taken to be picture_watcher's first child.
        View pager = ((ViewGroup) mActivity.findViewById(R.id.picture_watcher)).getChildAt(0);
        int width = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 200, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, width * (0.9f - 0.1f * i), 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, width * 0.1f, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
