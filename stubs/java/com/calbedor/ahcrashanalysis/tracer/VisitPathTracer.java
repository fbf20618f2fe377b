// Stand-in for the host's crash-analysis visit-path tracer (host framework aspect): logs each page
// and lifecycle step the user goes through.
package com.calbedor.ahcrashanalysis.tracer;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

public class VisitPathTracer {

    private static final VisitPathTracer INSTANCE = new VisitPathTracer();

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

    private void record(String step, JoinPoint point) {
        Object target = point == null ? null : point.getThis();
        Log.d("VisitPathTracer", (target == null ? "?" : target.getClass().getSimpleName()) + " " + step);
    }
}
