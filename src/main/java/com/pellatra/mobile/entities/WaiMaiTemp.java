/*
 * Bundles one delivery order with its dish list, store ID and two time strings.
 */
package com.pellatra.mobile.entities;

import java.util.ArrayList;

public class WaiMaiTemp {

    public String WaiMaiTime;
    public String CreateTime;
    public int StoreID;
    public WaiMaiOrder waiMaiOrder;
    public ArrayList<WaiMaiDish> waiMaiDishList;
}
