/*
 * Async result callback: delivers a LevelModel on success, or an error string.
 */
package com.rennotec.app.callback;

import com.rennotec.app.model.LevelModel;

public interface LevelListener {
    void onLevel(LevelModel level);

    void onError(String error);
}
