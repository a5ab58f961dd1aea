package com.garsatix.on.slide.number;

import java.util.List;

/**
 * Wheel data from a list. A position outside the list gives "", so the wheel draws nothing there.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<Object> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
