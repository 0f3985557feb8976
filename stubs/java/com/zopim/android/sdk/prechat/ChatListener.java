// Stand-in for the Zopim chat SDK's ChatListener: chat lifecycle callbacks.
package com.zopim.android.sdk.prechat;

import com.zopim.android.sdk.api.Chat;

public interface ChatListener {
    void onChatInitialized();

    void onChatLoaded(Chat chat);

    void onChatEnded();
}
