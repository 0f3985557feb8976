/*
 * Callback for an operation with no result value: success, or an error string.
 */
package com.rennotec.app.callback;

public interface StatusListener {
    void onSuccess();

    void onError(String error);
}
