package com.zennolor.yazzy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.h.t;
import androidx.core.h.x;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * Moves a FloatingActionMenu in response to Snackbar layouts in the same CoordinatorLayout.
 */
public class FloatingActionMenuBehavior extends CoordinatorLayout.c<FloatingActionMenu> {
    private float lastTranslation;

    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
        super();
    }

    /**
     * Starts at 0 and keeps the minimum, so the result is never positive and stays 0 with no
     * matching Snackbar. For example, a Snackbar 120 high with t.H giving 0 yields -120.
     */
    private float calculateOffset(CoordinatorLayout coordinatorLayout, View child) {
        float calulatedTranslation = 0;
        List<View> dependencyList = coordinatorLayout.q(child);
        int length = dependencyList.size();
        for (int i = 0; i < length; i++) {
            View view = dependencyList.get(i);
            if (view instanceof Snackbar.SnackbarLayout && coordinatorLayout.k(child, view)) {
                calulatedTranslation = Math.min(calulatedTranslation, t.H(view) - view.getHeight());
            }
        }
        return calulatedTranslation;
    }

    private void updateTranslation(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        float calculatedTranslation = calculateOffset(parent, child);
        // Repeated callbacks that produce the same offset do nothing.
        if(calculatedTranslation != lastTranslation) {
            t.c(child).b();

            // A change of exactly the dependency's height takes the first branch, and any other
            // change goes through t.D0. lastTranslation is updated in both cases.
            if (Math.abs(calculatedTranslation - lastTranslation) == (float)dependency.getHeight()) {
                x vpa = t.c(child);
                vpa.k(calculatedTranslation);
                vpa.f(null);
            } else t.D0(child, calculatedTranslation);

            lastTranslation = calculatedTranslation;
        }
    }

    @Override
    public boolean e(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        // Only Snackbar layouts count as dependencies.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean h(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        // Returns false in every case.
        if (child != null && dependency instanceof Snackbar.SnackbarLayout) updateTranslation(parent, child, dependency);
        return false;
    }

    @Override
    public void i(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        updateTranslation(parent, child, dependency);
    }

    @Override
    public boolean n(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View target, float velocityX, float velocityY, boolean consumed) {
        if (child != null) {
            // Positive and negative vertical velocity call different methods on the menu, and zero
            // calls neither. The super result is returned unchanged.
            if (velocityY > 0) {
                child.p(true);
            } else if (velocityY < 0) {
                child.z(true);
            }
        }
        return super.n(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
