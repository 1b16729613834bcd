/*
 * Base fragment that gives subclasses a message loop plus shortcuts to the host activity's loading
 * dialog, activity launching, keyboard and toolbar. Subclasses override dealMessage and post codes
 * to it through sendMessage. The dialog helpers check whether the host is a MyActivity or a
 * MainActivity and do nothing for any other host. mContext is set only in onCreate, so helpers
 * that use it need onCreate to have run first.
 */
package com.pellatra.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.EditText;

import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.tool.Tools;

public class MyFragment extends Fragment {
  public Context mContext;

  /**
   * Bound to the looper of the thread that creates the fragment; exceptions thrown by dealMessage
   * are caught here and not passed on.
   */
  protected Handler syncHandler = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      try {
        dealMessage(msg);
      } catch (Exception e) {
      }
    }
  };

  /**
   * Empty hook; subclasses override it to act on the what codes queued through sendMessage.
   */
  public void dealMessage(Message msg) {

  }

  public void sendMessage(int msg) {
    Message m = new Message();
    m.what = msg;
    syncHandler.sendMessage(m);
  }

  public void sendMessage(int msg, Object obj) {
    Message m = new Message();
    m.what = msg;
    m.obj = obj;
    syncHandler.sendMessage(m);
  }

  public void ShowLoadingDialog() {
    if (getActivity() instanceof MyActivity ) {
      ((MyActivity)getActivity()).ShowLoadingDialog();
    } else if(getActivity() instanceof MainActivity) {
      ((MainActivity)getActivity()).ShowLoadingDialog();
    }
  }

  /**
   * Launches targetClass with an explicit intent built from mContext. Any failure, including
   * mContext still being null before onCreate, is printed and not thrown.
   */
  public void startActivity(Class<?> targetClass)
  {
    try
    {
      Intent intent = new Intent();

      intent.setClass(mContext,targetClass);

      startActivity(intent);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void DismissProgressDialog() {
    if (getActivity() instanceof MyActivity ) {
      ((MyActivity)getActivity()).DismissLoadingDialog();
    } else if(getActivity() instanceof MainActivity) {
      ((MainActivity)getActivity()).DismissLoadingDialog();
    }
  }

  /**
   * Returns null when the host is not a MyActivity, MainActivity included, so callers must check
   * the result.
   */
  public MyActivity GetMyActivity() {
    FragmentActivity fa = getActivity();
    if(fa instanceof MyActivity)
      return (MyActivity) fa;
    else
      return null;
  }

  public void ShowKeyboardWhenEnter(final EditText editControl) {
    // Waits 500 ms before making the field focusable, focusing it and showing the keyboard; the
    // work runs on syncHandler's thread.
    syncHandler.postDelayed(new Runnable() {

      @Override
      public void run() {
        editControl.setFocusable(true);
        editControl.setFocusableInTouchMode(true);
        editControl.requestFocus();
        Tools.ShowKeyboard(editControl);
      }
    }, 500);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("cName", this.getClass().getName());

    mContext = (Context)getActivity();
  }

  //Toolbar应用
  public void initToolbar(Toolbar toolbar,String title,boolean enableHome) {
    // Throws ClassCastException unless the host is an AppCompatActivity. Title and home-as-up are
    // applied only when a support action bar exists after setSupportActionBar.
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    activity.setSupportActionBar(toolbar);
    ActionBar actionbar = activity.getSupportActionBar();
    if (actionbar != null) {
      actionbar.setTitle(title);
      actionbar.setDisplayHomeAsUpEnabled(enableHome);
    }
  }
}
