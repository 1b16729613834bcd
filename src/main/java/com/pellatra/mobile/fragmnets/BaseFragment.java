/*
 * Base for fragments that put off loading data until they are both laid out and visible to the
 * user. onCreateView inflates the layout id from setContentView, lets the subclass bind views in
 * initViews, marks the view ready and then checks visibility; setUserVisibleHint repeats that
 * check. The check calls lazyLoad each time the fragment is ready and visible, and stopLoad when
 * it turns hidden after a load. onDestroyView clears both flags, so a recreated view loads again.
 */
package com.pellatra.mobile.fragmnets;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自定义的fragment基类。提供了懒加载功能。
 */

public abstract class BaseFragment extends Fragment {
    public FragmentActivity mContext;
    public View v;
    protected boolean isInit = false;
    protected boolean isLoad = false;
    private Dialog mProgressDialog;
    protected final String TAG = "BaseFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "-->视图初始化");

        // v must be set before initViews runs, because the findViewById helper below reads it.
        v = inflater.inflate(setContentView(), container, false);
        initViews();
        isInit = true;

        isCanLoadData();
        return v;
    }

    protected abstract int setContentView();

    public abstract void initViews();


    protected abstract void lazyLoad();

    protected void stopLoad() {
    }


    public boolean isNull(String str) {
        // The literal text "null", in any letter case, also counts as empty.
        return str == null || str.equals("") || str.equalsIgnoreCase("null");
    }

    public boolean isNull(List list) {
        return list == null || list.isEmpty();
    }

    public void startActivity(Class clazz) {
        startActivity(new Intent(mContext, clazz));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        // The visibility hint can arrive before the view exists; without this guard lazyLoad would
        // run with no views bound.
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
        Log.d(TAG, "-->视图销毁");
    }

    protected View getContentView() {
        return v;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) getContentView().findViewById(id);
    }


}
