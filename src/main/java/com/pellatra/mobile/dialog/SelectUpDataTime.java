/*
 * Offers a list of caller-supplied log names and uploads the matching local .log file. init reuses
 * the printer-selection layout: it retitles the layout, relabels its delete button as cancel, and
 * preselects the last entry. Confirm turns the selected entry into a path under
 * MethodUtils.getFilPath(), checks that the file exists, and hands it to uploadFiles. uploadFiles
 * sends the file through HttpUtil with the current user cookie. The dialog closes only when the
 * upload succeeds; after a failure it stays open for another try.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.Utils.HttpUtil;
import com.pellatra.mobile.Utils.MethodUtils;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.interfaces.NetRequestResult_Listener;
import com.pellatra.mobile.listeners.UpLocalErrorObserver;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.Tools;

import java.io.File;
import java.util.List;

/**
 * 选择要上传的日志日期的对话框。
 */
public class SelectUpDataTime {
    private MyFragment curFragment;
    public Activity context;
    private PrinterAdapter adapter;
    List<String> dataList;
    private AlertDialog alertDlg;

    public SelectUpDataTime(MyFragment curFragment, List<String> dataList) {
        this.curFragment = curFragment;
        // The fragment must be attached, because getActivity supplies the context for views,
        // resources and toasts.
        context = this.curFragment.getActivity();
        // The list is kept by reference and shared with PrinterAdapter, so the adapter's selected
        // position indexes the same entries that confirm reads.
        this.dataList = dataList;
        init();
    }

    void init() {

        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_local_printer, null);
        alertDlg.setView(view);
        alertDlg.setCanceledOnTouchOutside(false);
        // The dialog is shown before its window attributes and content are set, so those changes
        // apply to the live window.
        alertDlg.show();
        WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = Tools.dip2px(context, 455);
        // 这个设置窗口后面的背景变暗的。
        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_local_printer);
        window.setGravity(Gravity.CENTER);
        TextView txtPrinterTitle = (TextView) window.findViewById(R.id.txtPrinterTitle);
        txtPrinterTitle.setText("选择上传日期");
        // The layout's delete button serves here as a plain cancel that only dismisses.
        Button btnDeletePrinter = (Button) window.findViewById(R.id.btnDeletePrinter);
        btnDeletePrinter.setText("取消");
        btnDeletePrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });
        Button btnConfirmPrinter = (Button) window.findViewById(R.id.btnConfirmPrinter);
        btnConfirmPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上传文件
                int selectPosition = adapter.getSelectPosition();
                // With no selection confirm does nothing and shows no message. This includes an
                // empty dataList, where the preselected index is -1.
                if (selectPosition < 0) {
                    return;
                }
                String s = dataList.get(selectPosition);
                // The path is the base path, then the entry, then ".log": entry x gives
                // getFilPath() + "x.log", and no separator is added here.
                String filePath = MethodUtils.getFilPath() + s + ".log";
                // A missing file only shows a toast and keeps the dialog open.
                if (MethodUtils.fileIsExists(filePath)) {
                    uploadFiles(new File(filePath));
                } else {
                    Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ImageView imgCancel = (ImageView) window.findViewById(R.id.imgCancelPrinter);
        Bitmap closebitmap = BitmapCache.getInstance().getRawBitmap(R.drawable.close);
        imgCancel.setImageBitmap(closebitmap);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDlg.dismiss();
            }
        });

        ListView lstPrinter = (ListView) window.findViewById(R.id.listPrinter);
        lstPrinter.setDivider(context.getResources().getDrawable(R.color.divider_color));
        lstPrinter.setDividerHeight(1);
        adapter = new PrinterAdapter(dataList);
        lstPrinter.setAdapter(adapter);
        // Preselects the last entry, so confirming without a click uploads it: with 3 entries that
        // is index 2, and with none it is -1.
        adapter.setSelectPosition(dataList.size() - 1);
        lstPrinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // Single selection: the clicked position replaces the preselected one, and the
                // redraw moves the highlight.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Subscribes to the upload from LogUploadHandler with an UpLocalErrorObserver given
     * HttpUtil.LOCAL_ERROR_FILE. Its listener shows a toast and closes the dialog on success; on
     * error it only shows a toast, so the user can pick again and retry.
     */
    private void uploadFiles(File file) {
        new HttpUtil(Common.getCurrentUserCookie()).LogUploadHandler(file).subscribe(new UpLocalErrorObserver(context, new NetRequestResult_Listener() {
            @Override
            public void result(String json, int statusCode) {
                Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                alertDlg.dismiss();
            }

            @Override
            public void error(Throwable e) {
                Toast.makeText(context, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
            }
        }, HttpUtil.LOCAL_ERROR_FILE));

    }

    /**
     * Re-shows the dialog with the current selection kept.
     */
    public void show() {
        alertDlg.show();
    }

    class PrinterAdapter extends BaseAdapter {
        /**
         * -1 means no row is selected, and confirm then does nothing.
         */
        private int selectPosition = -1;
        List<String> dataList;

        public PrinterAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return this.selectPosition;
        }

        /**
         * Every row reports id 0; clicks are handled by position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_select_state, null);
                viewholder.txtPrinterName = (TextView) convertView.findViewById(R.id.txtName);
                viewholder.btnPrinterState = (Button) convertView.findViewById(R.id.btnState);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.txtPrinterName.setText(dataList.get(position));
            // Only the one stored position is highlighted. Both branches reset color and
            // visibility, so a recycled row never keeps a stale highlight.
            boolean isSelect = selectPosition == position;
            if (isSelect) {
                viewholder.txtPrinterName.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                viewholder.txtPrinterName.setTextColor(context.getResources().getColor(R.color.text_color));
            }
            viewholder.btnPrinterState.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        class ViewHolder {
            public TextView txtPrinterName;
            public Button btnPrinterState;
        }
    }
}
