// Stand-in for the host's UI-analysis aspect (host framework, not available here). The plug-in's
// fragments are woven: their onCreateView goes through aroundAllFragmentCreateView, so this advice
// must run the original body (proceed()) and hand its view back. It logs each view creation.
package com.calbedor.uianalysis;

import android.util.Log;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;

public class AHUIInjector {

    private static final String TAG = "AHUIInjector";
    private static final AHUIInjector INSTANCE = new AHUIInjector();

    public static AHUIInjector aspectOf() {
        return INSTANCE;
    }

    public View aroundAllFragmentCreateView(ProceedingJoinPoint joinPoint) {
        Object view;
        try {
            view = joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        Log.d(TAG, "fragment view created: " + joinPoint.getThis());
        return (View) view;
    }
}
