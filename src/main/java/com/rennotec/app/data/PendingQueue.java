package com.rennotec.app.data;

import com.rennotec.app.model.LevelModel;
import com.rennotec.app.model.PendingModel;
import com.rennotec.app.network.ApiClient;
import com.rennotec.app.util.AppConfig;
import com.rennotec.app.util.ListUtils;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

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

    /**
     * Blocking, for the service's poll thread: sends the head to the purchase endpoint for this
     * device; on success the level is applied and the item dropped, otherwise it stays queued.
     */
    public void process() throws IOException {
        PendingModel item = poll();
        if (item == null) {
            return;
        }
        Response<LevelModel> response = ApiClient.getApi().purchase(AppConfig.getDeviceId(), item.getSku(), item.getPurchaseToken()).execute();
        if (response.isSuccessful()) {
            AppData.setLevel(response.body());
            items.remove(item);
            AppData.getPrefs().putObject("pending0011.2.2", this);
        }
    }
}
