package com.garsatix.on.widget.area;

import java.util.Locale;

/**
 * A row of the country list. Its group is the country name's first letter; the first row of a
 * group is its head, above which the group's header is drawn.
 */
public class AreaCodeItem extends BaseItem<AreaCode> {

    private final boolean head;

    public AreaCodeItem(AreaCode data, boolean head) {
        super(data);
        this.head = head;
    }

    @Override
    public boolean isHead() {
        return head;
    }

    @Override
    public String getGroupName() {
        return data.getName().substring(0, 1).toUpperCase(Locale.ENGLISH);
    }
}
