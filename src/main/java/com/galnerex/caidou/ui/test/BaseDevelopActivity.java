/*
 * Base for the developer test screens: it turns off the status color, supplies no skin view, and
 * builds the toolbar lazily.
 */
package com.galnerex.caidou.ui.test;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;

public abstract class BaseDevelopActivity extends BaseActivity {
    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    protected Toolbar mToolbar;

    /**
     * On the first call it finds R.id.toolbar, clears the title, adds a back arrow that finishes
     * when back is true, and inflates a menu only when menuId > 0. Later calls return the cached
     * toolbar and ignore their arguments. If the layout has no toolbar it returns null, so it must
     * run after setContentView.
     */
    protected Toolbar getToolbar(int menuId, boolean back) {
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);

            if (mToolbar != null) {
                mToolbar.setTitle("");
                if (back) {
                    mToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
                    mToolbar.setNavigationOnClickListener(view -> finish());
                }
                if (menuId > 0) {
                    mToolbar.inflateMenu(menuId);
                    mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
                }
            }
        }
        return mToolbar;
    }

    /**
     * Default handler ignores every item; subclasses override it to act on menu clicks.
     */
    protected boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
}
