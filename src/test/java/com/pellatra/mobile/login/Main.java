/*
 * Gets tests to the main screen and drives its sliding menu. start saves a login, creates a
 * LoginActivity and loads the store's base data through it, then builds MainActivity; entries
 * reads the menu rows' titles; open taps one row and reports which screen appeared; shown finds
 * the visible fragment in the content frame.
 */
package com.pellatra.mobile.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.LoginActivity;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MenuListFragment;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testsupport.Pos;

/** The main screen as a login reaches it: the saved user, the store's base data, then MainActivity. */
final class Main {

    static MainActivity start(String user, String password) throws Exception {
        // The store defaults to "100101".
        return start("100101", user, password);
    }

    static MainActivity start(String store, String user, String password) throws Exception {
        Pos.standIns();
        // The login is saved before LoginActivity is built, and the base data is loaded before
        // MainActivity is built, in the order the class comment gives.
        Pos.savedLogin(store, user, password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Pos.baseData(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Pos.idle();
        return main;
    }

    static ListView menu(MainActivity main) {
        // The menu is the list of the MenuListFragment held in menu_frame.
        return ((MenuListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
    }

    static List<String> entries(MainActivity main) {
        ListView list = menu(main);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's view is built from the adapter to read its row_title, so titles come back
            // in adapter order.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.row_title)).getText().toString());
        }
        return out;
    }

    /** Taps a menu entry; returns the screen it shows: the shown fragment's class, or the started activity's. */
    static String open(MainActivity main, String entry) throws Exception {
        ListView list = menu(main);
        // indexOf gives -1 for an entry that is not shown, and getView(-1) then fails.
        int i = entries(main).indexOf(entry);
        View row = list.getAdapter().getView(i, null, list);
        // Each call takes one queued intent, so the empty loop drains activities started earlier
        // and the intent read after the click belongs to the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier ones (the permission request)
        }
        Pos.pause();
        list.performItemClick(row, i, i);
        Pos.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Intents from com.karumi.dexter, which the click may also start, are skipped.
        while (started != null && started.getComponent().getClassName().startsWith("com.karumi.dexter")) {
            started = shadowOf(main).getNextStartedActivity();
        }
        // Keeps only the part after the last dot: ".activity.VoucherActivity" becomes
        // "VoucherActivity".
        if (started != null) return started.getComponent().getShortClassName().replaceAll(".*\\.", "");
        // If no activity was started, the result is the class name of the fragment now shown.
        return shown(main).getClass().getSimpleName();
    }

    /** The fragment on top in the content frame (the last one added and not hidden). */
    static Fragment shown(MainActivity main) {
        Fragment top = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The last match in getFragments order wins; the result is null if none is in
            // content_frame and visible.
            if (f.getId() == R.id.content_frame && !f.isHidden()) top = f;
        }
        return top;
    }

    private Main() {
    }
}
