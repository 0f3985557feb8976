/*
 * Shows the server options of one type as a list in the country picker; a tap stores the chosen
 * option as the selected server and closes the screen. onCreateView reads the type from the
 * arguments, and setupRecyclerView then builds the list through loadData. loadData sorts the
 * options, inserts extra rows and attaches the click handler. The handler reads and overwrites the
 * selected server shared in AppData, then asks the running HomeActivity to refresh its country.
 */
package com.rennotec.app.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotec.app.R;
import com.rennotec.app.adapter.LocationAdapter;
import com.rennotec.app.custom.BaseFragment;
import com.rennotec.app.custom.BaseRecyclerAdapter;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.ServerOption;
import com.rennotec.app.ui.CountryActivity;
import com.rennotec.app.ui.HomeActivity;
import com.rennotec.app.ui.InviteActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryListFragment extends BaseFragment {

    protected RecyclerView recyclerView;

    private CountryActivity activity;

    private LocationAdapter adapter;

    /**
     * Read from the "param" argument and stays 0 if reading fails; the value 1 gets its own
     * handling both in loadData and on click.
     */
    private int type = 0;


    /**
     * The activity is kept in a field, not in the arguments, so a fragment recreated by the system
     * has none or an old one; the click handler closes the screen through getActivity().
     */
    public static CountryListFragment newInstance(CountryActivity activity, int type) {
        CountryListFragment fragment = new CountryListFragment();
        fragment.activity = activity;
        Bundle args = new Bundle();
        args.putInt("param", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_location);

        try {
            // If getArguments() returns null the call throws, and the catch leaves type at its
            // default of 0.
            type = getArguments().getInt("param");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        setupRecyclerView();

        return getRootView();
    }

    private void setupRecyclerView() {
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        loadData();
    }

    @Override
    public void loadData(){
        List<ServerOption> items = new ArrayList<>();
        items.addAll(ServerOption.listByType(type));
        // The order comes from ServerOption's own compareTo, so the list needs ServerOption to be
        // Comparable.
        Collections.sort(items);

        // Non-premium users get an extra placeholder row of type -1
        if (type != 1 && !AppData.getUser().isPremium()) {
            // With five options, the placeholder goes in at index 3, after the first three; with
            // three or fewer options it goes in at index 0.
            if (items.size() > 3) {
                items.add(3, new ServerOption().setType(-1));
            } else {
                items.add(0, new ServerOption().setType(-1));
            }
        }

        // This row carries only the type and always ends up first, pushing every other row down by
        // one, so the placeholder sits at index 4 or 1.
        items.add(0, new ServerOption().setType(type));
        adapter = new LocationAdapter(context, items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // For type 1, a non-premium user goes to InviteActivity whichever row was tapped,
                // and the selection is left unchanged.
                if (type == 1 && !AppData.getUser().isPremium()) {
                    openActivity(InviteActivity.class);
                } else {
                    ServerOption serverOption = (ServerOption) adapter.getItem(position);
                    // Placeholder rows and the row already selected (same country and type, as
                    // the adapter marks it) are ignored.
                    if (serverOption.getType() != -1 && !(TextUtils.equals(AppData.getSelectedServer().getCountryName(),
                            serverOption.getCountryName()) && AppData.getSelectedServer().getType() == serverOption.getType())) {
                        // copyFrom overwrites the shared selected-server object in place before
                        // save is called. The list is then redrawn so the adapter can move its
                        // selection mark to the new row.
                        AppData.getSelectedServer().copyFrom(serverOption).save();
                        adapter.notifyDataSetChanged();
                        // Needs a live HomeActivity instance, or this throws.
                        HomeActivity.getInstance().refreshCountry(true);
                        getActivity().finish();
                    }
                }
            }
        });
    }
}
