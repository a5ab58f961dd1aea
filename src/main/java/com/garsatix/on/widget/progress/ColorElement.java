package com.garsatix.on.widget.progress;

/**
 * One coloured segment of a ColorProgress bar: its colour and its amount out of the bar's max.
 */
public class ColorElement {

    private final int color;
    private final int amount;

    public ColorElement(int color, int amount) {
        this.color = color;
        this.amount = amount;
    }

    public int getColor() {
        return color;
    }

    public int getAmount() {
        return amount;
    }
}
