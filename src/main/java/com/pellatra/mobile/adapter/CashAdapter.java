/*
 * Shows one grid cell for each string in buttonNames: the string 删 appears as the del image and
 * every other string as text.
 */
package com.pellatra.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.R;
import com.pellatra.mobile.tool.BitmapCache;

public class CashAdapter extends BaseAdapter {
	public String[] buttonNames;
	public CallBack callback;
	private Context context;
	
	public CashAdapter(Context context, String[] arrNames, CallBack callback) {
		this.context = context;
		this.buttonNames = arrNames;
		this.callback = callback;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// One cell per array element.
		return buttonNames.length;
	}
	
	@Override
	public Object getItem(int position) {
		return buttonNames[position];
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}
	protected LayoutInflater mLayoutInflater;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// The view is inflated and its holder cached only when no recycled view is offered;
			// later binds reuse the holder from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.cash_grid_item, null);
			vh.imgGrid = (ImageView) convertView.findViewById(R.id.imgGridCash);
			vh.txtGrid = (TextView) convertView.findViewById(R.id.txtGridCash);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String cellName = (String) getItem(position);
		// A text cell hides the image; the 删 cell hides the text and loads the bitmap through
		// BitmapCache instead of decoding it on each bind.
		if (!cellName.equals("删")){
			vh.imgGrid.setVisibility(View.GONE);
			vh.txtGrid.setText(cellName);
		}else {
			vh.txtGrid.setVisibility(View.GONE);
			vh.imgGrid.setImageBitmap(BitmapCache.getInstance().getRawBitmap(R.drawable.del));
			
		}
		
		return convertView;
	}
	
	class ViewHolder {
		public ImageView imgGrid;
		public TextView txtGrid;
	}
}
