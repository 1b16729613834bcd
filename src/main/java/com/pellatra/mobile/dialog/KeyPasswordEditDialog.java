/*
 * Shows a dialog that asks for an account and password and authorizes an action with another
 * user's credentials. The Builder only collects settings, and create() turns them into the dialog.
 * On confirm, the entered values are looked up in SysGroupUser through DataManager. The first
 * matching row's UID is then checked with the hosting OrderDetailActivity's hasRight, and
 * callback.doConfirm runs only after both checks pass. The context passed to the Builder must be
 * that activity: any other type fails the cast inside the try, and the user sees the failure
 * toast.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.OrderDetailActivity;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;

public class KeyPasswordEditDialog extends Dialog {
    public KeyPasswordEditDialog(Context context) {
        super(context);
    }

    public KeyPasswordEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters store values in plain fields and are read only when create() runs, so every setter
     * must be called before create().
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private String positiveButtonTextColor;
        private String negativeButtonTextColor;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnCancelListener cancelListener;

        /**
         * Both flags default to true and are copied onto the dialog at the end of create().
         */
        private Boolean Cancelable = true, CanceledOnTouchOutside = true;
        int gravity = Gravity.CENTER;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context,int gravity) {
            this.context = context;
            this.gravity=gravity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * getText returns a CharSequence, so this cast holds only for string resources without
         * styling.
         */
        public Builder setMessage(int message) {
            this.message = (String) context
                    .getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Unlike most setters this returns void, so it cannot sit in a chained call.
         */
        public void setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            CanceledOnTouchOutside = canceledOnTouchOutside;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void setCancelable(Boolean cancelable) {
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener Listener) {
            this.cancelListener = Listener;
            return this;
        }

        /**
         * Delegates to the two-argument form but returns void, so it cannot be chained.
         */
        public void setPositiveButton(String positiveText, DialogInterface.OnClickListener listener,boolean b) {
            setPositiveButton(positiveText,listener);
        }

        public void setNegativeButton(String negativeText, DialogInterface.OnClickListener listener,boolean b) {
            setNegativeButton(negativeText,listener);
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButtonTextColor(String color) {

            this.positiveButtonTextColor = color;
            return this;
        }

        public Builder setNegativeButtonTextColor(String color) {

            this.negativeButtonTextColor = color;
            return this;
        }

        /**
         * Inflates the layout, wires both buttons to the given callback, and applies the cancel
         * settings; the returned dialog is not yet shown.
         */
        public KeyPasswordEditDialog create(final Tools.AlertCallback callback) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final KeyPasswordEditDialog dialog = new KeyPasswordEditDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_keyedit_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final EditText etName = (EditText) layout.findViewById(R.id.edName);
            final EditText etPassword = (EditText) layout.findViewById(R.id.edPassword);
            Button btnPositive = (Button) layout.findViewById(R.id.btnPositive);
            Button btnNegative = (Button) layout.findViewById(R.id.btnNegative);



            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is checked before the password, so a tap with both fields empty
                    // shows only the account toast.
                    if(TextUtils.isEmpty(etName.getText().toString())){
                        ToastUtil.showLong(context,"请输入账号");
                    }else if(TextUtils.isEmpty(etPassword.getText().toString())){
                        ToastUtil.showLong(context,"请输入退菜原因");
                    }else {
                        try {
                            // Single quotes are doubled so the input cannot break out of the SQL literal
                            String tasql = "SELECT  *  FROM  SysGroupUser WHERE UserID = '" + etName.getText().toString().replace("'", "''") + "' AND PasswordBak='" + etPassword.getText().toString().replace("'", "''") +"'";
                            // executeQuery is expected to return JSON array text; a failed query
                            // or unparsable result lands in the catch below.
                            JSONArray otherAccountArray = new JSONArray(DataManager.executeQuery(tasql,null));
                            // Zero rows means no user has that account and password pair.
                            if (otherAccountArray.length() > 0) {
                                Log.w("lxl","0>"+otherAccountArray.length());
                                // Only the first matching row's UID is passed to the rights check.
                                if(((OrderDetailActivity)context).hasRight(otherAccountArray.getJSONObject(0).getString("UID"),false)) {
                                    // The dialog closes only on success, so after a failed check
                                    // the fields stay filled for another try.
                                    callback.doConfirm(etName.getText().toString(),"");
                                    dialog.dismiss();
                                }else{
                                    ToastUtil.showLong(context,"授权失败");
                                }
                            } else {
                                ToastUtil.showLong(context,"账号密码审核失败");
                            }
                        } catch (Exception e) {
                            // Any exception, including a failed cast of the context, is shown with
                            // the same toast as a wrong password.
                            ToastUtil.showLong(context,"账号密码审核失败");
                        }
                    }
                }
            });

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Cancel button calls doCancel; a back press or outside tap goes through
                    // the OnCancelListener instead and never reaches doCancel.
                    callback.doCancel();
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(Cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    // Errors thrown by the caller's listener are swallowed, so the dialog still
                    // finishes cancelling.
                    if (cancelListener != null) {
                        try {
                            cancelListener.onCancel(dialog);
                        } catch (Exception e) {
                        }
                    }

                }
            });

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
            return dialog;
        }

        public Builder setContentView(View view) {
            return this;
        }
    }
}
