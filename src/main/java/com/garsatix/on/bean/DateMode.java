/*
 * Enum of three period sizes: day, week and month.
 */
package com.garsatix.on.bean;

public enum DateMode {
    DAY,
    WEEK,
    MONTH
}
