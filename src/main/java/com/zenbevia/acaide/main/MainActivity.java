/*
 * Hosts three tab buttons over one fragment container. select(index) shows the chosen tab's
 * fragment, hides the others, recolors the buttons and records the index in current. The options
 * menu reads current to show the filter item on the second tab only. Fragments are found by the
 * tags "tab0" to "tab2", which the filter action relies on. relogin clears stored user data and
 * cookies, ends the analytics profile and returns to phone sign-in.
 */
package com.zenbevia.acaide.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.acaide.main.fragment.UserCenterFragment;
import com.zenbevia.acaide.main.fragment.WsFragment;
import com.zenbevia.acaide.sensory.SensoryControlFragment;
import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.gk.R;
import com.zenbevia.logic.UserUtis;
import com.umeng.analytics.MobclickAgent;

/**
 * Launcher: three tabs (home, my tasks, me). A tab's fragment is added when first chosen and
 * then only shown or hidden, so it keeps its state.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Tab buttons in index order; the index is also the fragment tag suffix and the create() case.
     */
    private TextView[] tabs;
    /**
     * Index of the selected tab, set by select() before the menu is invalidated.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_task),
                (TextView) findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Starting on tab 0 adds the home fragment at once.
        select(0);
    }

    @Override
    public void onClick(View v) {
        // Matches by identity; a click from a view not in tabs selects nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private Fragment create(int index) {
        if (index == 0) {
            return new SensoryControlFragment();
        }
        // Any index other than 0 or 1 yields the user center fragment, so index 2 maps to it.
        return index == 1 ? WsFragment.newInstance() : UserCenterFragment.newInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter item is created here, and onPrepareOptionsMenu and onOptionsItemSelected find
        // it by the same resource id.
        menu.add(0, R.id.menu_filter, 0, "筛选").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The filter belongs to the task tab only.
        menu.findItem(R.id.menu_filter).setVisible(current == 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reached only while the item is visible, that is on tab 1. The cast holds because
        // create(1) is what gets tagged "tab1".
        if (item.getItemId() == R.id.menu_filter) {
            ((WsFragment) getSupportFragmentManager().findFragmentByTag("tab1")).startSubmit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void select(int index) {
        current = index;
        // Invalidating makes the system call onPrepareOptionsMenu again, so filter visibility
        // follows the new current value.
        invalidateOptionsMenu();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Example: choosing tab 1 the first time adds a new WsFragment tagged "tab1" and hides
            // "tab0". Returning to tab 0 shows the existing "tab0" instead of creating another.
            Fragment f = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (f == null) {
                    ft.add(R.id.main_container, create(i), "tab" + i);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            // Every button is recolored on each call, so only the chosen one keeps the highlight
            // color.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.top_color : R.color.text_gray));
        }
        // commitNow applies the change synchronously, so the next select() call finds the fragment
        // rather than adding a second one while a commit is pending.
        ft.commitNow();
    }

    /**
     * Signs the user out and opens the sign-in screen.
     */
    public void relogin(Context context, boolean b) {
        // Stored user values and cookies are cleared, and the analytics profile ended, before
        // sign-in opens. finish() keeps back navigation from returning to this screen.
        UserUtis.clearEditorRes(context);
        MyAppliaction.clearCookies(context);
        MobclickAgent.onProfileSignOff();
        startActivity(new Intent(context, LoginPhoneActivity.class));
        finish();
    }
}
