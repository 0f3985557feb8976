/*
 * Async result callback: delivers a single Server on success, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.Server;

public interface ServerListener {
    void onServer(Server server);

    void onError(String error);
}
