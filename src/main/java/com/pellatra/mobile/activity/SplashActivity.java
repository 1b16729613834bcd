/*
 * Launch screen that sizes and shows the splash bitmap and tints the background in portrait. After
 * a message delayed by one second, it opens LoginActivity and finishes itself, so back does not
 * return here.
 */
package com.pellatra.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.BitmapCache;

public class SplashActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        InitControl();
        syncHandler.sendEmptyMessageDelayed(0,1000);
    }

  /**
   * 初始化控件默认值
   */
    private void InitControl() {
        int screenWidth = Common.getDeviceWidth(this);
        int screenHeight = Common.getDeviceHeight(this);
        // 图片宽度
        int originalWidth = 1734;
        // 实际宽度
        int actualWidth = screenWidth * originalWidth / 2250;
        // 根据宽高比例得到实际的高度
        int actualHeight = actualWidth * 841 / 485;
        int topMargin = screenHeight * 279 / 1280;
        ImageView imgContent = (ImageView) findViewById(R.id.imgContent);

        imgContent.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.splash));

        // 动态改变图片的宽度和高度
        ViewGroup.LayoutParams lp_imgContent = imgContent.getLayoutParams();
        lp_imgContent.width = actualWidth;
        lp_imgContent.height = actualHeight;
        imgContent.setLayoutParams(lp_imgContent);

        //竖屏时设置背景色
        if(SplashActivity.this.getResources().getConfiguration().orientation == 1){
            SplashActivity.this.findViewById(R.id.rlayout).setBackgroundColor(ContextCompat.getColor(SplashActivity.this, R.color.orange));
        }

    }

    @Override
    protected void dealMessage(Message msg) {
        super.dealMessage(msg);
        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
