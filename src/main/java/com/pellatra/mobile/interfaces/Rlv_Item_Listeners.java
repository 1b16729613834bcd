/*
 * Item-click callback giving the clicked position and a price.
 */
package com.pellatra.mobile.interfaces;

public interface Rlv_Item_Listeners {
    void rlv_ItemClick(int position, double price);
}
