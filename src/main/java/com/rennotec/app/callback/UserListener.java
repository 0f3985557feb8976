/*
 * Async result callback: delivers a User on success, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.User;

public interface UserListener {
    void onUser(User user);

    void onError(String error);
}
