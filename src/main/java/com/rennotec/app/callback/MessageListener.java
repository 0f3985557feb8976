/*
 * Async result callback: delivers a MessageModel on success, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.MessageModel;

public interface MessageListener {
    void onMessage(MessageModel message);

    void onError(String error);
}
