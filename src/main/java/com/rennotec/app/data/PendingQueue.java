package com.rennotec.app.data;

import com.rennotec.app.model.PendingModel;
import com.rennotec.app.util.ListUtils;

import java.util.ArrayList;

/**
 * Pending items; poll() peeks at the head without removing it.
 */
public class PendingQueue {

    private ArrayList<PendingModel> items;
    private boolean handled;

    public PendingQueue() {
        items = new ArrayList<>();
        handled = false;
    }

    /**
     * Marks the queue handled only when an item exists.
     */
    public PendingModel poll() {
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        handled = true;
        return items.get(0);
    }
}
