/*
 * Drives SelectSeriesAndSpecActivity through Robolectric against TestServer, with the city given
 * by the stub.city.id property. open starts the picker with a dealer_id or a series_id extra.
 * Tests wait on the RecyclerView adapter's count, tap rows found through its layout manager, and
 * read the result intent left on the finished activity. idle flushes the main looper before each
 * row lookup, so rows bound after a load are laid out.
 */
package com.calbedor.plugin.dealerconsult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.plugin.dealerconsult.R;
import com.calbedor.plugin.dealerconsult.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import static com.calbedor.plugin.dealerconsult.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The series/spec picker against the stand-in backend (dealer 301 sells series 101 and 102). */
@RunWith(RobolectricTestRunner.class)
public class SelectSeriesAndSpecActivityTest {

    /**
     * Kept for recreate and for tearDown, which skips it when no test opened the picker.
     */
    private ActivityController<SelectSeriesAndSpecActivity> mController;
    private SelectSeriesAndSpecActivity mActivity;

    @Before
    public void setUp() {
        TestServer.start();
        // City 110100 decides which specs are listed when no dealer is given; tearDown clears it.
        System.setProperty("stub.city.id", "110100");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.city.id");
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** The dealer's series, a series' specs, back to the series, then a spec returns with RESULT_OK. */
    @Test
    public void dealerSeriesThenSpecReturnsTheCar() throws Exception {
        open(new Intent().putExtra("dealer_id", 301));
        // Dealer 301 sells two series, so two rows mean the series list has loaded.
        waitUntil(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("星河S5", text(row(0), R.id.series_name));

        // Tapping a series moves to the spec step. That series has three specs, and the spec tab
        // becomes selected.
        row(0).performClick();
        idle();
        waitUntil(() -> list().getAdapter().getItemCount() == 3);
        assertTrue(mActivity.findViewById(R.id.select_spec_label).isSelected());
        // Only an idle follows, with no wait, so the series list must come back without a slow
        // reload.
        mActivity.findViewById(R.id.select_series_label).performClick();
        idle();
        assertEquals("星河L7", text(row(1), R.id.series_name));

        // Row 0 is 星河S5 (101) again, whose first spec is priced 12.98.
        row(0).performClick();
        idle();
        waitUntil(() -> list().getAdapter().getItemCount() == 3);
        assertEquals("12.98", text(row(0), R.id.spec_price));
        // Picking a spec finishes the activity with RESULT_OK and the whole car in the result
        // intent.
        row(0).performClick();

        ShadowActivity shadow = shadowOf(mActivity);
        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(101, data.getIntExtra("seriesId", 0));
        assertEquals("星河S5", data.getStringExtra("seriesName"));
        assertEquals(1001, data.getIntExtra("specId", 0));
        assertEquals("2023款 1.5T 舒适型", data.getStringExtra("specName"));
        assertTrue(data.getStringExtra("specImageUrl").endsWith("/img/series-101.png"));
        assertTrue(data.getStringExtra("seriesTransparentImg").endsWith("/img/series-101-png.png"));
        // The result's price is the listed 12.98 with 万 appended.
        assertEquals("12.98万", data.getStringExtra("price"));
    }

    /** A series given without a dealer opens the chosen city's specs at once; the result names the series. */
    @Test
    public void seriesWithoutDealerListsCitySpecs() throws Exception {
        // Series 102 with no dealer, so the picker goes straight to that series' specs in city
        // 110100.
        open(new Intent().putExtra("series_id", 102));
        // recreated, as on a rotation: one spec list, not the restored one under a new one
        mController.recreate();
        // recreate builds a new activity instance, so mActivity must be read again.
        mActivity = mController.get();
        assertEquals(1, ((android.view.ViewGroup) mActivity.findViewById(R.id.content_layout)).getChildCount());
        // Without a dealer, the title is shown and select_alternative is hidden.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.select_alternative).getVisibility());
        waitUntil(() -> list().getAdapter().getItemCount() == 2);
        // Row 1 is spec 2002, priced 24.98, which the result must carry.
        assertEquals("24.98", text(row(1), R.id.spec_price));

        row(1).performClick();
        Intent data = shadowOf(mActivity).getResultIntent();
        assertEquals(102, data.getIntExtra("seriesId", 0));
        assertEquals("星河L7", data.getStringExtra("seriesName"));
        assertEquals(2002, data.getIntExtra("specId", 0));
        assertEquals("24.98万", data.getStringExtra("price"));
    }

    /** A failed load shows the error layout; its retry loads again. */
    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        // The load inside this block fails. The retry after it succeeds, so the backend answers
        // again once offline returns.
        TestServer.offline(() -> {
            open(new Intent().putExtra("dealer_id", 301));
            // errorText takes the first TextView in the error layout's tree.
            waitUntil(() -> "加载失败，点击重试".equals(errorText()));
            assertEquals(View.VISIBLE, mActivity.findViewById(R.id.error_view).getVisibility());
        });
        mActivity.findViewById(R.id.error_view).performClick();
        waitUntil(() -> list().getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, mActivity.findViewById(R.id.error_view).getVisibility());
    }

    private void open(Intent intent) {
        // An explicit component lets a bare Intent start the picker; setup runs it through create
        // to visible.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SelectSeriesAndSpecActivity.class);
        mController = Robolectric.buildActivity(SelectSeriesAndSpecActivity.class, intent).setup();
        mActivity = mController.get();
    }

    private RecyclerView list() {
        return (RecyclerView) mActivity.findViewById(R.id.recyclerview);
    }

    /**
     * findViewByPosition returns null for a position that is not laid out.
     */
    private View row(int position) {
        idle();
        return list().getLayoutManager().findViewByPosition(position);
    }

    private String errorText() {
        TextView message = findText(mActivity.findViewById(R.id.error_view));
        return message == null ? null : message.getText().toString();
    }

    /**
     * Depth-first, with children in order. Returns the view itself if it is a TextView, or null if
     * the subtree has none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
