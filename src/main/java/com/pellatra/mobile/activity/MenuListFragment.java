/*
 * Builds the side menu as a list of text rows whose entries depend on HasRightManager rights, two
 * stored preference flags and Common.needSendToQianTai(), then turns a tap on a row into a
 * MainActivity.showFragment call. onActivityCreated runs setMenu to fill items, copies items into
 * a SampleAdapter and attaches that adapter to the list. onListItemClick then reads the tapped
 * row's tag back from the same adapter. The label strings written in setMenu and the case labels
 * in onListItemClick must match exactly, because the tag string is the only link between a row and
 * its screen.
 */
package com.pellatra.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.CmmSaveUtils;
import com.pellatra.mobile.Utils.HasRightManager;
import com.pellatra.mobile.tool.Enum.E_Menu;
import com.pellatra.mobile.tool.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MenuListFragment extends ListFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The layout is inflated without a parent and returned unattached, for ListFragment to place.
    return inflater.inflate(R.layout.menu_list, null);
  }

  /**
   * Filled by setMenu and then copied into the adapter; setMenu only appends to it and never
   * clears it.
   */
  private List<SampleItem> items = new ArrayList<SampleItem>();
  private SampleAdapter adapter;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.i("cName", this.getClass().getName());

    // setMenu has to run before addAll below, or the adapter starts empty; the order of appends in
    // setMenu is the on-screen order.
    setMenu();

    adapter = new SampleAdapter(getActivity());

    adapter.addAll(items);

    setListAdapter(adapter);

  }

  /**
   * With needSendToQianTai false, right 501 adds the cashier row plus four related rows and calls
   * CmmSaveUtils.addGuQingToTable. With it true, right 501 adds only the plain 收银 row and that
   * call is skipped. Both branches end with 系统设置, so that row is always present and always last.
   */
  public void setMenu(){
    String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(MyApplication.TIME));

    if (!Common.needSendToQianTai()) {

      if(HasRightManager.hasRight(501)){
        // Example: with right 501 held and the opencanting preference true, the first row is 中餐收银;
        // if the preference is false or unset, it is 收银. onListItemClick routes each label to its
        // own screen.
        if(Tools.getPreferencesValue("pellatra", "opencanting", false)) {
          items.add(new SampleItem("中餐收银"));
        } else {
          items.add(new SampleItem("收银"));
        }
        items.add(new SampleItem("沽清"));
        items.add(new SampleItem("交接班"));
        items.add(new SampleItem("历史班次"));
        items.add(new SampleItem("账单查询"));

        CmmSaveUtils.addGuQingToTable();
      }

      if(HasRightManager.hasRight(505)){
        items.add(new SampleItem("报表查询"));
      }
      if(HasRightManager.hasRight(503)){
        items.add(new SampleItem("库存管理"));
      }


      // This row is not gated by a right: it appears whenever the openwmpush preference is true,
      // in both branches.
      if(Tools.getPreferencesValue("pellatra", "openwmpush", false)) {
        items.add(new SampleItem("外卖接单"));
      }

      if(HasRightManager.hasRight(506)){
        items.add(new SampleItem("数据维护"));
      }
      if(HasRightManager.hasRight(3003)){
        items.add(new SampleItem("会员卡充值"));
      }
      if(HasRightManager.hasRight(3016)){
        items.add(new SampleItem("会员卡发卡"));
      }
      if(HasRightManager.hasRight(3011)){
        items.add(new SampleItem("验券"));
      }

      items.add(new SampleItem("系统设置"));
    } else {

      if(HasRightManager.hasRight(501)){
        items.add(new SampleItem("收银"));
      }

      if(HasRightManager.hasRight(505)){
        items.add(new SampleItem("报表查询"));
      }

      if(Tools.getPreferencesValue("pellatra", "openwmpush", false)) {
        items.add(new SampleItem("外卖接单"));
      }

      if(HasRightManager.hasRight(506)){
        items.add(new SampleItem("数据维护"));
      }
      if(HasRightManager.hasRight(3003)){
        items.add(new SampleItem("会员卡充值"));
      }
      if(HasRightManager.hasRight(3016)){
        items.add(new SampleItem("会员卡发卡"));
      }
      if(HasRightManager.hasRight(3011)){
        items.add(new SampleItem("验券"));
      }

      items.add(new SampleItem("系统设置"));
    }

  }

  @Override
  public void onListItemClick(ListView l, final View v, int position, long id) {
    // Taps that Tools.isFastDoubleClick reports as too quick are dropped, so a double tap does not
    // call showFragment twice.
    if (Tools.isFastDoubleClick()) {
      return;
    }
    // Dispatches on the row label, and a label with no matching case does nothing. Two labels map
    // to differently named E_Menu constants: 报表查询 goes to 报表 and 系统设置 goes to 设置. The host must be
    // a MainActivity, or the cast throws ClassCastException.
    switch (adapter.getItem(position).tag) {
      case "中餐收银": {
        ((MainActivity)getActivity()).showFragment(E_Menu.中餐收银);
      }
      break;
      case "收银": {
        ((MainActivity)getActivity()).showFragment(E_Menu.收银);
      }
      break;
      case "沽清": {
        ((MainActivity)getActivity()).showFragment(E_Menu.沽清);
      }
      break;
      case "交接班": {
        ((MainActivity)getActivity()).showFragment(E_Menu.交接班);
      }
      break;
      case "数据维护": {
        ((MainActivity)getActivity()).showFragment(E_Menu.数据维护);
      }
      break;
      case "历史班次": {
        ((MainActivity)getActivity()).showFragment(E_Menu.历史班次);
      }
      break;
      case "账单查询": {
        ((MainActivity)getActivity()).showFragment(E_Menu.账单查询);
      }
      break;
      case "报表查询": {
        ((MainActivity)getActivity()).showFragment(E_Menu.报表);
      }
      break;
      case "系统设置": {
        ((MainActivity)getActivity()).showFragment(E_Menu.设置);
      }
      break;
      case "库存管理": {
        ((MainActivity)getActivity()).showFragment(E_Menu.库存管理);
      }
      break;
      case "会员卡发卡": {
        ((MainActivity)getActivity()).showFragment(E_Menu.会员卡发卡);
      }
      break;
      case "会员卡充值": {
        ((MainActivity)getActivity()).showFragment(E_Menu.会员卡充值);
      }
      break;
      case "验券": {
        ((MainActivity)getActivity()).showFragment(E_Menu.验券);
      }
      break;
      case "外卖接单": {
        ((MainActivity)getActivity()).showFragment(E_Menu.外卖接单);
      }
      break;
    }
  }

  /**
   * Row model; only tag is read, by the adapter and by the click handler.
   */
  private class SampleItem {
    public String tag;
    public int iconRes;
    public SampleItem(String tag) {
      this.tag = tag;
    }
  }

  /**
   * Built with resource id 0 because getView inflates R.layout.row itself, so the base class's
   * resource is never used.
   */
  public class SampleAdapter extends ArrayAdapter<SampleItem> {

    public SampleAdapter(Context context) {
      super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row is reused when given, and a new one is inflated only when there is none.
      // The title is set every time because a recycled row still shows its old label.
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
      }
      TextView title = (TextView) convertView.findViewById(R.id.row_title);
      title.setText(getItem(position).tag);
      return convertView;
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }
}
