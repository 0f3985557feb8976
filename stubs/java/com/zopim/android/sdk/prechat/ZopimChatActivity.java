// Stand-in for the Zopim chat SDK's ZopimChatActivity: a plain chat screen for a session config.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zopim.android.sdk.api.ChatView;
import com.zopim.android.sdk.api.ZopimChat;

public class ZopimChatActivity extends Activity {

    public static void startActivity(Context context, ZopimChat.SessionConfig config) {
        Intent intent = new Intent(context, ZopimChatActivity.class).putExtras(config.toBundle());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Live chat");
        setContentView(new ChatView(this, getIntent().getExtras()));
    }
}
