/*
 * Base activity for the app's screens, built on a localization-aware activity class. It plays a
 * fade transition on creation, caches the toolbar after each setContentView, and finishes when the
 * home/up button is pressed. It also offers helpers for starting activities, showing toasts and
 * opening the support chat. Receivers registered through listenForBroadcast are kept in a list and
 * unregistered in onDestroy, so subclasses need not track them.
 */
package com.rennotec.app.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.rennotec.app.R;
import com.rennotec.app.callback.IntentListener;
import com.rennotec.app.util.ListUtils;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends LocalizationActivity {

    /**
     * Set in onCreate. Subclasses use it where an inner class needs the activity as a Context.
     */
    public CustomActivity activity;
    public Toolbar toolbar;
    
    private Handler handler = new Handler();
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Subclasses that override setContentView must call super first so toolbar is assigned
        // before they use it. It is null when the layout has no view with this id.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar(String title) {
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        // An empty or null title leaves the action bar with its defaults, with no up arrow and no
        // custom title.
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setTitle(title);
        }
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void listenForBroadcast(final String action, final IntentListener listener) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action. This check makes sure the
                // listener sees no other intent.
                if (intent.getAction().equals(action)) {
                    listener.onIntentReceived(intent);
                }
            }
        };
        // Stored so onDestroy can unregister it. No single receiver is removed before then.
        receivers.add(receiver);
        registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    public void onDestroy() {
        if (!ListUtils.isEmpty(receivers)) {
            for (BroadcastReceiver receiver : receivers) {
                // Each unregister is wrapped on its own, so one failure does not stop the other
                // receivers from being released.
                try {
                    unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            receivers.clear();
        }
        super.onDestroy();
    }

    protected void startLiveChat() {
        ZopimChat.setVisitorInfo(new VisitorInfo.Builder().build());
        // The user must fill in name, department and message before the chat starts. The session
        // config then presets the department.
        PreChatForm preChatForm = new PreChatForm.Builder()
                .name(PreChatForm.Field.REQUIRED_EDITABLE)
                .department(PreChatForm.Field.REQUIRED_EDITABLE)
                .message(PreChatForm.Field.REQUIRED_EDITABLE)
                .build();
        ZopimChatActivity.startActivity(this, new ZopimChat.SessionConfig()
                .preChatForm(preChatForm)
                .department("My memory")
        );
        ZopimChat.trackEvent("Started chat with pre-set visitor information");
    }
}
