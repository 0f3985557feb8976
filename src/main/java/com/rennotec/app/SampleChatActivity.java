/*
 * Opens the chat screen and, only on first creation, picks which chat fragment goes into the
 * shared container. On recreation the fragment manager restores the earlier fragments, so nothing
 * is added again. The log fragment is shown in three cases: a chat widget service was stopped, the
 * launching intent carries the resume action, or the resumed chat has not ended. Otherwise a chat
 * fragment is shown with a pre-chat form that makes name, email, phone, department and message
 * required and editable. The ChatListener callbacks are left empty.
 */
package com.rennotec.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zopim.android.sdk.api.Chat;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.chatlog.ZopimChatLogFragment;
import com.zopim.android.sdk.prechat.ChatListener;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatFragment;
import com.zopim.android.sdk.widget.ChatWidgetService;

public class SampleChatActivity extends AppCompatActivity implements ChatListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_pre_chat_activity);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            // stopService returns true only when the widget service was running, so one call both
            // stops it and detects that a chat was in progress.
            if (stopService(new Intent(SampleChatActivity.this, ChatWidgetService.class))) {
                showChatLogFragment();
            } else if (getIntent() != null && "zopim.action.RESUME_CHAT".equals(getIntent().getAction())) {
                showChatLogFragment();
            } else {
                // Resumes the chat session with this activity, and only a chat that has ended
                // leads on to the pre-chat form.
                Chat chat = ZopimChat.resume(this);
                if (!chat.hasEnded()) {
                    showChatLogFragment();
                } else {

                    PreChatForm preChatForm = new PreChatForm.Builder()
                            .name(PreChatForm.Field.REQUIRED_EDITABLE)
                            .email(PreChatForm.Field.REQUIRED_EDITABLE)
                            .phoneNumber(PreChatForm.Field.REQUIRED_EDITABLE)
                            .department(PreChatForm.Field.REQUIRED_EDITABLE)
                            .message(PreChatForm.Field.REQUIRED_EDITABLE)
                            .build();

                    ZopimChatFragment fragment = ZopimChatFragment.newInstance(
                            new ZopimChat.SessionConfig()
                                    .preChatForm(preChatForm)
                    );
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // Using replace rather than add removes whatever the container already holds,
                    // and the class-name tag lets the fragment be found later.
                    transaction.replace(R.id.chat_fragment_container, fragment, ZopimChatFragment.class.getName());
                    transaction.commit();
                }
            }
        }
    }

    private void showChatLogFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        // The tag lookup keeps a repeated call from stacking a second log fragment in the
        // container.
        Fragment fragment = fm.findFragmentByTag(ZopimChatLogFragment.class.getName());
        if (fragment == null) {
            fragment = new ZopimChatLogFragment();
            final FragmentTransaction trans = fm.beginTransaction();
            trans.add(R.id.chat_fragment_container, fragment, ZopimChatLogFragment.class.getName());
            trans.commit();
        }
    }

    @Override
    public void onChatInitialized() {
    }

    @Override
    public void onChatLoaded(Chat chat) {
    }

    @Override
    public void onChatEnded() {
    }
}
