/*
 * Keeps one ImageView and one TextView together as public fields.
 */
package com.pellatra.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    public ImageView imgGrid;

    public TextView txtGrid;

}
