/*
 * Keeps a running clock in the static MyApplication.TIME. Each start command seeds it from the
 * "time" extra or the device clock, and one Timer adds Common.Timing every Common.Timing
 * milliseconds. Example: with Timing 1000 and a seed of 1,000,000, the value is 1,001,000 after
 * one tick.
 */
package com.pellatra.mobile.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeMyService extends Service {
  private Timer timer;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The system passes a null intent when it restarts the service after killing it; the device
    // clock is then the seed.
    if(intent==null){
      MyApplication.TIME = System.currentTimeMillis();

    }else{
      MyApplication.TIME = intent.getLongExtra("time",System.currentTimeMillis());
    }

    // Later start commands only reseed TIME; the existing timer keeps ticking and no second timer
    // is added.
    if (timer == null) {
      timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          // Runs on the Timer's own thread, not the main thread.
          MyApplication.TIME = MyApplication.TIME + Common.Timing;
          Log.i("run: ", MyApplication.TIME+"当前时间："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(MyApplication.TIME)));
        }
      }, Common.Timing, Common.Timing);
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
