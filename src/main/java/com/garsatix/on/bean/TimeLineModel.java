/*
 * Plain row holder: its four values are set once by a constructor and read back through getters,
 * and nothing changes them afterwards.
 */
package com.garsatix.on.bean;

import com.garsatix.on.emu.OrderStatus;

/**
 * 睡眠日记时间轴的一行：标题、所选代码、其他文字、状态
 */
public class TimeLineModel {

    private String title;
    private String body;
    private String other;
    private OrderStatus status;

    /**
     * Leaves other null, so getOther returns null for rows built through this form.
     */
    public TimeLineModel(String title, String body, OrderStatus status) {
        this(title, body, null, status);
    }

    public TimeLineModel(String title, String body, String other, OrderStatus status) {
        this.title = title;
        this.body = body;
        this.other = other;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getOther() {
        return other;
    }

    public OrderStatus getStatus() {
        return status;
    }
}
