/*
 * Inflates fragment_empty and lets ButterKnife bind its back arrow, whose click ends in
 * onViewClicked. The binding is undone when the view is destroyed.
 */
package com.pellatra.mobile.fragmnets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;

/**
 * A blank page with only a back arrow, which goes back as the back key does.
 */
public class EmptyFragment extends MyFragment {
    // bound, with its click, by EmptyFragment_ViewBinding
    ImageView ivBack;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        // The Unbinder is kept because onDestroyView needs it to clear ivBack and its click
        // listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void onViewClicked() {
        // getActivity() is null once the fragment is detached, so a late click does nothing.
        if (getActivity() != null) getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
