// Stand-in for the Zopim chat SDK's ZopimChatLogFragment: the running chat's log and a message field.
package com.zopim.android.sdk.chatlog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zopim.android.sdk.api.ChatView;

public class ZopimChatLogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ChatView(inflater.getContext(), null);
    }
}
