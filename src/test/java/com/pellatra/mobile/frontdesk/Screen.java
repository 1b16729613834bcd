/*
 * Shared screen actions for the front-desk and sold-out tests. main starts the app for the saved
 * admin after base data is loaded, and reopen simulates a restart. menu, row, tap and click reach
 * views the way a user would, bracketed by Pos.pause and Pos.idle. The static shown field holds
 * the single live main activity, so reopen can tear it down before starting a new one.
 */
package com.pellatra.mobile.frontdesk;

import android.app.Dialog;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Pos;

/** What the sold-out and front-desk tests do on the screens: start, the side menu, rows, dialogs. */
final class Screen {

    /**
     * The controller of the main screen now open, kept so reopen can pause, stop and destroy it in
     * that order.
     */
    private static ActivityController<MainActivity> shown;

    /** The main screen of the saved admin, after the store's base data is downloaded (the rights come with it). */
    static MainActivity main() throws Exception {
        Pos.standIns();
        Pos.savedLogin("100101", "admin", "123456");
        // A first activity is built only so Pos.baseData can load the store's data through it. It
        // is never tracked in shown.
        Pos.baseData(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Set to null so that a controller left by an earlier test is not destroyed.
        shown = null;
        return reopen();
    }

    /** The app started again: the main screen closes and opens anew, with an empty cart. */
    static MainActivity reopen() {
        if (shown != null) shown.pause().stop().destroy();
        // yiDianDishList is static and survives a new activity. It is cleared so the reopened
        // screen starts with an empty cart.
        Common.yiDianDishList.clear();
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        Pos.idle();
        return shown.get();
    }

    /** Taps an item of the side menu. */
    static void menu(MainActivity main, String name) throws Exception {
        ListFragment menu = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        tap(menu.getListView(), name);
    }

    /** Lays a list out as on a tall screen so that its rows exist. */
    static <V extends View> V lay(V v) {
        // A list creates child views only for rows inside its bounds. A fixed 1000 × 4000 size
        // lets all the rows these tests use exist as children.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 4000);
        return v;
    }

    /** The shown row (RecyclerView or ListView child) whose texts begin with the given text. */
    static View row(ViewGroup list, String first) {
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (Pos.texts(list.getChildAt(i)).startsWith(first + "\n")) return list.getChildAt(i);
        throw new AssertionError("no row " + first + " in\n" + Pos.texts(list));
    }

    /** Taps the row of a list, as a user taps it. */
    static void tap(ViewGroup list, String first) throws Exception {
        View row = row(list, first);
        Pos.pause();
        // An AdapterView row must go through performItemClick for the list's item-click listener
        // to run, while a RecyclerView row handles its own click.
        if (list instanceof AdapterView) {
            AdapterView<?> l = (AdapterView<?>) list;
            int at = l.getPositionForView(row);
            l.performItemClick(row, at, l.getItemIdAtPosition(at));
        } else {
            row.performClick();
        }
        Pos.idle();
    }

    static void click(View v) throws Exception {
        Pos.pause();
        v.performClick();
        Pos.idle();
    }

    static void type(View v, String text) {
        ((EditText) v).setText(text);
    }

    static Dialog dialog() {
        // Robolectric's most recently created dialog. It may be a dialog that has already been
        // dismissed, which is why callers compare it to one they hold.
        return ShadowDialog.getLatestDialog();
    }


    private Screen() {
    }
}
