/*
 * Gives the text that a picker shows for one item.
 */
package com.garsatix.on.slide.number;

public interface IPickerViewData {

    /**
     * PickerView 显示的文本
     */
    String getPickerViewText();
}
