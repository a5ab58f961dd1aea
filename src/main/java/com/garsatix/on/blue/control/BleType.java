package com.garsatix.on.blue.control;

/**
 * ***************************************************************************<br>
 * Describe: 设备类型选择<br>
 * Release:<br>
 * *****************************************************************************
 */

public enum BleType {
    /**
     * This is the device family choice. RING is marked reserved, and BALL is the actual device.
     */
    NONE, // 无任何
    RING, // 智能戒指(预留)
    BALL, // 智能环表设备
}
