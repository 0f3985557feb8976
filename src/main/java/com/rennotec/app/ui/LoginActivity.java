/*
 * Hosts login and registration as two tabs. A ViewPager is fed by LoginPagerAdapter, and the
 * TabLayout reads its tab labels from the adapter's getPageTitle.
 */
package com.rennotec.app.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rennotec.app.R;
import com.rennotec.app.custom.CustomActivity;
import com.rennotec.app.account.LoginFragment;
import com.rennotec.app.account.RegisterFragment;

public class LoginActivity extends CustomActivity {

    private ViewPager viewPager;
    private LoginPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        setupToolbar("Authentication");
        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.login_tabs);
        // Must follow setAdapter, since the tabs are built from the adapter's count and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is login. Every other position, which with a count of 2 can only be 1, is
            // registration.
            if (position == 0) {
                return LoginFragment.newInstance();
            } else {
                return RegisterFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // getItem and getPageTitle assume exactly these two positions, so adding a page means
            // changing all three methods together.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Login";
            }
            return "Register";
        }
    }
}
