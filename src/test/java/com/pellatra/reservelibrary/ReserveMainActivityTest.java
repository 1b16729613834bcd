/*
 * Tests the module's entry screen for two stores: 1001, with simple inventory on, and 1002, with
 * it off, as set in the cookie that Reserve.open builds. The enabled store sees a loading dialog
 * and then six menu tiles, and tile 3 starts the report screen. The other store gets a message
 * dialog whose positive button finishes the activity.
 */
package com.pellatra.reservelibrary;

import static com.pellatra.reservelibrary.Reserve.at;
import static com.pellatra.reservelibrary.Reserve.count;
import static com.pellatra.reservelibrary.Reserve.rows;
import static com.pellatra.reservelibrary.Reserve.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The simple-inventory enabled check, the menu and the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReserveMainActivityTest {

    @Test
    public void enabledStoreGetsTheMenuAndItsTilesOpenTheScreens() throws Exception {
        ReserveMainActivity main = Reserve.open(1001).get();
        // Right after setup, the latest dialog is the loading one, checked before any reply
        // arrives.
        AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("获取配置中..", ((TextView) loading.findViewById(R.id.tv_data_hint)).getText().toString());
        RecyclerView menu = main.findViewById(R.id.rlv_reserve_menu);
        // The loading dialog must close and the six tiles must load before the menu is read.
        waitUntil(() -> !loading.isShowing() && count(menu) == 6);
        assertEquals(Arrays.asList("入库", "历史入库", "供应商", "报表", "盘点", "盘点列表"), rows(menu));
        // No other dialog may have been shown after the loading one.
        assertTrue(ShadowDialog.getLatestDialog() == loading);
        at(menu, 3).performClick();
        assertEquals(Report_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeWithoutSimpleInventoryIsToldAndLeaves() throws Exception {
        ReserveMainActivity main = Reserve.open(1002).get();
        // The loading dialog, which has no message view, is the latest at first, so this waits for
        // an alert that has one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未启用简易库存", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Reserve.idle();
        // Pressing the positive button has to finish the entry activity.
        assertTrue(main.isFinishing());
    }
}
