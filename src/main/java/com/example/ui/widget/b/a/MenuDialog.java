/*
 * Shows the titles of a menu resource as an alert-dialog list, optionally at the bottom of the
 * screen. setMenu must come before show. A tap hands the listener the dialog and the tapped item's
 * id.
 */
package com.example.ui.widget.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Dialog listing the items of a menu resource; a tap reports the item.
 */
public class MenuDialog {

    public interface OnItemClickListener {
        void onItemClick(DialogInterface dialog, Item item);
    }

    public static class Item {
        private final int mId;

        Item(int id) {
            mId = id;
        }

        /** The menu item id. */
        public int getItemId() {
            return mId;
        }
    }

    private final Context mContext;
    private boolean mBottom;
    private int mMenuRes;
    private OnItemClickListener mListener;

    public MenuDialog(Context context) {
        mContext = context;
    }

    /** style 1: at the bottom of the screen. */
    public MenuDialog setStyle(int style) {
        // Any style other than 1 leaves the dialog in its default place.
        mBottom = style == 1;
        return this;
    }

    public MenuDialog setMenu(int menuRes, OnItemClickListener listener) {
        mMenuRes = menuRes;
        mListener = listener;
        return this;
    }

    /** Builds the dialog and shows it. */
    public AlertDialog show() {
        // PopupMenu only supplies an empty Menu to inflate into. Its throwaway anchor view is
        // never shown.
        Menu menu = new PopupMenu(mContext, new View(mContext)).getMenu();
        new MenuInflater(mContext).inflate(mMenuRes, menu);
        CharSequence[] titles = new CharSequence[menu.size()];
        for (int i = 0; i < titles.length; i++) {
            // Titles keep the menu's order, so the list index which maps back to the menu item at
            // the same position.
            titles[i] = menu.getItem(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setItems(titles, (d, which) -> mListener.onItemClick(d, new Item(menu.getItem(which).getItemId())))
                .create();
        if (mBottom) {
            // The window exists once create has run, so its gravity can be set before show.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        return dialog;
    }
}
