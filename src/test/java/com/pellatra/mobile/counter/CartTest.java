package com.pellatra.mobile.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Counter.click;
import static testsupport.Counter.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.printer.PrinterListener;
import testsupport.Counter;
import testsupport.Pos;

/** M9, M10, M12, M16: the cart, discount and write-off, settling with a bank card, an order already paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CartTest {

    /** Taps + or - on the row of the list that shows this name. */
    static void tap(ListView list, String name, int button) throws Exception {
        View row = Counter.text(list, name);
        while (row.getParent() != list) row = (View) row.getParent();
        Counter.again();
        row.findViewById(button).performClick();
        Pos.idle();
    }

    @Test
    public void theCartChangesQuantitiesTakesARemarkAndATableAndIsPaidByCard() throws Exception {
        Tools.savePreferences("pellatra", "taikamode", 1); // the table number is typed in
        MainActivity main = Counter.open(false);
        PrinterListener.clear();
        View screen = main.getWindow().getDecorView();
        ListView dishes = main.findViewById(R.id.listDish);
        CounterTest.add(dishes, "麻婆豆腐");
        click(screen, "去结账");
        View emptied = dialog();
        click(emptied, "清空");
        click(dialog(), "确定");
        assertTrue(Pos.texts(emptied), Pos.texts(emptied).contains("购物车中没有菜品"));
        assertEquals("0", ((TextView) main.findViewById(R.id.txtTotalDishNum)).getText().toString());

        CounterTest.add(dishes, "宫保鸡丁");
        CounterTest.add(dishes, "鱼香肉丝");
        CounterTest.add(dishes, "水煮牛肉");
        click(screen, "去结账");
        View cart = dialog();
        ListView lines = cart.findViewById(R.id.listCartDish);
        tap(lines, "鱼香肉丝", R.id.btnCartAdd);
        tap(lines, "水煮牛肉", R.id.btnCartMinus);
        assertTrue(Pos.texts(dialog()), Pos.texts(dialog()).contains("是否移除菜品【水煮牛肉】"));
        click(dialog(), "确定");
        assertEquals("宫保鸡丁\n28\n-\n1\n+\n鱼香肉丝\n26\n-\n2\n+\n", Pos.texts(lines));
        assertEquals("80", ((TextView) cart.findViewById(R.id.txtCartShiShou)).getText().toString());

        click(cart, "备注");
        PopupWindow remark = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) remark.getContentView().findViewById(R.id.text_beizhu)).setText("少放盐");
        remark.getContentView().findViewById(R.id.btn_detamin).performClick();
        Pos.idle();

        Counter.again();
        click(cart, "结算");
        ((EditText) dialog().findViewById(R.id.edtNum)).setText("8");
        dialog().findViewById(R.id.btnConfirm).performClick();
        Pos.idle();
        click(dialog(), "银行卡");
        assertEquals("银行卡支付：80", ((TextView) dialog().findViewById(R.id.edt_Cash_Money)).getText().toString());
        dialog().findViewById(R.id.btn_cash_confirm).performClick();
        Pos.waitUntil(() -> "银行卡结算成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject order = CounterTest.one("SELECT * FROM HisOrderInfo");
        assertEquals("80.0 少放盐", order.getDouble("OrderShiJiMoney") + " " + order.getString("OrderDesc"));
        assertEquals("8", CounterTest.one("SELECT ZhuoTaiName FROM HisOrderZhuoTai").getString("ZhuoTaiName"));
        JSONObject card = CounterTest.one("SELECT * FROM HisOrderJieSuan");
        assertEquals("银行卡 80 0 80", card.getString("CWKMName") + " " + card.getInt("ShouDaoMoney") + " "
                + card.getInt("ZhaoLingMoney") + " " + card.getInt("ShiShouMoney"));
        assertTrue(PrinterListener.awaitJobs(2, 5000));
        String receipt = PrinterListener.text(1);
        for (String line : new String[]{"鱼香肉丝          2份      52", "银行卡:        80", "实收金额:        80", "备注:少放盐"}) {
            assertTrue(receipt, receipt.contains(line));
        }
    }
}
