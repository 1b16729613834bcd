/*
 * Lets the user choose the local printer from the enabled BasePrinter rows, oldest first. The
 * constructor builds and shows the dialog at once. Confirm stores the chosen row's UID through
 * Common.setLocalPrinterID, and delete stores "-1"; both then run the optional callback and
 * dismiss. The close icon only dismisses. PrinterAdapter tracks which row is selected and
 * preselects the printer already stored.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.tool.BitmapCache;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalPrinterDialog {
	public Activity context;
	private MyFragment curFragment;
	private AlertDialog alertDlg;
	private PrinterAdapter adapter;

	private CallBack callback;
	public LocalPrinterDialog(MyFragment curFragment, CallBack callBack) {
		this.curFragment = curFragment;
		this.context = this.curFragment.getActivity();
		this.callback = callBack;
		// init() shows the dialog, so constructing this object displays it.
		init();
	}

	void init() {
		alertDlg = new AlertDialog.Builder(this.context).create();
		LayoutInflater inflater = context.getLayoutInflater();
	    View dialogView = inflater.inflate(R.layout.dialog_local_printer, null);
	    alertDlg.setView(dialogView);
	    alertDlg.setCanceledOnTouchOutside(false);
	    // show() runs before window.setContentView so the replacement layout is installed after
	    // the dialog creates its own content; the buttons and list are then looked up on that
	    // replacement.
	    alertDlg.show();
	    
	    WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();
	    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    // Height is fixed at 455dp converted to pixels, while the width follows the content.
	    params.height = Tools.dip2px(context,455.0f);
	    params.dimAmount=0.6f;
	    
	    
	    Window window = alertDlg.getWindow();
	    window.setAttributes(params);
	    window.setContentView(R.layout.dialog_local_printer);
	    window.setGravity(Gravity.CENTER);
		
		
	    Button btnDelPrinter = (Button)window.findViewById(R.id.btnDeletePrinter);
	    btnDelPrinter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores "-1" in place of a printer UID, then notifies the caller and closes.
				Common.setLocalPrinterID("-1");
				if(callback != null) callback.invoke();
				alertDlg.dismiss();
			}
		});
	    
	    Button btnConfirmPrinter = (Button)window.findViewById(R.id.btnConfirmPrinter);
	    btnConfirmPrinter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no row selected the stored ID is left as it was, but the callback still
				// runs. Because getView may have preselected the stored printer, confirming
				// without a tap can save that same UID again.
				if(adapter.getSelectPosition() > -1){
					try {
						Common.setLocalPrinterID(((JSONObject)adapter.getItem(adapter.getSelectPosition())).getString("UID"));
					} catch (Exception e) {
						// A read failure is only printed; the callback and dismiss below still
						// run.
						e.printStackTrace();
					}
				}
				
				if(callback != null) callback.invoke();
				alertDlg.dismiss();
			}
		});
	    
	    
	    
	    ImageView close = (ImageView)window.findViewById(R.id.imgCancelPrinter);
	    close.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.close));
	    close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Closing stores nothing and does not invoke the callback.
				alertDlg.dismiss();
			}
		});
	    
		JSONArray printerList = DataManager.executeQueryReturnJSONArray("SELECT * FROM BasePrinter WHERE IsEnable = 1 ORDER BY AddTime");

		ListView lvPrinter = (ListView)window.findViewById(R.id.listPrinter);
		lvPrinter.setDivider(context.getResources().getDrawable(R.color.divider_color));
		lvPrinter.setDividerHeight(1);
		adapter = new PrinterAdapter(printerList);
		lvPrinter.setAdapter(adapter);
		lvPrinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps that Tools.isFastDoubleClick reports as too quick are ignored.
				if (Tools.isFastDoubleClick()) {
		            return;
		        }
				
				adapter.setSelectPosition(position);
				// A redraw is needed so the highlight moves to the tapped row.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
 
	class PrinterAdapter extends BaseAdapter {
		private JSONArray printerList;
		/**
		 * -1 means no row is selected yet.
		 */
		private int selectPosition = -1;
		
		 public PrinterAdapter(JSONArray printerList) {
			 this.printerList=printerList;
		    }
		 @Override
	        public int getCount() {
		        return printerList.length();
	        }

	        @Override
	        public Object getItem(int position) {
	        	try {
					// A position out of range or a non-object entry returns null; getView's catch
					// then logs the resulting error.
					return printerList.getJSONObject(position);
				} catch (JSONException e) {
					return null;
				}
	        	 
	        }

	        @Override
	        public long getItemId(int position) {

	            // Every row reports id 0; rows are addressed by position instead.
	            return 0;
	        }
	        
	        public void setSelectPosition(int selectPosition){
	        	this.selectPosition = selectPosition;
	        }
	        
	        public int getSelectPosition(){
	        	return this.selectPosition;
	        }
	        
	        class ViewHolder {
	     		public TextView txtPrinterName;
	     		public Button btnPrinterState;
	     	}
	        
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	ViewHolder holder;
	        	View v;

	        	// New rows get a ViewHolder stored as the tag; recycled rows reuse it, so the
	        	// finds happen once per view.
	        	if(convertView == null) {
	        		holder = new ViewHolder();
	   
	        		v = LayoutInflater.from(context).inflate(R.layout.row_select_state, null);
	        		
	        		holder.txtPrinterName = (TextView)v.findViewById(R.id.txtName);
	        		holder.btnPrinterState = (Button)v.findViewById(R.id.btnState);

	        		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
	        		v.setTag(holder);
	            } else {
	            	v = convertView;
	                holder = (ViewHolder)v.getTag();
	            }
	        	
	        	try {
	        		JSONObject curObj = (JSONObject) getItem(position);
	        		
	        		holder.txtPrinterName.setText(curObj.getString("Name"));
	        		
	        		// With nothing chosen yet, the stored local printer is preselected
	        		boolean selected = false;
	        		// Preselection changes selectPosition while rows are drawn: if the stored ID
	        		// is "P2" and row 1's UID is "P2", drawing row 1 with nothing tapped sets
	        		// selectPosition to 1. A later tap replaces it.
	        		if(selectPosition == position){
	        			selected = true;
	        		}else if(selectPosition == -1 && Common.getLocalPrinterID().equals(curObj.getString("UID"))){
	        			selectPosition = position;
	        			selected = true;
	        		}
	        		if (selected) {
	    				holder.txtPrinterName
	    						.setTextColor(context.getResources().getColor(
	    								R.color.orange));
	    			} else {
	    				holder.txtPrinterName
	    						.setTextColor(context.getResources().getColor(
	    								R.color.text_color));
	    			}
	    			// INVISIBLE rather than GONE keeps the state button's space, so row layout
	    			// does not shift with the selection.
	    			holder.btnPrinterState.setVisibility(selected ? View.VISIBLE: View.INVISIBLE);
					
	        	} catch (Exception e) {
	        		ErrorLog.writeLog("PrinterAdapter getView()", e);
	        	}
	        	
	            return v;
	        }

	}
	
	
	/**
	 * Shows the dialog built in init() again, with the list and the current selection kept.
	 */
	public void show(){
		alertDlg.show();
	}
	
	
	
}
