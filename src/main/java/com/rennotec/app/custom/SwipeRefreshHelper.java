/*
 * Wraps a SwipeRefreshLayout. The constructor sets the four-colour progress scheme,
 * setOnRefreshListener attaches a listener and returns the helper for chaining, and stopRefreshing
 * hides the spinner.
 */
package com.rennotec.app.custom;

import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshHelper {
    SwipeRefreshLayout refreshLayout;

    public SwipeRefreshHelper(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
        this.refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    public static SwipeRefreshHelper create(SwipeRefreshLayout layout) {
        return new SwipeRefreshHelper(layout);
    }

    public SwipeRefreshHelper setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // A null listener is ignored, which leaves any earlier listener in place.
        if (onRefreshListener != null) {
            this.refreshLayout.setOnRefreshListener(onRefreshListener);
        }
        return this;
    }

    public void stopRefreshing() {
        if (this.refreshLayout != null) {
            // View.post queues setRefreshing(false) on the UI thread behind work already queued
            // there, so stopRefreshing can be called from any thread.
            this.refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });

        }
    }
}
