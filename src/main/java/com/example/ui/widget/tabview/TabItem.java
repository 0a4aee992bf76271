package com.example.ui.widget.tabview;

import android.support.v4.app.Fragment;

/**
 * A tab of TabView: its icon, its icon while selected, its title and the page it shows.
 */
public class TabItem {
    final int icon;
    final int selectedIcon;
    final String title;
    final Fragment fragment;

    public TabItem(int icon, int selectedIcon, String title, Fragment fragment) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.title = title;
        this.fragment = fragment;
    }
}
