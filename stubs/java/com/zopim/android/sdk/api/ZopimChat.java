// Stand-in for the Zopim chat SDK's ZopimChat: account, visitor, events and the chat log, kept in memory.
package com.zopim.android.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.zendesk.logger.Logger;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;

import java.util.ArrayList;

public class ZopimChat {
    static String accountKey;
    static VisitorInfo visitorInfo;
    static boolean started;
    static final StringBuilder log = new StringBuilder();

    /**
     * Here init only stores and logs the key and returns nothing; the SDK's init returns a
     * DefaultConfig for setting chat defaults.
     */
    public static void init(String key) {
        accountKey = key;
        Logger.log("init with account " + key);
    }

    public static void trackEvent(String event) {
        Logger.log("event: " + event);
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static Chat resume(Activity activity) {
        return new Chat();
    }

    public static class SessionConfig {
        private final ArrayList<String> fields = new ArrayList<>();
        private String department;

        public SessionConfig preChatForm(PreChatForm form) {
            fields.addAll(form.getFields());
            return this;
        }

        public SessionConfig department(String name) {
            department = name;
            return this;
        }

        public Bundle toBundle() {
            Bundle args = new Bundle();
            args.putStringArrayList("fields", fields);
            args.putString("department", department);
            return args;
        }
    }
}
