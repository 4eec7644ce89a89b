/*
 * Adds a floating action menu to the screen base. onCreate first lets BaseActivity inflate
 * getLayoutId, which here names the FAB layout, and only then looks up the menu. Subclasses may
 * therefore call addFabItem only after super.onCreate has returned.
 */
package com.zennolor.yazzy.screenshot;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import com.zennolor.yazzy.R;

public abstract class BaseScreenActivity<F extends BaseFragment> extends BaseActivity<F> {

    protected FloatingActionMenu fabMenu;

    private void initFabMenu() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        fabMenu = findViewById(R.id.menu_fab);
        fabMenu.setClosedOnTouchOutside(true);
    }

    /**
     * Each item is a mini button in the primary colors. A click runs the given listener first,
     * then closes the whole menu with animation.
     */
    protected void addFabItem(int titleId, int drawableId, final View.OnClickListener itemClickListener) {
        FloatingActionButton fab = new FloatingActionButton(this);
        fab.setButtonSize(FloatingActionButton.SIZE_MINI);
        fab.setLabelText(getString(titleId));
        fab.setColorNormalResId(R.color.primary);
        fab.setColorPressedResId(R.color.primary_dark);
        try {
            // If the icon can't be loaded as a plain resource,
            // fall back to VectorDrawableCompat
            fab.setImageResource(drawableId);
        } catch (Resources.NotFoundException ex) {
            fab.setImageDrawable(VectorDrawableCompat.create(getResources(), drawableId, getTheme()));
        }
        fab.setOnClickListener(v -> {
            itemClickListener.onClick(v);
            fabMenu.close(true);
        });
        fabMenu.addMenuButton(fab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFabMenu();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_screen_fab;
    }

}
