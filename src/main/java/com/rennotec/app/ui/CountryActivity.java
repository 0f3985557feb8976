/*
 * Server-selection screen with two tabs, each a CountryListFragment built with type 0 or type 1.
 * Pull-to-refresh and the refresh menu item both run onRefresh. onRefresh fetches the user's
 * servers, saves them into AppData's server pool, stops the spinner and notifies the pager
 * adapter. On error it shows the message and stops the spinner.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.rennotec.app.R;
import com.rennotec.app.account.CountryListFragment;
import com.rennotec.app.callback.ServerListListener;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.custom.SwipeRefreshHelper;
import com.rennotec.app.model.Server;
import com.rennotec.app.network.ApiCalls;
import com.rennotec.app.data.AppData;
import com.rennotec.app.util.AppConfig;

import java.util.ArrayList;

public class CountryActivity extends CustomActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ViewPager mViewPager;
    private ServerPagerAdapter pagerAdapter;
    SwipeRefreshHelper serverRefresher;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country);

        setupToolbar(getString(R.string.change_server));

        pagerAdapter = new ServerPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.login_tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // The activity itself is the refresh listener, so a pull gesture runs the same onRefresh
        // as the menu action.
        serverRefresher = SwipeRefreshHelper.create((SwipeRefreshLayout) findViewById(R.id.containerSwipe))
                .setOnRefreshListener(this);

        // AppData.getSelectedServer() must not be null here. A server of type 1 opens the second
        // tab because getItem builds the type-1 list at position 1; any other type stays on the
        // default first tab.
        if (AppData.getSelectedServer().getType() == 1) {
            mViewPager.setCurrentItem(1);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The handler returns true so the event is marked as consumed; other items fall through to
        // the superclass.
        if (id == R.id.action_refresh) {
            onRefresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A fragment pager adapter. getItem(position) builds the fragment for each tab.
     */
    public class ServerPagerAdapter extends FragmentPagerAdapter {

        public ServerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position maps directly to the fragment type: for example, position 0 yields
            // newInstance(this, 0) and every other position yields type 1.
            if (position == 0){
              return CountryListFragment.newInstance(CountryActivity.this,0);
            }else {
                return CountryListFragment.newInstance(CountryActivity.this,1);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.free);
            } else {
                return getString(R.string.fastest_server);
            }
        }

        /**
         * Must match the two branches in getItem() and getPageTitle(); any position other than 0 is
         * treated as tab 1.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onRefresh() {

        // The stored token is sent as the identifier parameter of getUserServers.
        ApiCalls.getUserServers(AppConfig.getToken(), new ServerListListener() {
            @Override
            public void onServersLoaded(ArrayList<Server> result) {
                // setServers returns the pool itself, which lets save() persist the new list in
                // the same chain.
                AppData.getServerPool()
                        .setServers(result)
                        .save();

                serverRefresher.stopRefreshing();
                // With FragmentPagerAdapter's default getItemPosition, this keeps the existing tab
                // fragments rather than rebuilding them through getItem.
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // Stopping the spinner on both paths keeps a failed refresh from leaving the
                // indicator running.
                showToast(error);
                serverRefresher.stopRefreshing();
            }
        });

    }


}
