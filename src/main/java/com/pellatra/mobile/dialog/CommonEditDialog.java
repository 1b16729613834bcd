/*
 * Builds two input dialogs through a Builder that stores cancel flags and a cancel listener: one
 * asks how many of an ordered dish to return and why, the other asks for a new price. Each dialog
 * checks its input when the positive button is pressed, passes the raw strings to
 * Tools.AlertCallback.doConfirm and then dismisses; a bad entry shows a toast and leaves the
 * dialog open. The negative button calls doCancel and dismisses. Back key or outside touch goes to
 * the stored cancel listener instead of the callback.
 */
package com.pellatra.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.mobile.R;
import com.pellatra.mobile.entities.OrderZhuoTaiDish;
import com.pellatra.mobile.tool.ToastUtil;
import com.pellatra.mobile.tool.Tools;

public class CommonEditDialog extends Dialog {

	public CommonEditDialog(Context context) {
		super(context);
	}

	public CommonEditDialog(Context context, int theme) {
		super(context, theme);
	}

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
		/**
		 * Read when a cancel happens, not when the dialog is built.
		 */
		private OnCancelListener cancelListener;
		/**
		 * Both flags start true and are applied by each create method.
		 */
		private Boolean Cancelable=true;
		private Boolean CanceledOnTouchOutside=true;
		int gravity = Gravity.CENTER;




		public Builder(Context context) {
			this.context = context;
		}
		public Builder(Context context,int gravity) {
			this.context = context;
			this.gravity=gravity;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);

			return this;
		}
		/**
		 * Returns void, so it cannot sit inside a setter chain.
		 */
		public void setCanceledOnTouchOutside(Boolean CanceledOnTouchOutside) {
			this.CanceledOnTouchOutside=CanceledOnTouchOutside;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}


		public Builder setCancelListener(OnCancelListener cancelListener) {
			this.cancelListener=cancelListener;
			return this;
		}
		public void setCancelable(Boolean isCancel) {
		}

		/**
		 * 不做任何处理，直接返回当前 Builder
		 * @param v
		 */
		public Builder setContentView(View v) {

			return this;
		}
		public void setPositiveButton(String PositiveButtonText,
									  DialogInterface.OnClickListener listener, boolean IsEnable) {
			setPositiveButton(PositiveButtonText,listener);
		}
		public void setNegativeButton(String NegativeButtonText,
									  DialogInterface.OnClickListener listener, boolean IsEnable) {
			setNegativeButton(NegativeButtonText,listener);
		}
		/**
		 * Set the positive button text and it's listener
		 *
		 * @param positiveButtonText
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 *
		 * @param negativeButtonText
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the text color of the positive button
		 *
		 * @param color
		 */

		public Builder setPositiveButtonTextColor(String color) {
			positiveButtonTextColor = color;
			return this;

		}

		/**
		 * Set the text color of the negative button
		 *
		 * @param color
		 */
		public Builder setNegativeButtonTextColor(String color) {
			negativeButtonTextColor = color;
			return this;
		}

		/**
		 * 退菜Dialog
		 */
		public CommonEditDialog create(final OrderZhuoTaiDish dish,final Tools.AlertCallback callback) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme

			final CommonEditDialog dialog = new CommonEditDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_edit_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			String dishName=dish.DishName;

			TextView dialogTitle = ((TextView) layout.findViewById(R.id.tvTittle));
			if(!dishName.equals(""))
			{
				dialogTitle.setText(dishName+" (退菜)");
			}

			final EditText etNum = ((EditText) layout.findViewById(R.id.edNum));
			final EditText etYuanYin = ((EditText) layout.findViewById(R.id.edYuanYin));

			// set the confirm button
			Button btnPositive = (Button) layout.findViewById(R.id.btnPositive);
			Button btnNegative = (Button) layout.findViewById(R.id.btnNegative);

			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: empty count, empty reason, then parse and compare; the
					// first failure shows its toast and keeps the dialog open.
					if (TextUtils.isEmpty(etNum.getText().toString())) {
						ToastUtil.showLong(context, "请输入退菜数量");
						return;
					}
					if (TextUtils.isEmpty(etYuanYin.getText().toString())) {
						ToastUtil.showLong(context, "请输入退菜原因");
						return;
					}
					try {
						// The ordered count goes through Tools.formatMoney before the comparison;
						// with 2 ordered, entering 3 is rejected and entering 2 passes, because
						// equal counts are allowed. Any exception in the block, including a parse
						// failure, gives the input-error toast.
						double backNum=Double.valueOf(etNum.getText().toString());
						//判断下退菜数量
						if(Tools.formatMoney(dish.DishNum)<backNum)
						{
							ToastUtil.showLong(context, "退菜数量超过已点数量");
							return;
						}
					} catch (Exception e) {
						ToastUtil.showLong(context, "数量输入有误");
						return;
					}
					// The callback gets the count and the reason as typed text, not as parsed
					// numbers.
					callback.doConfirm(etNum.getText().toString(), etYuanYin.getText().toString());
					dialog.dismiss();
				}
			});
			//取消
			btnNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this button calls doCancel; closing by back key or outside touch does
					// not reach the callback.
					callback.doCancel();
					dialog.dismiss();
				}
			});
			dialog.setCancelable(Cancelable);
			// Any exception from cancelListener is swallowed.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(cancelListener!=null)
					{
						try {
							cancelListener.onCancel(dialog);
						} catch (Exception e) {
							//It's Ok
						}
					}
				}
			});


			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
			return dialog;
		}


		/**
		 * 修改单价Dialog
		 *
		 * @param callback
		 */
		public CommonEditDialog create(final Tools.AlertCallback callback) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme

			final CommonEditDialog dialog = new CommonEditDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_editprice_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView dialogTitle = ((TextView) layout.findViewById(R.id.tvTittle));

			// Fixed title; this dialog does not use the builder's title.
			dialogTitle.setText(("价格修改"));


			final EditText editText = ((EditText) layout.findViewById(R.id.edNum));




			// set the confirm button
			Button btnPositive = (Button) layout.findViewById(R.id.btnPositive);
			Button btnNegative = (Button) layout.findViewById(R.id.btnNegative);

			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The input is parsed only to check it and the value is discarded. Empty
						// text fails too, because Double.valueOf throws NumberFormatException on
						// it; e.g. 12.5 passes and 12,5 fails.
						Double.valueOf(editText.getText().toString()).doubleValue();
					} catch (Exception e) {
						ToastUtil.showLong(context, "价格输入有误");
						return;
					}
					// There is no reason field here, so the second argument is always empty.
					callback.doConfirm(editText.getText().toString(),"");

					// The keyboard is hidden before dismiss, while the EditText still has a window
					// token.
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

					dialog.dismiss();
				}
			});
			//取消
			btnNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Like the return dialog, only this button calls doCancel; a cancel goes to
					// cancelListener.
					callback.doCancel();
					dialog.dismiss();
				}
			});
			dialog.setCancelable(Cancelable);
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(cancelListener!=null)
					{
						try {
							cancelListener.onCancel(dialog);
						} catch (Exception e) {
							//It's Ok
						}
					}
				}
			});


			dialog.setContentView(layout);
			// Both flags come from the builder, so setCanceledOnTouchOutside(false) must be called
			// before create to take effect.
			dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
			return dialog;
		}
	}
}
