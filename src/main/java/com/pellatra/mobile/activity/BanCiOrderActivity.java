/*
 * Shows the orders of one shift by placing QueryOrderFragment, with the banciID extra from the
 * launching intent, in frameBanCiOrder. The return button and the back key both end the screen
 * with RESULT_OK and an empty intent, so a caller waiting for a result sees the same outcome
 * either way.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.Tools;

public class BanCiOrderActivity extends FragmentActivity{

	private QueryOrderFragment fragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_banci_order);
		Log.i("cName",this.getClass().getName());
		Bundle param = this.getIntent().getExtras();
		// 取出传入的数据
		String banciID = "";
		// Extras must be present; a missing banciID reaches the fragment as null.
		banciID = param.getString("banciID");

		fragment = new  QueryOrderFragment();
		Bundle bundle2 = new Bundle();
        bundle2.putString("banciID", banciID);
        fragment.setArguments(bundle2);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frameBanCiOrder, fragment);
		transaction.commit();

        ImageView imgBanCiOrderReturn = (ImageView) findViewById(R.id.imgBanCiOrderReturn);
        imgBanCiOrderReturn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated quick taps are ignored, so the result is set and the screen
                        // finished only once.
                        if(Tools.isFastDoubleClick())
                            return;
                        Intent myintent = new Intent();
                        setResult(RESULT_OK,myintent);
                        finish();
                    }
                }
        );
        // In portrait only, the title bar is recoloured orange.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            View linview = findViewById(R.id.linDianCaiTitle);
            linview.setBackgroundColor(ContextCompat.getColor(this,R.color.orange));
        }
	   
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here. Auto-repeats while the key is held, and all
		// other keys, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent myintent = new Intent();
			setResult(RESULT_OK,myintent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
