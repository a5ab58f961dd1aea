package com.garsatix.on.slide.number;

/**
 * Data source for the wheel: item by position, item count and index lookup.
 */
public interface WheelAdapter<T> {
    /**
     * 获取item
     *
     * @param position 下标
     * @return 对应的Object
     */
    T getItem(int position);

    /**
     * 获取list size
     */
    int getItemsCount();

    /**
     * 获取 Object 在 list 中的 index
     */
    int indexOf(T o);
}
