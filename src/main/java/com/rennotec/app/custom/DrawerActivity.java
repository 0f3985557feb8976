/*
 * Extends the base activity with a navigation drawer whose menu opens the profile, language,
 * about, invite and inviter screens or the support chat. setContentView wires the drawer toggle,
 * item listener, header and exit button once the layout is inflated. onResume refreshes the
 * header's account text from the stored user. Layouts used with this class must contain the
 * drawer, navigation view and exit button ids looked up here.
 */
package com.rennotec.app.custom;

import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.rennotec.app.R;
import com.rennotec.app.data.AppData;
import com.rennotec.app.ui.AboutActivity;
import com.rennotec.app.ui.InviteActivity;
import com.rennotec.app.ui.LanguageActivity;
import com.rennotec.app.ui.SetInviterActivity;
import com.rennotec.app.ui.UserProfileActivity;

public class DrawerActivity extends CustomActivity implements NavigationView.OnNavigationItemSelectedListener {

    View navHeader;
    Handler navHandler = new Handler();

    @Override
    public void setContentView(int layoutResID) {
        // This runs after the base call so the cached toolbar can be handed to the drawer toggle.
        // syncState then sets the toggle icon to match the drawer's current open state.
        super.setContentView(layoutResID);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 expects the navigation view to have a header layout, since refreshAccountInfo
        // reads its text views.
        navHeader = navigationView.getHeaderView(0);
        // remove tint from menu icons
        navigationView.setItemIconTintList(null);
        navigationView.findViewById(R.id.buttonExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed first and the screen is opened 300 ms later, so the close starts
        // before the next activity appears. Ids without a branch only close the drawer.
        drawer.closeDrawer(GravityCompat.START);
        navHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (id == R.id.nav_account) {
                    openActivity(UserProfileActivity.class);
                } else if (id == R.id.nav_lang) {
                    openActivity(LanguageActivity.class);
                } else if (id == R.id.nav_about) {
                    startActivity(AboutActivity.createIntent(activity));
                } else if (id == R.id.nav_chat) {
                    startLiveChat();
                } else if (id == R.id.nav_share) {
                    openActivity(InviteActivity.class);
                } else if (id == R.id.nav_setinviter) {
                    openActivity(SetInviterActivity.class);
                }
            }
        }, 300);
        // Returning true lets the navigation view show the item as selected.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means a premium change made on another screen shows when the
        // user comes back.
        refreshAccountInfo();
    }

    protected void refreshAccountInfo() {
        ViewFinder header = new ViewFinder(navHeader);
        if (AppData.getUser().isPremium()) {
            header.findView(R.id.textAccount).setText(getString(R.string.premium_account));
            header.findView(R.id.textAccountUpdate).hide();
        } else {
            header.findView(R.id.textAccount).setText(getString(R.string.free_account));
            header.findView(R.id.textAccountUpdate).show();
        }
        // The click handler is set again on every refresh, whether or not the link is visible. It
        // closes the drawer before opening the invite screen.
        header.findView(R.id.textAccountUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                openActivity(InviteActivity.class);
            }
        });
    }

}
