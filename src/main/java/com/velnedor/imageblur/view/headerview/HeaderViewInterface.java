/*
 * Base for header views: the constructor keeps the Activity and its LayoutInflater for subclasses,
 * and fillView builds a ListView header through the abstract getView and always returns true. The
 * LinearLayout overload does nothing unless a subclass overrides it.
 */
package com.velnedor.imageblur.view.headerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

public abstract class HeaderViewInterface<T> {

    protected Activity mContext;
    protected LayoutInflater mInflate;

    public HeaderViewInterface(Activity context) {
        this.mContext = context;
        this.mInflate = context.getLayoutInflater();
    }

    public boolean fillView(T t, ListView listView) {
        getView(t, listView);
        return true;
    }

    public void getView(T t, LinearLayout listView) {
    }

    protected abstract void getView(T t, ListView listView);

}
