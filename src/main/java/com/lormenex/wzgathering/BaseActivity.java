/*
 * Base activity whose onCreate passes each new instance to AppManager.addActivity, so subclasses
 * that call super.onCreate get registered there.
 */
package com.lormenex.wzgathering;

import android.app.Activity;
import android.os.Bundle;

import com.lormenex.wzgathering.utils.AppManager;

public class BaseActivity extends Activity {
    protected AppManager appManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
    }
}
