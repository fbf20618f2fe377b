// Stand-in for the host network library's response listener (not available here). Subclasses
// implement onReceiveData; by default onStart does nothing and onFailure only logs (callers show
// their own tips).
package com.calbedor.net.core;

import android.util.Log;

import com.calbedor.net.error.AHError;

public abstract class ResponseListener<T> {

    public void onStart(Object tag) {
    }

    public abstract void onReceiveData(T data, EDataFrom from, Object tag);

    public void onFailure(AHError error, Object tag) {
        Log.d("ResponseListener", "onFailure " + error);
    }
}
