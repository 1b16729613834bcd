/*
 * Hosts the group-buy order screens as four tabs, each backed by a fragment and paged by a
 * ViewPager. initData creates the fragments in the same order as CHANNELS, hands both lists to
 * TabsFragmentAdapter, and links the tab strip to the pager. The public int constants are command
 * codes shared with other screens, such as the confirmation dialogs in PtDetailsActivity.
 */
package com.pellatra.mobile.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pellatra.mobile.MyActivity;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.TabLayoutLine;
import com.pellatra.mobile.adapter.TabsFragmentAdapter;
import com.pellatra.mobile.fragmnets.PtEndFragment;
import com.pellatra.mobile.fragmnets.PtFialFragment;
import com.pellatra.mobile.fragmnets.PtIngFragment;
import com.pellatra.mobile.fragmnets.PtSucessFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinTuanActivity extends MyActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView ivBack;
    /**
     * Tab titles passed to the adapter alongside the fragments. Index i of each list must describe
     * the same page.
     */
    private static final String[] CHANNELS = new String[]{"进行中", "已成团", "未成团", "已处理"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabsFragmentAdapter adapter;
    /**
     * 接单
     */
    public static final int ALL_ACCEPT = 2003;
    /**
     * 配送
     */
    public static final int ALL_PEISONG = 2002;
    public static final int ALL_PRINT = 2001;
    public static final int ALL_RF = 2004;
    /**
     * 取消配送
     */
    public static final int ALL_CANCEL_PS = 2005;
    public static final int ALL_PS = 2006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_tuan);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        for (int i = 0; i < CHANNELS.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(CHANNELS[i]));
        }
        PtIngFragment ing = new PtIngFragment();
        PtSucessFragment success = new PtSucessFragment();
        PtFialFragment fial = new PtFialFragment();
        PtEndFragment end = new PtEndFragment();
        fragments.add(ing);
        fragments.add(success);
        fragments.add(fial);
        fragments.add(end);

        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(CHANNELS));
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab strip from the pager adapter, so the tabs added by
        // the loop above are replaced.
        tabLayout.setupWithViewPager(viewPager);
        // Any page has at most three neighbours and 4 exceeds that, so all four fragments stay
        // alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        // Posted to the tab strip's message queue, so the indicator is adjusted after the current
        // layout pass rather than during onCreate.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutLine.setIndicator(tabLayout, 20, 20);
            }
        });
    }


    public void onViewClicked() {
        finish();
    }
}
