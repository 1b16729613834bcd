package com.pellatra.mobile.recyclerview;

/**
 * Click callback that the RecyclerView adapters hand to their screen. The two-argument form
 * passes which list was tapped (1 type, 2 dish, 3 做法, 4 口味, 5 cart ...) and the row's position.
 */
public interface RecyclerViewItemClick {
    void onItemClick(int position);

    void onItemClick(int type, int position);
}
