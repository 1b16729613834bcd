/*
 * Shows one shift's details by placing CurrentBanCiFragment, with the banciID extra from the
 * launching intent, in frameSpecialBanCi, and adds a return button that closes the screen.
 */
package com.pellatra.mobile.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.Tools;

public class BanCiActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_banci);
		Log.i("cName",this.getClass().getName());
		// The launching intent must carry extras. banciID is passed on unchanged, or as null if it
		// is absent.
		Bundle param = this.getIntent().getExtras();
		// 取出传入的数据
		String banciID = "";
		banciID = param.getString("banciID");

		CurrentBanCiFragment fragOrder = new CurrentBanCiFragment();
		Bundle bundle2 = new Bundle();
        bundle2.putString("banciID", banciID);
        fragOrder.setArguments(bundle2);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frameSpecialBanCi, fragOrder);
		transaction.commit();

        ImageView imgBanCiReturn = (ImageView) findViewById(R.id.imgBanCiReturn);
        imgBanCiReturn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps in quick succession are ignored, so one tap closes only this
                        // screen.
                        if(Tools.isFastDoubleClick())
                            return;
                        finish();
                    }
                }
        );
        // In portrait the title area is recoloured orange; landscape keeps the layout's own
        // colour.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View linview = findViewById(R.id.rlayout);
            linview.setBackgroundColor(ContextCompat.getColor(this,R.color.orange));
        }
    }

}
