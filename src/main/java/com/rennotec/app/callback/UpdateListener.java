/*
 * Async result callback: delivers an Update on success, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.Update;

public interface UpdateListener {
    void onUpdate(Update update);

    void onError(String error);
}
