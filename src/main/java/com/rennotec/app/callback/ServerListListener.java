/*
 * Async result callback: delivers an ArrayList of Server objects, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.Server;

import java.util.ArrayList;

public interface ServerListListener {
    void onServersLoaded(ArrayList<Server> list);

    void onError(String error);
}
