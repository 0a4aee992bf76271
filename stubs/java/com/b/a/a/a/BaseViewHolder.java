// Stand-in for BaseViewHolder of BaseRecyclerViewAdapterHelper (CymChad, shrunk to com.b.a.a.a.b_2 in the
// app) because that library is not served here. Only the members the app calls; the caidou adapters call
// the shrunk names c, a, b and e, kept here beside the real ones.
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    /** getView */
    public <V extends View> V c(int viewId) {
        return getView(viewId);
    }

    /** setText */
    public BaseViewHolder a(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    /** setVisible: shown or gone. */
    public BaseViewHolder b(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** getLayoutPosition */
    public int e() {
        return getLayoutPosition();
    }
}
