/*
 * Callback given the index of the selected wheel item.
 */
package com.garsatix.on.slide.number;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
