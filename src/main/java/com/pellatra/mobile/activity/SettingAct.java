/*
 * Settings screen with three toggle switches, each written to its shared preference key on every
 * click. The print row is shown only while the push toggle is on, both when the screen opens and
 * after each push toggle click.
 */
package com.pellatra.mobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.Tools;

/**
 * Settings stored in the "pellatra" preferences: openwmpush (default false), openwmprint (default
 * true) and opentgwmprint (default false).
 */
public class SettingAct extends MyActivity {

    @BindView(R.id.txtSttingTitle)
    TextView txtSttingTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toggleWmPushButton)
    ToggleButton toggleWmPushButton;
    @BindView(R.id.toggleWmPrintButton)
    ToggleButton toggleWmPrintButton;
    @BindView(R.id.linWaiMaiPush)
    LinearLayout linWaiMaiPush;
    @BindView(R.id.linWaiMaiPrint)
    LinearLayout linWaiMaiPrint;
    @BindView(R.id.toggletgWmPrintButton)
    ToggleButton toggletgWmPrintButton;
    @BindView(R.id.lintgWaiMaiPrint)
    LinearLayout lintgWaiMaiPrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        // Binding must come before the preference reads below, since they set the bound views.
        ButterKnife.bind(this);
        boolean openwmpush = Tools.getPreferencesValue("pellatra", "openwmpush", false);
        // The print row's visibility follows the stored push flag.
        if(openwmpush){
            linWaiMaiPrint.setVisibility(View.VISIBLE);
        }else
        {
            linWaiMaiPrint.setVisibility(View.GONE);
        }

        toggleWmPushButton.setChecked(openwmpush);
        boolean openwmprint = Tools.getPreferencesValue("pellatra", "openwmprint", true);
        toggleWmPrintButton.setChecked(openwmprint);

        boolean opentgwmprint = Tools.getPreferencesValue("pellatra", "opentgwmprint", false);
        toggletgWmPrintButton.setChecked(opentgwmprint);


    }

    /**
     * A ToggleButton flips its checked state before its click listener runs, so isChecked() here
     * already returns the new value, and that value is saved.
     */
    @OnClick({R.id.iv_back, R.id.toggleWmPushButton, R.id.toggleWmPrintButton,R.id.toggletgWmPrintButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.toggleWmPushButton:
                // The new state is saved before the print row is shown or hidden to match it.
                Tools.savePreferences("pellatra", "openwmpush",toggleWmPushButton.isChecked());
                if(toggleWmPushButton.isChecked()){
                    linWaiMaiPrint.setVisibility(View.VISIBLE);
                }else
                {
                    linWaiMaiPrint.setVisibility(View.GONE);
                }
                break;
            case R.id.toggleWmPrintButton:
                Log.w("toggleWmPrint", "onViewClicked: "+toggleWmPrintButton.isChecked() );
                // Only the preference changes; no view here depends on the print toggles.
                Tools.savePreferences("pellatra", "openwmprint",toggleWmPrintButton.isChecked() );
                break;
            case R.id.toggletgWmPrintButton:
                Log.w("toggletgWmPrint", "onViewClicked: "+toggletgWmPrintButton.isChecked() );
                Tools.savePreferences("pellatra", "opentgwmprint",toggletgWmPrintButton.isChecked() );
                break;
        }
    }
}
