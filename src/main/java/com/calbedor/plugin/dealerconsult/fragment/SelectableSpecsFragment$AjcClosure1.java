package com.calbedor.plugin.dealerconsult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectableSpecsFragment$AjcClosure1 extends AroundClosure {
    public SelectableSpecsFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arrayOfObject) {
        // Unpacks the state array in the order onCreateView built it. The argument array passed to
        // run is ignored.
        Object[] state = this.state;
        return SelectableSpecsFragment.onCreateView_aroundBody0((SelectableSpecsFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
