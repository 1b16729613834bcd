/*
 * Helpers shared by the member tests. main() prepares the saved admin login and the store's base
 * data, then builds MainActivity and keeps its controller in a static field that close() ends
 * after each test. menu() opens a screen, type() and payBy() fill its form, and card(), history(),
 * trades() and state() fetch the back end over HTTP on every call, so they can be polled inside
 * Pos.waitUntil. writeBlock() and cardBlock() use the app's ReadCardOptV2 reader directly.
 */
package com.pellatra.mobile.members;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.mobile.IActivity;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.ByteUtil;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.entities.PayType;

import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Pos;

/** What the member tests share: the main screen behind the saved login, its menu, the form and the stand-in's cards. */
final class Members {

    /**
     * Null while no main screen is open; close() resets it.
     */
    private static ActivityController<MainActivity> shown;

    /** Ends the main screen of the test, so that its screens stop listening to the app's events. */
    static void close() {
        // Walks the activity through pause, stop and destroy in the order the platform uses.
        if (shown != null) shown.pause().stop().destroy();
        shown = null;
    }

    /** Writes text into a block of sector 3 of this card, which is then taken off the SUNMI reader. */
    static void writeBlock(String uuid, int block, String text) throws Exception {
        ReadCardOptV2 reader = MyApplication.mReadCardOptV2;
        reader.presentCard(uuid);
        // Authenticates the block with the six-byte key given before writing; cardBlock
        // authenticates with the same key before reading.
        reader.mifareAuth(0, block, new byte[]{-1, -1, -1, -1, -1, -1});
        // The text is written as its UTF-8 bytes.
        reader.mifareWriteBlock(block, text.getBytes("UTF-8"));
        reader.removeCard();
    }

    /** The text in a block of sector 3 of this card on the SUNMI reader (the card stays on the reader). */
    static String cardBlock(String uuid, int block) throws Exception {
        ReadCardOptV2 reader = MyApplication.mReadCardOptV2;
        reader.presentCard(uuid);
        reader.mifareAuth(0, block, new byte[]{-1, -1, -1, -1, -1, -1});
        // A block read fills 16 bytes, which ByteUtil.ByteToString turns into the text returned.
        byte[] data = new byte[16];
        reader.mifareReadBlock(block, data);
        return ByteUtil.ByteToString(data);
    }

    /** MainActivity of the saved admin login, with the store's base data (printers, ways of payment). */
    static MainActivity main() throws Exception {
        Pos.standIns();
        Pos.savedLogin("100101", "admin", "123456");
        // As after a login: the base data (rights, printers, ways of payment) first, then the main screen.
        Pos.baseData(new IActivity() {
            public void ShowLoadingDialog() {
            }

            public void DismissLoadingDialog() {
            }

            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        // The main screen is built only after the base data, as after a login.
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        Pos.idle();
        return shown.get();
    }

    /** A user's pace: the app ignores a click that comes within 500 ms of the one before (Tools.isFastDoubleClick). */
    static void pace() throws InterruptedException {
        // Sleeping 550 ms leaves 50 ms beyond the 500 ms window.
        Thread.sleep(550);
    }

    /** Clicks the entry of the left menu that shows this text. */
    static void menu(MainActivity main, String entry) throws Exception {
        // Paces first so that this click is not dropped as a double click.
        pace();
        ListView list = main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is made anew from the adapter to read its title, rather than taken from the
            // rows the ListView shows.
            View row = list.getAdapter().getView(i, null, list);
            if (entry.equals(((TextView) row.findViewById(R.id.row_title)).getText().toString())) {
                // The position is also passed as the id of the click.
                list.performItemClick(row, i, i);
                Pos.idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the ways of payment and picks the one of this CWKMTypeID. */
    static void payBy(View screen, String typeId) throws Exception {
        Spinner s = screen.findViewById(R.id.spPayType);
        // The ways of payment load after the screen opens, so the search waits for a non-empty
        // adapter.
        Pos.waitUntil(() -> s.getAdapter() != null && s.getAdapter().getCount() > 0);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            // Items are PayType entries compared by CWKMTypeID, such as "1001".
            if (typeId.equals(((PayType) s.getAdapter().getItem(i)).CWKMTypeID)) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no way of payment " + typeId);
    }

    /** The card as the back-end stand-in keeps it, or null. */
    static JSONObject card(String number) {
        try {
            // The first card whose mcardno matches is returned; null means the back end has no
            // such card.
            JSONArray cards = state().getJSONArray("cards");
            for (int i = 0; i < cards.length(); i++) {
                if (number.equals(cards.getJSONObject(i).getString("mcardno"))) return cards.getJSONObject(i);
            }
            return null;
        } catch (JSONException e) {
            // A malformed state becomes an unchecked exception, so the method can be called inside
            // wait lambdas.
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's latest opening or recharge of this card. */
    static JSONObject history(String number) throws Exception {
        JSONArray h = state().getJSONArray("history");
        // Searches from the end, so the latest entry for the card number wins.
        for (int i = h.length() - 1; i >= 0; i--) {
            if (number.equals(h.getJSONObject(i).getString("CardNo"))) return h.getJSONObject(i);
        }
        throw new AssertionError("no opening or recharge of " + number);
    }

    /** The payment centre's trades of this order (TList), as text. */
    static String trades(String order) {
        try {
            // The store id 100101 is the store of the saved login in main().
            return Pos.get(Pos.BACKEND + "AjaxHandler.ashx?methodName=TList&StoreID=100101&OrderID=" + order);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject state() {
        try {
            // Only the member part of the back end's test state is returned, and any failure
            // becomes IllegalStateException.
            return new JSONObject(Pos.get(Pos.BACKEND + "_test/state")).getJSONObject("member");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Members() {
    }
}
