package com.garsatix.on.bean;

import java.io.Serializable;

/**
 * Enums are serialized by name, so renaming a constant breaks stored values.
 */
public enum SomeThing implements Serializable {

    ST_NONE, //默认
    ST_SCORE, //睡眠评分
    ST_TIME, //有效睡眠时长
    ST_STAGE, //分期
    ST_POSITION, //姿态
    ST_APNEA, //呼吸事件
    ST_HEART, //心率
    ST_HRV,    //hrv
    ST_SPO2,    //血氧
    ST_TOSS,//睡眠负担
    ST_DEBT, //睡眠债务
    ST_LOG,//睡眠日志
    ST_FRIEND //好友月报

}
