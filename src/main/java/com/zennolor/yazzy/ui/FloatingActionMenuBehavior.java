/*
 * Moves a FloatingActionMenu up out of the way of a Snackbar in a CoordinatorLayout, and hides or
 * shows the menu on vertical flings. Because layoutDependsOn makes each SnackbarLayout a
 * dependency, the layout calls onDependentViewChanged and onDependentViewRemoved as a Snackbar
 * moves or goes. Both paths recompute the offset from all overlapping Snackbars and apply it
 * through updateTranslation, which remembers the last value so repeats are skipped.
 */
package com.zennolor.yazzy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {
    /**
     * Last translation applied, starting at 0; it is used both to skip unchanged offsets and to
     * measure how large a change is.
     */
    private float lastTranslation;

    /**
     * This constructor lets the behaviour be named in layout XML; both arguments go unused.
     */
    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
        super();
    }

    /**
     * Starts at 0 and keeps the minimum, so the result is never positive and stays 0 with no
     * matching Snackbar. For example, a Snackbar 120 high with translation 0 yields -120.
     */
    private float calculateOffset(CoordinatorLayout coordinatorLayout, View child) {
        float calulatedTranslation = 0;
        List<View> dependencyList = coordinatorLayout.getDependencies(child);
        int length = dependencyList.size();
        for (int i = 0; i < length; i++) {
            View view = dependencyList.get(i);
            if (view instanceof Snackbar.SnackbarLayout && coordinatorLayout.doViewsOverlap(child, view)) {
                calulatedTranslation = Math.min(calulatedTranslation, view.getTranslationY() - view.getHeight());
            }
        }
        return calulatedTranslation;
    }

    private void updateTranslation(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        float calculatedTranslation = calculateOffset(parent, child);
        if(calculatedTranslation != lastTranslation) {
            // Any running animation is cancelled first, so it cannot finish later and overwrite
            // the new position.
            ViewCompat.animate(child).cancel();

            // A change of exactly the dependency's height takes the first branch, and any other
            // change is set at once. lastTranslation is updated in both cases.
            if (Math.abs(calculatedTranslation - lastTranslation) == (float)dependency.getHeight()) {
                // When a 120-high Snackbar appears, the offset goes from 0 to -120, a change of
                // 120, so the menu slides up instead of jumping.
                ViewPropertyAnimatorCompat vpa = ViewCompat.animate(child);
                vpa.translationY(calculatedTranslation);
                vpa.setListener(null);
            } else child.setTranslationY(calculatedTranslation);

            lastTranslation = calculatedTranslation;
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        // Returns false because only the child's translation changes here, not its size or
        // position in the layout.
        if (child != null && dependency instanceof Snackbar.SnackbarLayout) updateTranslation(parent, child, dependency);
        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, FloatingActionMenu child, View dependency) {
        // The removed Snackbar's height decides whether to animate; going from -120 back to 0 with
        // height 120 slides the menu down.
        updateTranslation(parent, child, dependency);
    }

    /**
     * Vertical scrolls are followed, so that flings reach onNestedFling.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View directTargetChild, View target, int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View target, float velocityX, float velocityY, boolean consumed) {
        if (child != null) {
            // Positive velocityY hides the menu with animation, negative velocityY shows it, and
            // zero changes nothing.
            if (velocityY > 0) {
                child.hideMenu(true);
            } else if (velocityY < 0) {
                child.showMenu(true);
            }
        }
        // The fling is not consumed here; the base class's result is returned.
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
