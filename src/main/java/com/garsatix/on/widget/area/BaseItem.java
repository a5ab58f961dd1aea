/*
 * Holds a data payload; subclasses report group-head status and group name.
 */
package com.garsatix.on.widget.area;

public abstract class BaseItem<T> {

    public T data;

    public BaseItem(T data) {
        this.data = data;
    }

    public abstract boolean isHead();

    public abstract String getGroupName();
}
