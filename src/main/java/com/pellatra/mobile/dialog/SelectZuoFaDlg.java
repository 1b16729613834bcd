/*
 * Shows a dialog for picking ZuoFa entries for one YiDianDish, and writes each pick straight into
 * that dish object. init builds and shows the window, fills in the dish header, loads the choices
 * from the local database through getZuoFaList, and hands them to the inner grid adapter. Each
 * grid button toggles its ZuoFa on the dish, restyles itself, and refreshes the two summary labels
 * txtDishZuoFa and txtDishZuoFaMoney. The dialog and the adapter both read and change the same
 * dish instance, so the labels always reflect the dish's current state.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.YiDianDish;
import com.pellatra.mobile.entities.ZuoFa;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectZuoFaDlg {
    public Activity context;
    protected YiDianDish dish;
    private CallBack callback;
    private AlertDialog alertDlg;
    private TextView txtDishZuoFa;
    private TextView txtDishZuoFaMoney;
    private GridView gvZuoFa;

    /**
     * The constructor already shows the dialog through init, so callers get a visible dialog
     * without calling show. dish must be non-null, because init reads its fields straight away.
     */
    public SelectZuoFaDlg(Activity context, YiDianDish dish, CallBack cb) {
        this.context = context;
        this.callback = cb;
        this.dish = dish;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();

        LayoutInflater inflater = context.getLayoutInflater();
        alertDlg.setView(inflater.inflate(R.layout.dialog_select_zuo_fa, null));
        alertDlg.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window attributes are read and changed, because the
        // window is set up here. The layout is then set again on the window itself with
        // setContentView, and the views below are looked up from that window.
        alertDlg.show();
        WindowManager.LayoutParams layoutParams = alertDlg.getWindow().getAttributes();
        // Width is the device width less the pixel value Tools.dip2px returns for 30, leaving a
        // side margin, while the height follows the content.
        layoutParams.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_select_zuo_fa);
        window.setGravity(Gravity.CENTER);
        TextView dishinfo = (TextView) window.findViewById(R.id.txtDishInfo);
        // The header joins the dish name, two spaces, the formatted quantity and the unit name,
        // with no space between the quantity and the unit.
        dishinfo.setText(dish.DishName + "  " + Tools.getDecimalString(dish.DishNum) + dish.UnitName);
        // 默认菜品做法
        txtDishZuoFa = (TextView) window.findViewById(R.id.txtDishZuoFa);
        txtDishZuoFa.setText(dish.getZuoFaNames());
        // 默认做法价格
        txtDishZuoFaMoney = (TextView) window.findViewById(R.id.txtDishZuoFaMoney);
        refreshZuoFaMoney();
        Button button = (Button) window.findViewById(R.id.btnFinishZuoFa);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a tap that Tools.isFastDoubleClick flags, so one quick double tap does
                // not fire twice.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                alertDlg.dismiss();
            }
        });
        gvZuoFa = (GridView) window.findViewById(R.id.gvZuoFa);
        // The grid items come from getZuoFaList, queried once here. Toggling a button changes only
        // the dish, not this list.
        SelectZuoFaAdapter zuoFaAdapter = new SelectZuoFaAdapter(context, getZuoFaList(), null);
        gvZuoFa.setAdapter(zuoFaAdapter);
        gvZuoFa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Builds the choices in two passes: first the ZuoFa rows linked to this dish, then every other
     * enabled ZuoFa, each pass ordered by QuickCode. Linked entries therefore always come before
     * the general ones.
     */
    protected List<ZuoFa> getZuoFaList() {
        List<ZuoFa> zuofaList = new ArrayList<ZuoFa>();
        try {
            // 转义单引号，避免拼接 SQL 时被注入
            String dishId = String.valueOf(dish.DishID).replace("'", "''");
            // Joins BaseZuoFa with BaseDishZuoFa so that each linked entry carries this dish's own
            // AddPriceTypeID and AddMoneyPer. Disabled entries (IsEnable other than 1) are left
            // out.
            String dishZuoFasql = "SELECT " + "BaseZuoFa.UID," + "BaseZuoFa.ZuoFaName," + "BaseDishZuoFa.AddPriceTypeID," + "BaseDishZuoFa.AddMoneyPer " + "FROM BaseZuoFa " + "INNER JOIN BaseDishZuoFa ON BaseDishZuoFa.ZuoFaID = BaseZuoFa.UID "
                    + "WHERE BaseDishZuoFa.DishID = '" + dishId + "' " + "AND BaseZuoFa.IsEnable = 1 " + "ORDER BY BaseZuoFa.QuickCode";
            JSONArray array = DataManager.executeQueryReturnJSONArray(dishZuoFasql);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ZuoFa relateZuofa = new ZuoFa();
                relateZuofa.UID = obj.getString("UID");
                relateZuofa.ZuoFaName = obj.getString("ZuoFaName");
                // 和当前菜品相关的做法
                relateZuofa.isRelatedDish = true;
                relateZuofa.AddPriceTypeID = obj.getInt("AddPriceTypeID");
                relateZuofa.AddMoneyPer = obj.getDouble("AddMoneyPer");
                zuofaList.add(relateZuofa);
            }
            // Records whether the first pass found anything; this decides how the second pass
            // marks its entries.
            boolean hasRelatedZuofa = (zuofaList.size() > 0);
            // The NOT IN subquery skips every ZuoFa already linked to this dish, so no entry
            // appears twice. Its price fields come from BaseZuoFa itself rather than from the dish
            // link.
            String zuofasql = "SELECT * FROM BaseZuoFa " + "WHERE IsEnable = 1 " + "AND UID NOT IN (SELECT ZuoFaID FROM BaseDishZuoFa  WHERE DishID = '" + dishId + "') " + "ORDER BY QuickCode";
            array = DataManager.executeQueryReturnJSONArray(zuofasql);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ZuoFa commonZuofa = new ZuoFa();
                commonZuofa.UID = obj.getString("UID");
                commonZuofa.ZuoFaName = obj.getString("ZuoFaName");
                // 没有相关做法的情况作为主做法
                if (!hasRelatedZuofa) {
                    // Example: a dish with no BaseDishZuoFa rows gets every enabled ZuoFa marked
                    // as related, so all of its buttons use the orange styles in refreshInterface.
                    commonZuofa.isRelatedDish = true;
                }
                commonZuofa.AddPriceTypeID = obj.getInt("AddPriceTypeID");
                commonZuofa.AddMoneyPer = obj.getDouble("AddMoneyPer");
                zuofaList.add(commonZuofa);
            }
        } catch (Exception ex) {
            // On any failure, such as a missing column, the error is logged and the entries
            // collected so far are returned. The grid may then show a partial list or an empty
            // one.
            ErrorLog.writeLog("SelectZuoFaDlg getZuoFaList()", ex);
        }
        return zuofaList;
    }

    /**
     * Reads the total from dish.getZuoFaMoney. A positive total is shown as " + " plus the
     * formatted amount, and zero or a negative total clears the label.
     */
    protected void refreshZuoFaMoney() {
        double zuofaMoney = dish.getZuoFaMoney();
        if (zuofaMoney > 0) {
            // 做法总钱数
            txtDishZuoFaMoney.setText(" + " + Tools.formatMoneyString(zuofaMoney));
        } else {
            txtDishZuoFaMoney.setText("");
        }
    }

    /**
     * init has already shown the dialog once; this shows it again, for example after it has been
     * dismissed.
     */
    public void show() {
        alertDlg.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        alertDlg.setOnDismissListener(listener);
    }

    /**
     * Grid adapter that turns each ZuoFa into a full-width Button. Its click handlers change the
     * outer dish and refresh the outer dialog's labels.
     */
    class SelectZuoFaAdapter extends BaseAdapter {
        public List<ZuoFa> zuoFaList;
        public CallBack callback;
        protected LayoutInflater mLayoutInflater;
        private Context context;

        public SelectZuoFaAdapter(Context ctx, List<ZuoFa> dishes, CallBack cb) {
            context = ctx;
            zuoFaList = dishes;
            callback = cb;
            mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return zuoFaList.size();
        }

        public Object getItem(int position) {
            return zuoFaList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Button button = null;
            // A new Button is styled only when no recycled view is given. A recycled convertView
            // is assumed to be a Button made here, and refreshInterface restyles it for the new
            // item.
            if (convertView == null) {
                button = new Button(context);
                button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_new_bg_frame));
                button.setTextColor(context.getResources().getColor(R.color.orange));
                button.setTextSize(20);
                button.setGravity(Gravity.CENTER);
                button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(context, 50f)));
                convertView = button;
            } else {
                button = (Button) convertView;
            }
            final ZuoFa zuofa = (ZuoFa) getItem(position);
            try {
                button.setText(zuofa.ZuoFaName);
                refreshInterface(zuofa, button);
                // The listener is replaced on every bind, so a recycled button always acts on the
                // ZuoFa at its current position.
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (Tools.isFastDoubleClick()) {
                            return;
                        }
                        // Toggles the entry: a second tap on a chosen ZuoFa removes it from the
                        // dish. The button style and the price label are refreshed after each
                        // change.
                        if (dish.containsZuoFa(zuofa)) {
                            dish.removeZuoFa(zuofa);
                        } else {
                            dish.addZuoFa(zuofa);
                        }
                        refreshInterface(zuofa, (Button) v);
                        refreshZuoFaMoney();
                    }
                });
            } catch (Exception ex) {
                ErrorLog.writeLog("SelectZuoFaAdapter getView()", ex);
            }
            return convertView;
        }

        /**
         * Picks one of four looks from two facts: whether the dish contains the entry and whether
         * the entry is related. Chosen entries get white text on a solid background, orange for
         * related ones and dark grey for the others. Unchosen entries keep orange text on a frame
         * (related) or dark grey text on a grey drawable.
         */
        protected void refreshInterface(ZuoFa zuofa, Button button) {
            if (dish.containsZuoFa(zuofa)) {
                if (!zuofa.isRelatedDish) {
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.color.dark_grey));
                    button.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.color.orange));
                    button.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                if (!zuofa.isRelatedDish) {
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zuofa_button_grey));
                    button.setTextColor(context.getResources().getColor(R.color.dark_grey));
                } else {
                    button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_new_bg_frame));
                    button.setTextColor(context.getResources().getColor(R.color.orange));
                }
            }
            // Rewrites the dish's ZuoFa names on every call, which covers both taps and each
            // getView bind.
            txtDishZuoFa.setText(dish.getZuoFaNames());
        }
    }
}
