/*
 * Base for the app's fragments. Subclasses call inflateView in onCreateView to set context and
 * rootView, and findView, showToast and getRootView depend on those fields. onCreate turns on
 * options menus and instance retention for every subclass. onDestroyView unregisters any broadcast
 * receivers kept in the receivers list before the view is torn down.
 */
package com.rennotec.app.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rennotec.app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment{

    private Handler handler = new Handler();

    private List<BroadcastReceiver> receivers = new ArrayList<>();

    public Context context;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fragment object survives configuration changes, so its plain fields keep their
        // values. onCreateView still runs again, which reassigns context and rootView.
        setRetainInstance(true);
    }

    public void openActivity(Class<?> clazz) {
        Intent i = new Intent(getActivity(), clazz);
        startActivity(i);
    }

    public void inflateView(LayoutInflater inflater, ViewGroup container, int layout) {
        // context is set only here, so showToast and subclasses must not use it before inflateView
        // has run.
        this.context = getContext();
        this.rootView = inflater.inflate(layout, container, false);
    }

    public View getRootView () {
        return this.rootView;
    }

    /**
     * The generic return lets callers assign the result without a cast; a wrong target type fails
     * at that assignment with a ClassCastException.
     */
    public final <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    /**
     * Empty hook that subclasses override to fill or refill their views.
     */
    public void loadData(){
    }

    @Override
    public void onDestroyView() {
        if (!ListUtils.isEmpty(receivers)) {
            for (BroadcastReceiver br : receivers) {
                try {
                    // Each unregister call is wrapped so that a receiver that is not registered
                    // does not stop the rest from being unregistered. The list is cleared
                    // afterwards.
                    getActivity().unregisterReceiver(br);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            receivers.clear();
        }
        super.onDestroyView();
    }
}
