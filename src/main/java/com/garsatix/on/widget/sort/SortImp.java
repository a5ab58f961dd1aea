/*
 * Contract for moving a list item between two positions.
 */
package com.garsatix.on.widget.sort;

public interface SortImp {

    void onItemMove(int fromPosition, int toPosition);

}
