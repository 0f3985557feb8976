// Stand-in for the Zopim chat SDK's Chat: a handle on the current chat.
package com.zopim.android.sdk.api;

public class Chat {
    public boolean hasEnded() {
        return !ZopimChat.started;
    }
}
