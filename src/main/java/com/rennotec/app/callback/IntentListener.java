/*
 * Callback that receives an Intent from whichever code delivers it.
 */
package com.rennotec.app.callback;

import android.content.Intent;

public interface IntentListener {
    void onIntentReceived(Intent intent);
}
