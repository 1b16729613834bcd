/*
 * Bottom sheet that picks a date range for one of four lists, fetches the matching data and hands
 * it to the screen by local broadcast. The constructor's index chooses both the request in getData
 * and the broadcast action: 0 and 1 for the two history fragments, 2 for the report activity and 3
 * for the inventory list activity. The quick buttons compute the range from today's date, which
 * initDate captures. The OK button reads the range from the date fields. A successful fetch
 * broadcasts the response under the "data" extra and closes the sheet.
 */
package com.pellatra.reservelibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import cn.qqtheme.framework.picker.DatePicker;

import com.pellatra.reservelibrary.R;
import com.pellatra.reservelibrary.ReserveMainActivity;
import com.pellatra.reservelibrary.listener.Data_Success_Listener;
import com.pellatra.reservelibrary.util.CmmTool;
import com.pellatra.reservelibrary.util.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyBottom_Filtera_History extends BottomSheetDialog implements View.OnClickListener {
    TextView tvFiltrateAll,
        tvFiltrateEndDate,
        tvFiltrateStartDate,
        tvFiltrateMonth,
        tvFiltrateSeven;
    Button btnFilterOk;
    Activity acontext;
    Context context;
    /**
     * Selects the list this sheet serves; only the values 0 to 3 are matched below.
     */
    private int index;
    private String startDate,endDate;
    public MyBottom_Filtera_History(Context context, Activity acontext,int index) {
        super(context);

        View mybottom_filtrate_view =LayoutInflater.from(context).inflate(R.layout.mybottom_filtrate_history_warehous_view,null);
        setContentView(mybottom_filtrate_view);
        tvFiltrateAll = (TextView)findViewById(R.id.tv_filtrate_All);
        tvFiltrateEndDate = (TextView)findViewById(R.id.tv_filtrate_EndDate);
        tvFiltrateStartDate = (TextView)findViewById(R.id.tv_filtrate_StartDate);
        tvFiltrateMonth = (TextView)findViewById(R.id.tv_filtrate_Month);
        tvFiltrateSeven = (TextView)findViewById(R.id.tv_filtrate_Seven);
        btnFilterOk = (Button)findViewById(R.id.btn_filter_ok);
        //监听

        tvFiltrateSeven.setOnClickListener(this);
        tvFiltrateMonth.setOnClickListener(this);
        tvFiltrateAll.setOnClickListener(this);
        tvFiltrateStartDate.setOnClickListener(this);
        tvFiltrateEndDate.setOnClickListener(this);
        btnFilterOk.setOnClickListener(this);

        this.acontext=acontext;
        this.context=context;
        this.index = index;
        initDate();
    }
    /**
     * Today's date, captured once at construction, with Month 1-based (January is 1). The range
     * buttons and the picker's upper bound use these values rather than the time of the click.
     */
    int Year,Month,Day;
    private void initDate() {
        GregorianCalendar calendar = new GregorianCalendar();
        Year =  calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH)+1;
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        //店面报表：结束日期固定为今日
        if (index==2){
            // The fixed end date is written as Year-Month-Day without zero padding, the same form
            // the OK button later reads back and parses.
            tvFiltrateEndDate.setText(Year + "-" + Month + "-" + Day+"");
            tvFiltrateEndDate.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(tvFiltrateSeven)){
            // Day-7 may be zero or negative; on the 3rd, for example, it is -4. GregorianCalendar
            // is lenient by default, so the constructor rolls this back into the previous month
            // and startDate lands seven days earlier.
            int days=Day-7;
            GregorianCalendar calendar = new GregorianCalendar(Year,Month-1,days);
            startDate =  calendar.get(Calendar.YEAR)+ "-"+ (calendar.get(Calendar.MONTH)+1) +"-"+calendar.get(Calendar.DAY_OF_MONTH)   ;
            endDate = Year + "-" + Month + "-" + Day+"";
            getData();
        }else if(v.equals(tvFiltrateMonth)){
            // "Last month" keeps the same day number, capped at that month's last day; January
            // wraps to December of the previous year.
            int month = Month - 1;
            int year;
            if(month==0){
                month=12;
                year = Year-1;
            }else year = Year;
            // The clamp keeps the day valid in a shorter month: on day 31, when the previous month
            // has 30 days, day becomes 30. month - 1 converts back to the 0-based month the
            // calendar expects.
            int day = Math.min(Day, new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            startDate=year+"-"+month+"-"+day;
            endDate = Year + "-" + Month + "-" + Day;
            getData();
        }else if(v.equals(tvFiltrateAll)){
            // All skips both the request and the loading dialog; receivers get the string "all" in
            // the data extra instead of a response.
            Intent intent=null;
            if(index==0) {
                 intent = new Intent("com.pellatra.reservelibrary.Historical_Buy_fragment.Action");
            }else if(index==1){
                intent = new Intent("com.pellatra.reservelibrary.Historical_other_fragment.Action");
            } else if(index==2){
                intent = new Intent("com.pellatra.reservelibrary.Report_Activity.action");
            }else if (index==3){
                intent = new Intent("com.pellatra.reservelibrary.Inventory_List_Activity.action");
            }
                if(intent!=null)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent.putExtra("data","all"));
            hide();
        }else if(v.equals(tvFiltrateStartDate)){
            selectSetDate(tvFiltrateStartDate);
        }else if(v.equals(tvFiltrateEndDate)){
            selectSetDate(tvFiltrateEndDate);
        }else  if(v.equals(btnFilterOk)){
            // Both fields hold Year-Month-Day text written by selectSetDate or initDate; an empty
            // string means no date has been picked yet.
            startDate = tvFiltrateStartDate.getText().toString();
            endDate = tvFiltrateEndDate.getText().toString();
            if("".equals(startDate)){
                CmmTool.ShowToast(context,"请选择开始日期");
            }else if("".equals(endDate)){
                CmmTool.ShowToast(context,"请选择结束日期");
            }else if(compareDate(startDate,endDate)){
                getData();
            }else{
                CmmTool.ShowToast(context,"开始日期不可大于结束日期");
            }
        }
    }

    /**
     * Shows the global loading dialog, then starts the request chosen by index. Each success
     * callback broadcasts the raw response and closes this sheet; the loading dialog is not hidden
     * here.
     */
    private void getData() {
        Load_Dialog.showLoadDialog(context,"正在加载");
        if(index==1){
            new HttpUtil(ReserveMainActivity.cookie).getTime_ScopeOtherHistory(context, startDate, endDate, new Data_Success_Listener() {
                @Override
                public void getData(String data) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pellatra.reservelibrary.Historical_other_fragment.Action")
                            .putExtra("data",data));
                    hide();
                }
            });
        }else if(index==0){
            new HttpUtil(ReserveMainActivity.cookie).getTime_ScopeHistory(context, startDate, endDate, new Data_Success_Listener() {
                @Override
                public void getData(String data) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pellatra.reservelibrary.Historical_Buy_fragment.Action")
                            .putExtra("data",data));
                    hide();
                }
            });
        }else if(index==2){//店面报表
            // The report request takes only the start date; for this index the end date is fixed
            // to today in initDate.
            new HttpUtil(ReserveMainActivity.cookie).getTime_ScopeReportList(context, startDate, new Data_Success_Listener() {
                @Override
                public void getData(String data) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pellatra.reservelibrary.Report_Activity.action")
                            .putExtra("data",data));
                    hide();
                }
            });
        }else if(index==3){//盘点单
            // Passes the fixed values 1 and 100 along with the chosen range.
            new HttpUtil(ReserveMainActivity.cookie).getInventoryList(context, 1, 100, startDate, endDate, new Data_Success_Listener() {
                @Override
                public void getData(String data) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.pellatra.reservelibrary.Inventory_List_Activity.action")
                            .putExtra("data",data));
                    hide();
                }
            });
        }
    }

    /**
     * Overridden to dismiss rather than merely hide, so the success callbacks and All fully close
     * the sheet.
     */
    @Override
    public void hide() {
        if(isShowing()){
            dismiss();
        }
    }

    /**
     * 比较日期大小（true 开始时间不大于结束时间）
     */
    private boolean compareDate(String startdate,String enddate){
        // SimpleDateFormat parsing does not demand two-digit month or day, so the unpadded text
        // from the pickers and quick buttons still parses. The method returns true when start is
        // on or before end, so equal dates form a valid range.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = sdf.parse(startdate);
            Date dt2 = sdf.parse(enddate);
        if(dt1.getTime()<=dt2.getTime()){
            return true;
        }else return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }
    private void selectSetDate(final TextView textView){
        DatePicker picker = new DatePicker(acontext);
        // The picker cannot go past the date captured in initDate, so neither end of a range can
        // lie in the future.
        picker.setRangeEnd(Year,Month,Day);
        picker.show();
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's year, month and day strings are joined with dashes; btnFilterOk
                // later parses this text.
                textView.setText(year + "-" + month + "-" + day);
            }
        });
    }
}
