/*
 * Hosts four order-list child fragments in a tabbed ViewPager and a search box that is shown only
 * on the third and fourth pages. onCreateView binds the views first and then builds the tabs,
 * pages and titles, because that setup uses the bound fields. The page index saved by
 * onPageSelected in tabPos decides which fragment search refreshes. Tab titles carry counts read
 * from the local TakeOutLocalModel table; they are recounted at creation and whenever a status-207
 * FragmentEvent arrives.
 */
package com.pellatra.mobile.fragmnets;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.TabLayoutLine;
import com.pellatra.mobile.activity.HisOrderActivity;
import com.pellatra.mobile.activity.PinTuanActivity;
import com.pellatra.mobile.activity.MainActivity;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.adapter.TabsFragmentAdapter;
import com.pellatra.mobile.event.FragmentEvent;
import com.pellatra.mobile.model.TakeOutLocalModel;
import com.pellatra.mobile.model.TakeOutLocalModel_Table;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeOutFragment extends MyFragment implements ViewPager.OnPageChangeListener {

    /**
     * Tab titles by page index; the order must match the fragments list and the cases in
     * onPageSelected and search.
     */
    private static final String[] CHANNELS = new String[]{"新订单", "拼团", "未完成", "已完成"};
    /**
     * Used instead of CHANNELS when Common.IsWXWaiMaiAutoAcceptOrder is true; the tab loop indexes
     * it with CHANNELS.length, so both arrays must keep the same length.
     */
    private static final String[] CHANNELS_AUTO = new String[]{"新订单（-）", "拼团", "未完成", "已完成"};
    /**
     * Assigned by TakeOutFragment_ViewBinding during ButterKnife.bind and set to null again by
     * unbind.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Page order: 0 new orders, 1 PtFragment, 2 PeiSongTOrderFragment, 3 FinishTOrderFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabsFragmentAdapter adapter;
    private NewTOrderFragment newTOrderFragment;
    private PeiSongTOrderFragment peiSongTOrderFragment;
    private PtFragment ptFragment;
    private Unbinder unbinder;
    private FinishTOrderFragment finishTOrderFragment;

    Toolbar toolbar;
    EditText edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_take_out, null);
        // Must run before initData, which uses tabLayout, viewPager, toolbar and edit.
        unbinder = ButterKnife.bind(this, view);
        // Lets upDateTitle(FragmentEvent) receive events; onDestroyView unregisters, so a
        // recreated view does not register twice.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wm_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Either item only starts an activity; the superclass result is returned in every case.
        if (item.getItemId()==R.id.menu_budan){
            startActivity(HisOrderActivity.class);
        } else if (item.getItemId()==R.id.menu_pintuan){
            startActivity(PinTuanActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        initToolBar();
        initsearch();
        for (int i = 0; i < CHANNELS.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(Common.IsWXWaiMaiAutoAcceptOrder ? CHANNELS_AUTO[i] : CHANNELS[i]));
        }
        newTOrderFragment = new NewTOrderFragment();
        ptFragment = new PtFragment();
        peiSongTOrderFragment = new PeiSongTOrderFragment();
        finishTOrderFragment = new FinishTOrderFragment();

        fragments.add(newTOrderFragment);
        fragments.add(ptFragment);
        fragments.add(peiSongTOrderFragment);
        fragments.add(finishTOrderFragment);


        // Starts with the plain CHANNELS titles; upDateTitle later passes two titles with counts
        // to setPageTitle.
        adapter = new TabsFragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList(CHANNELS));
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        // With four pages, a limit of 4 keeps every other page alive, so the fragment fields stay
        // attached while their pages are off screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(this);//vp监听


        // Posted so the indicator is set only after the tabs just added have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutLine.setIndicator(tabLayout, 20, 20);
            }
        });
        // Needs adapter to exist already; tabPos is still 0 here, so its trailing search call
        // refreshes nothing.
        upDateTitle();

    }

    private void initToolBar() {
        initToolbar(toolbar, "", true);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked.
        setHasOptionsMenu(true);
        // Casts the host to MainActivity, so this fragment must be hosted by MainActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showMenu();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Current page index, written by onPageSelected and read by search; starts at 0, the first
     * page.
     */
    private int tabPos = 0;

    @Override
    public void onPageSelected(int i) {
        Logger.w("tab切换——" + i);
        tabPos = i;
        // Every page switch hides the keyboard and empties the box, so a query typed on one page
        // does not carry over to another.
        Tools.HideKeyboard(edit);
        edit.setText("");
        edit.clearFocus();
        switch (i) {
            case 0:
                edit.setVisibility(View.GONE);
                break;
            case 1:
                edit.setVisibility(View.GONE);
                break;
            // The last two pages show the box and call search with check true, which resets that
            // fragment's searchText to the empty query and refreshes it.
            case 2:
                edit.setVisibility(View.VISIBLE);
                search("", true);
                break;
            case 3:
                edit.setVisibility(View.VISIBLE);
                search("", true);
                break;

        }
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateTitle(FragmentEvent event) {
        Log.w("upDateTitle:", "event_" + event.getStatus());
        // Only status 207 triggers a recount; every other status is just logged.
        if (event.getStatus() == 207)
            upDateTitle();
    }

    private void upDateTitle() {
        // Stays 0 when auto-accept is on, so the new-order title shows (0) without a query.
        // Example: auto-accept off, 3 rows with status 0 and 5 with status 1 give "新订单(3)" and
        // "未完成(5)".
        int e = 0;
        if (!Common.IsWXWaiMaiAutoAcceptOrder) {
            e = SQLite.select().from(TakeOutLocalModel.class)
                    .where(TakeOutLocalModel_Table.status.eq(0))
                    .query()
                    .getCount();
        }
        int i = SQLite.select()
                .from(TakeOutLocalModel.class)
                .where(TakeOutLocalModel_Table.status.eq(1))
                .query()
                .getCount();

        adapter.setPageTitle("新订单(" + e + ")", "未完成(" + i + ")");

        // With check false, the current page's fragment is refreshed and keeps its searchText; on
        // pages 0 and 1 nothing happens.
        search("", false);
    }

    /**
     * s is applied only when check is true; tabPos chooses the target fragment.
     */
    private void search(String s, boolean check) {
        Logger.w("request_" + s);
        switch (tabPos) {
            case 0:
                //新订单
                break;
            case 1:
                //拼团
                break;
            case 2:
                //待配送
                if (peiSongTOrderFragment != null) {
                    if (check) {
                        peiSongTOrderFragment.searchText = s;
                    }
                    peiSongTOrderFragment.autoRefresh();
                }
                break;
            case 3:
                //已完成
                if (finishTOrderFragment != null) {
                    if (check) {
                        // An empty query by Common.isNull clears the finished list before the
                        // refresh.
                        if (Common.isNull(s)) {
                            finishTOrderFragment.clear();
                        }
                        finishTOrderFragment.searchText = s;
                    }
                    finishTOrderFragment.autoRefresh();
                }
                break;
        }
    }

    private void initsearch() {
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and empty input is ignored; returning false
                // lets the default editor action still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = edit.getText().toString();
                    if (!Common.isNull(s)) {
                        search(s, true);
                        Tools.HideKeyboard(edit);
                        edit.clearFocus();
                    }
                }
                return false;
            }
        });
    }
}
