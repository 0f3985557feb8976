/*
 * Chained helper that looks up a view by id, either in an activity or under a root view, and
 * remembers the last result so the next calls act on it. Each setter returns the finder, so calls
 * read as findView(id).setText(text).show(). findView must come first, because view starts out
 * null.
 */
package com.rennotec.app.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewFinder {
    private View view, rootView;
    private Activity activity;
    private boolean fromActivity = false;

    /**
     * In activity mode, lookups go through activity.findViewById and search the activity's current
     * content view.
     */
    public ViewFinder(Activity activity) {
        this.activity = activity;
        fromActivity = true;
    }

    @SuppressLint("InflateParams")
    public ViewFinder(Context context, int layout) {
        // The layout is inflated with no parent, so the root's XML layout params are dropped; the
        // lint annotation covers this.
        rootView = LayoutInflater.from(context).inflate(layout, null);
        fromActivity = false;
    }

    public ViewFinder(View rootView) {
        this.rootView = rootView;
        fromActivity = false;
    }

    /**
     * Each call replaces the current view. A missing id leaves it null, and the null-checking
     * setters then do nothing.
     */
    public ViewFinder findView(int resId) {
        if (fromActivity) {
            this.view = activity.findViewById(resId);
        } else {
            this.view = rootView.findViewById(resId);
        }
        return this;
    }

    public ViewFinder setImageResource(int resId) {
        // instanceof is false for null, so this check alone also covers a missing view.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public ViewFinder show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ViewFinder hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewFinder setOnClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }


    public ViewFinder setText(CharSequence text) {
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * There is no type check: a view that is not an EditText throws ClassCastException, and a
     * missing id returns null.
     */
    public EditText getEditText() {
        return (EditText) view;
    }

}
