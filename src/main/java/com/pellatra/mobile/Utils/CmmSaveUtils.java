/*
 * Local database writes for sold-out (沽清) records and for takeout and group-buy orders, using
 * DBFlow queries and raw DataManager SQL. Saving sold-out records fills the model table first and
 * then rebuilds the OrderGuQing table from it. The result is posted on EventBus.
 */
package com.pellatra.mobile.Utils;

import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.fragmnets.GuQingFragment;
import com.pellatra.mobile.model.OrderGuQingModel;
import com.pellatra.mobile.model.PinTuanModel;
import com.pellatra.mobile.model.PinTuanModel_Table;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.tool.Tools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地保存：沽清记录与外卖、拼团订单
 */
public class CmmSaveUtils {

    /**
     * 把沽清记录（OrderGuQingModel）同步到点餐时检查用的OrderGuQing表
     */
    public static boolean addGuQingToTable() {
        // Rows are read before the lock is taken. Only the delete and the insert are done together
        // under DataManager.lockSqlite.
        List<OrderGuQingModel> list = SQLite.select().from(OrderGuQingModel.class).queryList();
        synchronized (DataManager.lockSqlite) {
            if (!DataManager.execute("DELETE FROM OrderGuQing")) return false;
            // An empty model list leaves the table empty and counts as success. If the insert
            // fails, the table stays emptied and false is returned.
            return list.isEmpty() || DataManager.insert("OrderGuQing", Tools.convertListToJsonList(list));
        }
    }

    /**
     * 保存沽清列表；成功后通知沽清界面上传（GU_QING_TRUE），失败通知GU_QING_FALSE
     */
    public static void saveGuQingModel(List<OrderGuQingModel> list) {
        boolean saved = true;
        for (OrderGuQingModel model : list) {
            // save() is called first, so a failure does not short-circuit the later saves; every
            // model is still saved.
            saved = model.save() && saved;
        }
        // The table is rebuilt even if some saves failed. The event reports failure if any step
        // failed.
        saved = addGuQingToTable() && saved;
        EventBus.getDefault().post(new FragmentEvent("GU_QING", saved ? GuQingFragment.GU_QING_TRUE : GuQingFragment.GU_QING_FALSE));
    }

    //删除一个外卖订单
    public static void delTakeOutLocalModel(String uid) {
        SQLite.delete().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.UID.eq(uid)).execute();
    }

    //删除拼团及其订单
    public static void delTakeOutLocalModel(PinTuanModel pinTuanModel) {
        // The group's orders are deleted first (by ptId), then the group row itself, so no order
        // is left with a missing group.
        SQLite.delete().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.ptId.eq(pinTuanModel.getPid())).execute();
        SQLite.delete().from(PinTuanModel.class).where(PinTuanModel_Table.pid.eq(pinTuanModel.getPid())).execute();
    }

    /**
     * 交班后删除该班次已完成（status 2）的外卖订单
     */
    public static void deleteTakeOutLocalModel(String banCiID) {
        // Only finished orders of that shift are deleted; orders in other states stay.
        SQLite.delete().from(TakeOutLocalModel.class).where(TakeOutLocalModel_Table.banCiID.eq(banCiID))
                .and(TakeOutLocalModel_Table.status.eq(2)).execute();
    }
}
