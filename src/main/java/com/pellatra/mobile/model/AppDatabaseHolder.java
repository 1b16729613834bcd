/*
 * Does all its work in the constructor. It passes the database class name first, then the twelve
 * _Table adapter names, to DatabaseHolder.
 */
package com.pellatra.mobile.model;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * AppDatabase and its tables, in the place of what DBFlow's annotation processor would generate:
 * the adapter class of each table, by name. FlowManager.init(Context) loads this class by its
 * name, builds each adapter and creates the tables; name, version and migrations come from
 * AppDatabase's annotations.
 */
public final class AppDatabaseHolder extends DatabaseHolder {

    public AppDatabaseHolder() {
        // A new @Table model is created by this holder only once its _Table class name is added to
        // this list.
        super("com.pellatra.mobile.model.AppDatabase",
                "com.pellatra.mobile.model.AccidentSaveModel_Table",
                "com.pellatra.mobile.model.AccidentsSaveModel_Table",
                "com.pellatra.mobile.model.DepositDetailModel_Table",
                "com.pellatra.mobile.model.DepositLadderModel_Table",
                "com.pellatra.mobile.model.DepositModel_Table",
                "com.pellatra.mobile.model.DishModel_Table",
                "com.pellatra.mobile.model.OrderGuQingModel_Table",
                "com.pellatra.mobile.model.PinTuanModel_Table",
                "com.pellatra.mobile.model.PinTuanPrintModel_Table",
                "com.pellatra.mobile.model.SendQTFailModel_Table",
                "com.pellatra.mobile.model.SettlementWay_Table",
                "com.pellatra.mobile.model.TakeOutLocalModel_Table");
    }
}
