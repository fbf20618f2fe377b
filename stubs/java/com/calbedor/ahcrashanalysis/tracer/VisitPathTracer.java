// Stand-in for the host's crash-analysis visit-path tracer (host framework aspect): records the last
// pages and lifecycle steps the user went through, for a crash report, and logs each step.
package com.calbedor.ahcrashanalysis.tracer;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayDeque;

public class VisitPathTracer {

    private static final String TAG = "VisitPathTracer";
    private static final int MAX_STEPS = 30;
    private static final VisitPathTracer INSTANCE = new VisitPathTracer();

    private final ArrayDeque<String> mPath = new ArrayDeque<>();

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    public void onActivityCreateBefore(JoinPoint point) {
        record("create", point);
    }

    public void onActivityResumeBefore(JoinPoint point) {
        record("resume", point);
    }

    public void onActivityDestroyBefore(JoinPoint point) {
        record("destroy", point);
    }

    public void onFragmentCreateBefore(JoinPoint point) {
        record("fragment create", point);
    }

    private synchronized void record(String step, JoinPoint point) {
        Object target = point == null ? null : point.getThis();
        String page = target == null ? "?" : target.getClass().getSimpleName();
        String entry = page + " " + step;
        if (mPath.size() == MAX_STEPS) {
            mPath.removeFirst();
        }
        mPath.addLast(entry);
        Log.d(TAG, entry + " (" + mPath.size() + " steps recorded)");
    }
}
