/*
 * Gives developer pages a toolbar helper and routes menu clicks to an overridable hook.
 */
package com.galnerex.caidou.ui.develop;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.galnerex.caidou.ui.test.BaseDevelopActivity;

/**
 * 开发者页面的基类：标题栏（菜单、返回）和菜单点击
 */
public abstract class ToolbarActivity extends BaseDevelopActivity {

    /**
     * Delegates to `getToolbar`.
     */
    protected Toolbar initToolbar(int menuId, boolean back) {
        return getToolbar(menuId, back);
    }

    @Override
    protected boolean onMenuItemClick(MenuItem menuItem) {
        // Routes every menu click to `handleMenuItem`, so subclasses override that instead.
        return handleMenuItem(menuItem);
    }

    protected boolean handleMenuItem(MenuItem menuItem) {
        // By default no item is handled.
        return false;
    }
}
