/*
 * Helps tests of counter jobs. open() brings up the local servers, a saved login, the chosen
 * counter view and the downloaded base data, and only then builds MainActivity. The other helpers
 * find, tap and read views and printed slips. A tap first clears the app's double-tap guard with
 * Pos.pause() and then runs the main thread with Pos.idle(), so its effects are visible when the
 * call returns. Views are found by exact shown text in a depth-first walk, so the first visible
 * match in tree order wins.
 */
package testsupport;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.IActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.tool.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import standin.printer.PrinterListener;

/** The counter's jobs begin on MainActivity with the saved user and the base data downloaded. */
public final class Counter {

    /** As open(newView, user, password) for admin, who has every right and the largest write-off. */
    public static MainActivity open(boolean newView) throws Exception {
        return open(newView, "admin", "123456");
    }

    /** Saves the user as a login saves it, downloads the base data and opens the main screen on the given counter view. */
    public static MainActivity open(boolean newView, String user, String password) throws Exception {
        // Order matters: the servers must be up before savedLogin asks the back end for the user,
        // and savedLogin clears the database pool before the base data is written.
        Pos.standIns();
        Pos.savedLogin("100101", user, password);
        Tools.savePreferences("pellatra", "opennewview", newView);
        MyApplication.initBiaoQian(); // the login screen looks for label printers when it opens
        // The task gets a screen with no loading dialog and the application as its context, so no
        // activity has to be open for the download.
        Pos.baseData(new IActivity() {
            public void ShowLoadingDialog() {
            }

            public void DismissLoadingDialog() {
            }

            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        Common.yiDianDishList.clear(); // a new process starts with nothing ordered (the app clears it after each bill)
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Pos.idle();
        return main.get();
    }

    /** The first shown view under root whose text is the given text. */
    public static View text(View root, String text) {
        // An invisible view is skipped together with its whole subtree, so hidden text never
        // matches.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view with this text (or the row holding it) in the given tree, failing when it isn't shown. */
    public static void click(View root, String text) {
        View v = text(root, text);
        if (v == null) throw new AssertionError("no '" + text + "' in\n" + Pos.texts(root));
        while (!v.hasOnClickListeners() && v != root) v = (View) v.getParent(); // a list row takes the tap
        tap(v);
    }

    /** Taps the view as a user does, slower than a double tap (Tools.isFastDoubleClick drops those). */
    public static void tap(View v) {
        Pos.pause();
        v.performClick();
        Pos.idle();
    }

    /** Taps the row of a ListView that shows this text, as a finger on the row does. */
    public static void item(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, text) != null) {
                Pos.pause();
                // getChildAt holds only the rows on screen, so the position adds the first visible
                // position: child 2 of a list scrolled to item 5 is item 7.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
                Pos.idle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' in\n" + Pos.texts(list));
    }


    /** The view of the dialog shown last. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet.
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** The texts of every dialog shown so far, in order. */
    public static String dialogs() {
        StringBuilder sb = new StringBuilder();
        // Each dialog's texts end with a "--" line, so consecutive dialogs stay apart in the
        // output.
        for (Dialog d : ShadowDialog.getShownDialogs()) sb.append(Pos.texts(d.getWindow().getDecorView())).append("--\n");
        return sb.toString();
    }

    /** Waits for the slip that holds this text (an order's number names its ticket and its receipt) and returns it. */
    public static String slip(String text) throws InterruptedException {
        // The ten seconds bound the whole wait, not each job.
        long end = System.currentTimeMillis() + 10000;
        // seen counts the jobs already checked, so each round looks only at new slips, then asks
        // awaitJobs for one more job within the time left; a false answer fails the test.
        for (int seen = 0; ; ) {
            for (; seen < PrinterListener.jobs().size(); seen++) {
                if (PrinterListener.text(seen).contains(text)) return PrinterListener.text(seen);
            }
            if (!PrinterListener.awaitJobs(seen + 1, end - System.currentTimeMillis())) throw new AssertionError("no slip with " + text);
        }
    }

    private Counter() {
    }
}
