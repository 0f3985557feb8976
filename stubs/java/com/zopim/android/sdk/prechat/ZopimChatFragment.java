// Stand-in for the Zopim chat SDK's ZopimChatFragment: the plain chat view for a session config.
package com.zopim.android.sdk.prechat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zopim.android.sdk.api.ChatView;
import com.zopim.android.sdk.api.ZopimChat;

public class ZopimChatFragment extends Fragment {

    public static ZopimChatFragment newInstance(ZopimChat.SessionConfig config) {
        ZopimChatFragment fragment = new ZopimChatFragment();
        fragment.setArguments(config.toBundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ChatView(inflater.getContext(), getArguments());
    }
}
