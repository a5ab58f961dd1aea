package com.garsatix.on.bean;

import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable holder for one BLE event: a BleType, a BleState and an untyped Object array
 * payload, all mutable through setters. toString prints the array's elements with Arrays.toString.
 */
public class EventMsg implements Serializable {

    BleType type;
    BleState state;
    /**
     * The caller's array is stored by reference, and readers must know the element types by
     * convention, since the array is typed as Object.
     */
    Object[] obj;

    public EventMsg(BleType type, BleState state, Object[] obj) {
        this.type = type;
        this.state = state;
        this.obj = obj;
    }

    public BleType getType() {
        return type;
    }

    public void setType(BleType type) {
        this.type = type;
    }

    public BleState getState() {
        return state;
    }

    public void setState(BleState state) {
        this.state = state;
    }

    public Object[] getObj() {
        return obj;
    }

    public void setObj(Object[] obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "EventMsg{" +
                "type=" + type +
                ", state=" + state +
                ", obj=" + Arrays.toString(obj) +
                '}';
    }
}
