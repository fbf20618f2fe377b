package com.calbedor.plugin.dealerconsult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectableSeriesFragment$AjcClosure1 extends AroundClosure {
    public SelectableSeriesFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arrayOfObject) {
        Object[] state = this.state;
        return SelectableSeriesFragment.onCreateView_aroundBody0((SelectableSeriesFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
