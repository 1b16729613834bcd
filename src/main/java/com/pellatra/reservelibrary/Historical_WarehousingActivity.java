/*
 * Stock-in history screen: a tabbed pager shows two fragments, with a back arrow and a filter icon
 * above it. onCreate binds the views, then initView builds the pages and links the tabs to the
 * pager. The filter icon opens a bottom filter sheet that is told which page is showing.
 */
package com.pellatra.reservelibrary;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pellatra.reservelibrary.adapter.My_Vp_Adapter;
import com.pellatra.reservelibrary.fragment.Historical_Buy_fragment;
import com.pellatra.reservelibrary.fragment.Historical_other_fragment;
import com.pellatra.reservelibrary.view.MyBottom_Filtera_History;

import java.util.ArrayList;
import java.util.List;

public class Historical_WarehousingActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView  ivFiltrate, ivArrow;
    TabLayout tbHistorical;
    ViewPager vpHistorcal;

    List<Fragment> fragmentList;
    Handler handler;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical__warehousing);

        ivFiltrate = (ImageView) findViewById(R.id.iv_filtrate);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        tbHistorical = (TabLayout) findViewById(R.id.tb_historical);
        vpHistorcal = (ViewPager) findViewById(R.id.vp_historcal);


        initView();
    }

    private void initView () {

        // List order fixes the page indexes: 0 is Historical_Buy_fragment and 1 is
        // Historical_other_fragment, and that index is what the filter sheet receives.
        fragmentList = new ArrayList<>();
        fragmentList.add(new Historical_Buy_fragment());
        fragmentList.add(new Historical_other_fragment());

        tbHistorical.addTab(tbHistorical.newTab());
        tbHistorical.addTab(tbHistorical.newTab());
        vpHistorcal.setAdapter(new My_Vp_Adapter(getSupportFragmentManager(), fragmentList));

        // Runs after setAdapter so the tabs are built against the two pages, and tab taps and page
        // swipes stay in step.
        tbHistorical.setupWithViewPager(vpHistorcal);

        ivArrow.setOnClickListener(this);
        ivFiltrate.setOnClickListener(this);

    }

    @Override
    public void onClick (View view) {
        if (view.equals(ivArrow)) {
            finish();
        } else {
            MyBottom_Filtera_History mybottom_filtera_history = new MyBottom_Filtera_History(Historical_WarehousingActivity.this, Historical_WarehousingActivity.this, vpHistorcal.getCurrentItem());

            mybottom_filtera_history.show();
        }
    }

}
