/*
 * Drives the supplier management screen under Robolectric against the back end reached through
 * Reserve. It checks the listed rows, adds a supplier through the add dialog, and edits one
 * through its row's dialog. Every test starts with open(), which waits until the list has loaded.
 * Each check then compares the shown row text with the record that supplier() reads back from the
 * back end. Every click is followed by idle() or by a waitUntil() on a toast or the loading dialog
 * before the result is read.
 */
package com.pellatra.reservelibrary;

import static com.pellatra.reservelibrary.Reserve.at;
import static com.pellatra.reservelibrary.Reserve.count;
import static com.pellatra.reservelibrary.Reserve.idle;
import static com.pellatra.reservelibrary.Reserve.row;
import static com.pellatra.reservelibrary.Reserve.rows;
import static com.pellatra.reservelibrary.Reserve.text;
import static com.pellatra.reservelibrary.Reserve.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The supplier list, adding one (quick code from the name) and editing one. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    @Test
    public void listShowsSuppliersWithTheirState() throws Exception {
        RecyclerView list = open();
        // A row joins name, contact, phone and enabled state; both an enabled and a disabled
        // supplier must be listed.
        assertTrue(rows(list).contains("供应商名称：绿源蔬菜 | 联系人：王强 | 电话：13800000001 | 已启用"));
        assertTrue(rows(list).contains("供应商名称：旧城饮品 | 联系人：赵六 | 电话：13800000003 | 未启用"));
    }

    @Test
    public void addingFillsTheQuickCodeAndRefusesAnEmptyField() throws Exception {
        Supplier_ManagementActivity screen = (Supplier_ManagementActivity) open().getContext();
        // The number the back end offers for the next supplier is read before adding, so the saved
        // record can be checked to have taken it.
        String next = Reserve.scm("GetSupplierDefaultNo").getString("Data");
        screen.findViewById(R.id.iv_add).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("添加供应商", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        field(dialog, R.id.et_modify_Supplier_Name).setText("海鲜水产");
        // Typing the name fills the quick-code field by itself: the four-character name gives the
        // four letters HXSC without the field being touched.
        assertEquals("HXSC", field(dialog, R.id.et_modify_Supplier_SearchCode).getText().toString());
        field(dialog, R.id.et_modify_Supplier_phone).setText("13900000009");
        // The contact name is still empty, so this first OK must be refused with an error on that
        // field, leaving the dialog open for the second try.
        dialog.findViewById(R.id.btn_modify_ok).performClick();
        assertEquals("请输入联系人姓名", String.valueOf(field(dialog, R.id.et_modify_Supplier_UserName).getError()));
        field(dialog, R.id.et_modify_Supplier_UserName).setText("周海");
        dialog.findViewById(R.id.btn_modify_ok).performClick();
        waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = screen.findViewById(R.id.rlv_supplier_managment);
        // The new supplier is listed first and is enabled although the switch was never touched.
        assertEquals("供应商名称：海鲜水产 | 联系人：周海 | 电话：13900000009 | 已启用", rows(list).get(0));
        JSONObject kept = supplier("海鲜水产");
        assertEquals(next, kept.getString("SupplierNo"));
        assertEquals("HXSC", kept.getString("QuickCode"));
        assertTrue(kept.getBoolean("IsEnable"));
    }

    @Test
    public void editingIsKeptAndARefusedEditChangesNothing() throws Exception {
        // The number suffix (0 to 99999) keeps this supplier's name apart from those added by
        // earlier runs, since nothing here removes them.
        String name = "测试供应商" + System.nanoTime() % 100000;
        // Adding the supplier straight through the back end before open() puts it in the list the
        // screen loads; IsEnable 1 makes it start enabled.
        Reserve.scm("SaveNewSuppliers", "SupplierNo", "T" + System.nanoTime(), "SupplierName", name, "QuickCode", "CS",
                "ContactName", "钱七", "ContactMobile", "13700000000", "IsEnable", "1", "IsSend", "0");
        RecyclerView list = open();
        row(list, name).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修改供应商", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("钱七", field(dialog, R.id.et_modify_Supplier_UserName).getText().toString());
        field(dialog, R.id.et_modify_Supplier_UserName).setText("钱八");
        ((Switch) dialog.findViewById(R.id.swc_modify_Supplier_Enabled)).setChecked(false);
        dialog.findViewById(R.id.btn_modify_ok).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edit must show both in the list row and in the back end record, with the switch
        // turned off giving 未启用.
        assertEquals("供应商名称：" + name + " | 联系人：钱八 | 电话：13700000000 | 未启用", text(row(list, name)));
        assertEquals("钱八", supplier(name).getString("ContactName"));
        assertTrue(!supplier(name).getBoolean("IsEnable"));

        row(list, name).performClick();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Renaming to the name of another supplier from the list is expected to be refused.
        field(again, R.id.et_modify_Supplier_Name).setText("绿源蔬菜");
        // The toast count taken before OK lets the test prove the refused save shows no toast at
        // all.
        int toasts = ShadowToast.shownToastCount();
        again.findViewById(R.id.btn_modify_ok).performClick();
        // A refusal gives no toast to wait for, so the test waits for the loading dialog to go
        // away instead.
        waitUntil(() -> !isLoading());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The dialog stays open, and neither the stored contact nor the row has changed.
        assertTrue(again.isShowing());
        assertEquals("钱八", supplier(name).getString("ContactName"));
        assertTrue(text(row(list, name)).contains("联系人：钱八"));
    }

    /**
     * Three or more rows mean the list's data has arrived; reading rows earlier could find the
     * list still empty.
     */
    private static RecyclerView open() throws Exception {
        Supplier_ManagementActivity screen = Reserve.screen(2, Supplier_ManagementActivity.class).get();
        RecyclerView list = screen.findViewById(R.id.rlv_supplier_managment);
        waitUntil(() -> count(list) >= 3);
        return list;
    }

    /**
     * The loading dialog is recognised by its tv_data_hint view, so other shown dialogs, such as
     * the edit dialog, don't count as loading.
     */
    private static boolean isLoading() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_data_hint) != null) return true;
        }
        return false;
    }

    private static EditText field(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Only the first page of up to 100 suppliers is read, and the first one whose name matches
     * exactly is returned; a supplier beyond those 100 fails the test.
     */
    private static JSONObject supplier(String name) throws Exception {
        JSONArray rows = Reserve.scm("LoadSuppliersList&page=1&rows=100").getJSONObject("Data").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if (name.equals(rows.getJSONObject(i).getString("SupplierName"))) return rows.getJSONObject(i);
        }
        throw new AssertionError("no supplier " + name);
    }
}
