/*
 * Shows the list of tables in a dialog with three tabs and a refresh button. The constructor
 * inflates the layout, binds the views through ButterKnife (DesksDialog_ViewBinding fills
 * btnRefresh, layoutHeader, tabLayout and rvDesks), then fills the tabs and the list. Binding
 * therefore has to finish before initData() runs. showDialog() shows the dialog and puts the
 * inflated view into its window.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pellatra.mobile.R;
import com.pellatra.mobile.adapter.ZhuoTaiAdapter;
import com.pellatra.mobile.entities.BaseZhuoTai;
import com.pellatra.mobile.logic.QianTai;

import java.util.ArrayList;
import java.util.List;

public class DesksDialog extends Dialog {

    /**
     * Tab labels, added in this order: all tables, empty tables, opened tables.
     */
    private static final String[] CHANNELS = new String[]{"全部桌台","空桌台","已开桌台"};
    /**
     * Package-private so that DesksDialog_ViewBinding can assign them.
     */
    Button btnRefresh;
    RelativeLayout layoutHeader;
    TabLayout tabLayout;
    RecyclerView rvDesks;
    private View v;
    private List<BaseZhuoTai> zhuoTaiList = new ArrayList<>();
    public SureListener sureListener;
    private Context context;
    private ZhuoTaiAdapter adapter;

    public DesksDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_desk, null);
        ButterKnife.bind(this, v);
        initData();
    }

    private void initData() {
        for(int i=0;i<CHANNELS.length;i++){
            tabLayout.addTab(tabLayout.newTab().setText(CHANNELS[i]));
        }
        // The list is read from QianTai once, at construction; nothing in this class reloads it.
        zhuoTaiList = QianTai.getZhuoTaiList();
        adapter = new ZhuoTaiAdapter(zhuoTaiList);
        rvDesks.setLayoutManager(new LinearLayoutManager(context));
        rvDesks.setAdapter(adapter);
    }

    public DesksDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams param = window.getAttributes();
        // The attributes are written back unchanged, so the window keeps the size and dim set by
        // the style.
        window.setAttributes(param);
        return this;
    }

    public interface SureListener {
        void onsure(String four_doint_num);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void onViewClicked() {
    }
}
