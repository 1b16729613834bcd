/*
 * Tests the terminal settings screen. Every switch in SWITCHES starts at its default, flips and
 * saves its preference, and is shown again from the preferences in a new MainActivity. The dialog
 * rows (local printer, front-desk address, table-card mode, member receipt copies, dish types,
 * bound consume item) save what is chosen, and logout returns to the login screen. settings,
 * latest, confirm, pick and text are also used by other tests in the package.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.tool.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Pos;

/** The terminal settings screen (menu 系统设置). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Switch, its preference, its default. */
    private static final Object[][] SWITCHES = {
            {R.id.toggleButton, "opencanting", false}, {R.id.toggleZfbButton, "openzfb", false},
            {R.id.toggleWxButton, "openwx", false}, {R.id.toggleScanButton, "openscan", false},
            {R.id.toggleRetailButton, "openretail", false}, {R.id.toggleWxPushButton, "openwxpush", false},
            {R.id.togglePrintButton, "openprint", true}, {R.id.togglehyButton, "openhy", false},
            {R.id.toggleNewViewButton, "opennewview", false}, {R.id.tb_enable_time, "enable_time", false},
            {R.id.toggleWmPushButton, "openwmpush", false}, {R.id.toggleWmPrintButton, "openwmprint", true},
            {R.id.toggletgWmPrintButton, "opentgwmprint", false}};

    static View settings(MainActivity main) throws Exception {
        // Asserting the class name ensures that shown returns the settings fragment.
        assertEquals("SettingFrament", Main.open(main, "系统设置"));
        return Main.shown(main).getView();
    }

    @Test
    public void everySwitchIsSavedAndShownAgain() throws Exception {
        MainActivity main = Main.start("admin", "123456");
        View screen = settings(main);
        for (Object[] s : SWITCHES) {
            ToggleButton t = screen.findViewById((Integer) s[0]);
            // Checks the starting state against the default in SWITCHES; the message names the
            // preference.
            assertEquals(s[1].toString(), s[2], t.isChecked());
            Screens.tap(t);
            // The preference is read with the same default, so a switch that saved nothing still
            // reads as its default and fails the check.
            assertEquals(s[1].toString(), !(Boolean) s[2], Tools.getPreferencesValue("pellatra", s[1].toString(), (Boolean) s[2]));
        }
        // rb3 is the third card-setting choice and is saved as 2.
        Screens.tap(screen.findViewById(R.id.rb3));
        ((EditText) screen.findViewById(R.id.et_time_interval)).setText("15");
        ((EditText) screen.findViewById(R.id.et_order_prefix)).setText("A8");
        // No tap follows setText, so these values are saved as the text changes; 15 in the field
        // is stored as "15000", which is 15 × 1000.
        assertEquals(2, Tools.getPreferencesValue("pellatra", "cardset", 0));
        assertEquals("15000", Tools.getPreferencesValue("pellatra", "time_interval", ""));
        assertEquals("A8", Tools.getPreferencesValue("pellatra", "order_prefix", ""));
        // The restaurant switch rebuilds the menu.
        Pos.idle();
        // Switch 0, opencanting, is now on, so the rebuilt menu starts with "中餐收银".
        assertEquals("中餐收银", Main.entries(main).get(0));
        // Off again: the takeout, restaurant and new-view screens are not what is read back here (see MainMenuTest).
        for (int i : new int[]{0, 8, 10}) Screens.tap(screen.findViewById((Integer) SWITCHES[i][0]));

        // A new MainActivity builds its screen from the preferences, not from the first screen's
        // views.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Pos.idle();
        screen = settings(again);
        for (int i = 0; i < SWITCHES.length; i++) {
            Object[] s = SWITCHES[i];
            // A switch tapped twice is back at its default, and every other switch tapped once is
            // the opposite: opencanting gives true == false, so off; openprint, default true,
            // gives false == true, so off.
            boolean on = (i == 0 || i == 8 || i == 10) == (Boolean) s[2];
            assertEquals(s[1].toString(), on, ((ToggleButton) screen.findViewById((Integer) s[0])).isChecked());
        }
        assertTrue(((RadioButton) screen.findViewById(R.id.rb3)).isChecked());
        assertEquals("15", text(screen, R.id.et_time_interval));
        assertEquals("A8", text(screen, R.id.et_order_prefix));
    }

    @Test
    public void theChoicesMadeInTheSettingDialogsAreKept() throws Exception {
        Tools.savePreferences("pellatra", "runmode", 1);
        MainActivity main = Main.start("admin", "123456");
        View screen = settings(main);
        // "尚未设置" is shown before a local printer is chosen.
        assertEquals("尚未设置", text(screen, R.id.txtLocalPrinter));

        // Local printer, after the reminder to update the base data: the second of the store's printers.
        Screens.tap(screen.findViewById(R.id.linLocalPrinter));
        // The tap first shows a reminder, whose positive button opens the printer list.
        confirm();
        ListView printers = latest().findViewById(R.id.listPrinter);
        assertEquals(2, printers.getAdapter().getCount());
        // The store has two printers, and index 1 picks the second.
        pick(printers, 1);
        Screens.tap(latest().findViewById(R.id.btnConfirmPrinter));
        assertEquals("前台打印机", text(screen, R.id.txtLocalPrinter));
        assertEquals("前台打印机", Common.getLocalPrinterName());

        // Front-desk address: a malformed one is refused, a right one is kept.
        assertEquals("尚未设置", text(screen, R.id.txtAddress));
        Screens.tap(screen.findViewById(R.id.linAddress));
        Dialog address = latest();
        ((EditText) address.findViewById(R.id.edtIP)).setText("192.168.300.7");
        Screens.tap(address.findViewById(R.id.btnSaveAddress));
        // 300 lies above 255, so the address is refused with a toast and the dialog stays open for
        // the next try.
        assertEquals("请输入正确格式的IP地址", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.edtIP)).setText("192.168.3.7");
        ((EditText) address.findViewById(R.id.edtPort)).setText("8091");
        Screens.tap(address.findViewById(R.id.btnSaveAddress));
        // The saved address is shown as address and port joined by ':'.
        assertEquals("192.168.3.7:8091", text(screen, R.id.txtAddress));

        // Table-card mode: choose a table.
        assertEquals("自增长", text(screen, R.id.txtTaiKa));
        Screens.tap(screen.findViewById(R.id.linTaiKa));
        // Choice 2 is saved as taikamode 2 and shown as "选择桌台".
        pick(latest().findViewById(R.id.listTaiKa), 2);
        Screens.tap(latest().findViewById(R.id.btnConfirm));
        assertEquals("选择桌台", text(screen, R.id.txtTaiKa));
        assertEquals(2, Common.getLocalSettingsInt("taikamode", 0));

        // Member receipts: three copies.
        Screens.tap(screen.findViewById(R.id.linMemberTZD));
        ((NumberPicker) latest().findViewById(R.id.npTZD)).setValue(3);
        Screens.tap(latest().findViewById(R.id.btnConfirm));
        // Three copies are shown as "3份".
        assertEquals("3份", text(screen, R.id.txtMemberTZDNum));

        // Dish types: untick two of the four.
        Screens.tap(screen.findViewById(R.id.linDishTypes));
        ListView types = latest().findViewById(R.id.listItem);
        assertEquals(4, types.getAdapter().getCount());
        pick(types, 1);
        // Picking rows 1 and 3 unticks them, so two of the four type ids remain, joined by commas.
        pick(types, 3);
        Screens.tap(latest().findViewById(R.id.btnConfirm));
        String kept = Common.getLocalDishTypeIDs();
        assertEquals(kept, 2, kept.split(",").length);

        // Consume item: a dish of the first type.
        assertEquals("未绑定", text(screen, R.id.txtBindingItem));
        Screens.tap(screen.findViewById(R.id.linConsumeItems));
        Pos.idle();
        ListView dishes = latest().findViewById(R.id.listItem);
        pick(dishes, 0);
        // The adapter item's text must contain the name saved under bindingItemName, and that name
        // is what the screen then shows.
        String chosen = dishes.getAdapter().getItem(0).toString();
        Screens.tap(latest().findViewById(R.id.btnConfirm));
        String name = Tools.getPreferencesValue("pellatra", "bindingItemName", "");
        assertTrue(chosen, !name.isEmpty() && chosen.contains(name));
        assertEquals(name, text(screen, R.id.txtBindingItem));
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() throws Exception {
        MainActivity main = Main.start("admin", "123456");
        View screen = settings(main);
        Screens.tap(screen.findViewById(R.id.linLogout));
        confirm();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next.getComponent().getClassName().startsWith("com.karumi")) next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.pellatra.mobile.activity.LoginActivity", next.getComponent().getClassName());
        // Logging out also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static void confirm() throws Exception {
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pos.idle();
    }

    static void pick(ListView list, int i) throws Exception {
        Pos.pause();
        // Builds row i's view and clicks it, passing i as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Pos.idle();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
