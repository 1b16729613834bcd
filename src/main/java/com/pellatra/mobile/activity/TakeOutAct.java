/*
 * Takeout orders screen: a TabLayout over a ViewPager with three fragments for new, in-delivery
 * and finished orders. ButterKnife.bind fills the tabLayout, viewPager and ivBack fields through
 * TakeOutAct_ViewBinding, which also sends back-icon clicks to onViewClicked. Binding must happen
 * before initData, which uses those views right away.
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
import com.pellatra.mobile.fragmnets.FinishTOrderFragment;
import com.pellatra.mobile.fragmnets.NewTOrderFragment;
import com.pellatra.mobile.fragmnets.PeiSongTOrderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//外卖
public class TakeOutAct extends MyActivity {
  public static final int TAKE_OUT_FB_PEISONG = 201;
  public static final int TAKE_OUT_FB_UPDATA = 202;
  public static final int TAKE_OUT_FC = 203;

  /**
   * The labels and the fragment list are built in the same order and handed to the adapter
   * together. Index 0 is new orders, 1 is in delivery and 2 is finished.
   */
  private static final String[] CHANNELS = new String[]{"新订单", "未完成", "已完成"};
  private List<Fragment> fragments = new ArrayList<>();
  private TabsFragmentAdapter adapter;

  /**
   * Package-private and never assigned here, so TakeOutAct_ViewBinding can set them during bind.
   */
  TabLayout tabLayout;
  ViewPager viewPager;
  ImageView ivBack;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_take_out);

    ButterKnife.bind(this);

    initData();
  }

  /**
   * 数据相关
   */
  private void initData() {
    for (int i = 0; i < CHANNELS.length; i++) {
      tabLayout.addTab(tabLayout.newTab().setText(CHANNELS[i]));
    }

    NewTOrderFragment newTOrderFragment = new NewTOrderFragment();
    PeiSongTOrderFragment peiSongTOrderFragment = new PeiSongTOrderFragment();
    FinishTOrderFragment finishTOrderFragment = new FinishTOrderFragment();

    fragments.add(newTOrderFragment);
    fragments.add(peiSongTOrderFragment);
    fragments.add(finishTOrderFragment);

    adapter = new TabsFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(CHANNELS));
    viewPager.setAdapter(adapter);

    tabLayout.setupWithViewPager(viewPager);

    // A limit of 3 is more than the two pages that can be off screen, so all three fragments stay
    // created while the user switches tabs.
    viewPager.setOffscreenPageLimit(3);

    // Posting runs the indicator setup on a later turn of the message loop, after the tabs just
    // added have been attached and laid out.
    tabLayout.post(new Runnable() {
      @Override
      public void run() {
        TabLayoutLine.setIndicator(tabLayout, 20, 20);
      }
    });
  }

  /**
   * Called by TakeOutAct_ViewBinding when the back icon is clicked.
   */
  public void onViewClicked() {
      onBackPressed();
  }


  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
