/*
 * Checks the start screen and the sliding menu for three users. admin sees twelve entries and
 * opens on DianCaiFragment, and each entry opens its screen. cashier, with the takeout and
 * restaurant switches on, opens on ZhuoTaiFragment with "中餐收银" and "外卖接单" in the menu. waiter,
 * without the cashier right, sees only reports and settings and opens on settings.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;

import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.tool.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The main screen's start screen and sliding menu follow the user's rights and the switches; each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void aManagerSeesEveryEntryAndEachOpensItsScreen() throws Exception {
        MainActivity main = Main.start("admin", "123456");
        assertEquals("DianCaiFragment", Main.shown(main).getClass().getSimpleName());
        // Whole lists are compared, so the order of the entries is checked too.
        assertEquals(Arrays.asList("收银", "沽清", "交接班", "历史班次", "账单查询", "报表查询", "库存管理", "数据维护",
                "会员卡充值", "会员卡发卡", "验券", "系统设置"), Main.entries(main));
        // "收银" comes last, so the loop ends back on the start screen; 库存管理 and 验券 start
        // activities, whose class names open returns.
        String[][] screens = {{"沽清", "GuQingFragment"}, {"交接班", "CurrentBanCiFragment"}, {"历史班次", "BanCiListFragment"},
                {"账单查询", "QueryOrderFragment"}, {"报表查询", "ReportFragment"}, {"库存管理", "ReserveMainActivity"},
                {"数据维护", "DataMaintenanceFragment"}, {"会员卡充值", "MemberCardChongZhiFrament"},
                {"会员卡发卡", "MemberCardFrament"}, {"验券", "VoucherActivity"}, {"系统设置", "SettingFrament"}, {"收银", "DianCaiFragment"}};
        // Each entry's name is the assertion message, so a failure says which entry opened the
        // wrong screen.
        for (String[] s : screens) assertEquals(s[0], s[1], Main.open(main, s[0]));
    }

    @Test
    public void theTakeoutAndRestaurantSwitchesAddTheirEntries() throws Exception {
        // Both switches are saved before start, so the menu built at start already includes their
        // entries.
        Tools.savePreferences("pellatra", "openwmpush", true);
        Tools.savePreferences("pellatra", "opencanting", true);
        MainActivity main = Main.start("cashier", "888888");
        // With the restaurant switch on, the start screen is ZhuoTaiFragment and the first entry
        // becomes "中餐收银".
        assertEquals("ZhuoTaiFragment", Main.shown(main).getClass().getSimpleName());
        assertEquals(Arrays.asList("中餐收银", "沽清", "交接班", "历史班次", "账单查询", "外卖接单", "会员卡充值", "会员卡发卡", "验券", "系统设置"),
                Main.entries(main));
        assertEquals("TakeOutFragment", Main.open(main, "外卖接单"));
        assertEquals("ZhuoTaiFragment", Main.open(main, "中餐收银"));
    }

    @Test
    public void withoutTheCashierRightTheMainScreenOpensOnSettings() throws Exception {
        MainActivity main = Main.start("waiter", "666666");
        assertEquals("SettingFrament", Main.shown(main).getClass().getSimpleName());
        assertEquals(Arrays.asList("报表查询", "系统设置"), Main.entries(main));
        assertEquals("ReportFragment", Main.open(main, "报表查询"));
    }
}
