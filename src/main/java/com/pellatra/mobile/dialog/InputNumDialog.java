/*
 * Shows a numeric entry dialog built on an AlertDialog with a twelve-key grid, and passes the
 * entered text to a CallBack. The constructor stores the activity and callback, then calls init().
 * init() creates and shows the dialog at once, sizes it, installs the layout, and wires the close
 * image, the confirm, cancel and clear buttons, and the key grid. The grid is drawn by the inner
 * KeyboardAdapter from the same buttonNames array the click handler reads, so a tapped position
 * maps to the label shown there. show() displays the same dialog again after it has been
 * dismissed.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

public class InputNumDialog {
    public Activity context;
    private AlertDialog alertDlg;
    private EditText edtNum;
    private GridView gvKyeBoard;
    /**
     * Twelve labels in grid order. The empty label renders as a blank cell whose taps are ignored,
     * and 删 is the backspace key, drawn as an image.
     */
    private String[] buttonNames = {"1", "2", "3", "4", "5", "6",
            "7", "8", "9", "0", "", "删"};
    /**
     * May be null; confirm then dismisses without reporting anything.
     */
    private CallBack callback;

    public InputNumDialog(Activity context, CallBack callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = context.getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_input_num, null);
        alertDlg.setView(rootView);
        alertDlg.setCanceledOnTouchOutside(false);
        // show() runs before the window is sized and given its content, so the dialog is already
        // visible when the constructor returns.
        alertDlg.show();

        WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();

        // Width is the device width minus 30dp, converted to pixels by Tools.dip2px; height wraps
        // the content.
        params.width = Common.getDeviceWidth(context) - Tools.dip2px(context, 30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;

        Window window = alertDlg.getWindow();
        window.setAttributes(params);
        // This replaces the window content with a newly inflated copy of the layout, and every
        // findViewById call below searches that copy.
        window.setContentView(R.layout.dialog_input_num);
        window.setGravity(Gravity.CENTER);
        edtNum = (EditText) window.findViewById(R.id.edtNum);
        ImageView cancelImg = (ImageView) window.findViewById(R.id.imgCancel);
        cancelImg.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDlg.dismiss();
            }
        });

        Button btnConfirm = (Button) window.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A quick repeated tap returns here without acting.
                if (Tools.isFastDoubleClick())
                    return;

                // Blank or whitespace-only input shows a toast and keeps the dialog open.
                // Otherwise the trimmed text, such as 12 from " 12 ", is passed on.
                if (edtNum.getText().toString().trim().isEmpty()) {
                    Tools.ShowToast(context, "请输入数字", false);
                    return;
                }

                if (callback != null) callback.invoke(edtNum.getText().toString().trim());
                alertDlg.dismiss();
            }
        });

        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Tools.isFastDoubleClick())
                    return;

                alertDlg.dismiss();
            }
        });

        Button btnClearInput = (Button) window.findViewById(R.id.btnClearInput);
        btnClearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Tools.isFastDoubleClick())
                    return;

                edtNum.setText("");
            }
        });


        gvKyeBoard = (GridView) window.findViewById(R.id.gvKyeBoard);
        KeyboardAdapter gvKeyBoardAdapter = new KeyboardAdapter(context, buttonNames, null);
        gvKyeBoard.setAdapter(gvKeyBoardAdapter);
        gvKyeBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (buttonNames[position]) {
                    //退格键
                    case "删":
                        if (edtNum.getText().toString().length() > 0) {
                            edtNum.setText(edtNum.getText().toString().substring(0, edtNum.getText().toString().length() - 1));
                        }
                        break;
                    default:
                        // The blank key has an empty label, so tapping it changes nothing.
                        if (!buttonNames[position].isEmpty()) {
                            try {
                                // When the whole text is selected the digit replaces it; an empty
                                // field counts as fully selected because both ends are 0.
                                // Otherwise the digit is appended.
                                if (edtNum.getSelectionStart() == 0 && edtNum.getSelectionEnd() == edtNum.getText().toString().length()) {
                                    edtNum.setText(buttonNames[position]);
                                } else {
                                    // A leading dot gets a zero first, so .5 followed by 7 becomes
                                    // 0.57.
                                    if (edtNum.getText().toString().startsWith(".")) {
                                        edtNum.setText("0" + edtNum.getText().toString());
                                    }
                                    edtNum.setText(edtNum.getText().toString()
                                            + buttonNames[position]);
                                }
                            } catch (Exception e) {
                                ErrorLog.writeLog("InputNumDialog onItemClick()", e);
                            }
                        }
                        break;
                }
            }
        });
    }


    public void show() {
        // Shows the existing AlertDialog again; init() already showed it once.
        alertDlg.show();
    }

    /**
     * Holds a grid cell's two views in the cell's tag, so recycled cells skip findViewById.
     */
    class ViewHolder {
        public TextView txtGrid;
        public ImageView imgGrid;
    }

    /**
     * Draws each label as a grid cell inflated from cash_grid_item.
     */
    class KeyboardAdapter extends BaseAdapter {

        private Context context;
        protected LayoutInflater mLayoutInflater;
        public String[] buttonNames;
        public CallBack callback;

        public KeyboardAdapter(Context context, String[] buttonNames,
                               CallBack callback) {
            this.context = context;
            this.buttonNames = buttonNames;
            this.callback = callback;
            mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One cell per label, which is twelve for this dialog's array.
            return buttonNames.length;
        }

        @Override
        public Object getItem(int position) {
            return buttonNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new cell is inflated and tagged with its holder only when there is no view to
            // recycle. Its layout params make it fill the column width and wrap its height.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.cash_grid_item, null);
                holder.imgGrid = (ImageView) view.findViewById(R.id.imgGridCash);
                holder.txtGrid = (TextView) view.findViewById(R.id.txtGridCash);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            String str = getItem(position).toString();
            // Ordinary keys hide the image and show their label. The 删 key hides the text and
            // shows the del bitmap from BitmapCache.
            if (!str.equals("删")) {
                holder.imgGrid.setVisibility(View.GONE);
                holder.txtGrid.setText(str);
            } else {
                holder.txtGrid.setVisibility(View.GONE);
                holder.imgGrid.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.del));
            }

            return view;
        }
    }

}
