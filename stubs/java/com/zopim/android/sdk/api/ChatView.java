// Stand-in for the Zopim chat SDK's chat screens: a plain chat view built in code (log, a field per
// pre-chat entry, a send button); a send with every field filled starts the chat.
package com.zopim.android.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatView extends LinearLayout {

    public ChatView(Context context, Bundle args) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        final TextView logView = new TextView(context);
        logView.setText(ZopimChat.log.length() == 0 ? "Live chat" : ZopimChat.log);
        addView(logView);

        ArrayList<String> fields = args == null ? null : args.getStringArrayList("fields");
        if (fields == null || fields.isEmpty()) {
            fields = new ArrayList<>();
            fields.add("message");
        }
        final List<EditText> inputs = new ArrayList<>();
        for (String field : fields) {
            EditText input = new EditText(context);
            input.setHint(field);
            input.setTag(field);
            if (field.equals("department") && args != null) {
                input.setText(args.getString("department"));
            }
            addView(input);
            inputs.add(input);
        }

        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder entry = new StringBuilder();
                for (EditText input : inputs) {
                    String value = input.getText().toString().trim();
                    if (value.isEmpty()) {
                        input.setError("Required");
                        return;
                    }
                    entry.append(input.getTag()).append(": ").append(value).append('\n');
                }
                // Unlike the real SDK, nothing is sent to an agent: the entry only goes into the
                // shared static log, and no reply ever arrives.
                ZopimChat.started = true;
                ZopimChat.log.append(entry);
                logView.setText(ZopimChat.log);
                inputs.get(inputs.size() - 1).setText("");
                Logger.log("visitor sent a message");
            }
        });
        addView(send);
    }
}
