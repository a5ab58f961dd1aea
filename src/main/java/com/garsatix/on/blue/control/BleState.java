package com.garsatix.on.blue.control;

/**
 * ***************************************************************************<br>
 * Describe: 蓝牙当前事件状态<br>
 * Release:<br>
 * *****************************************************************************
 */
public enum BleState {
    /**
     * These states mix device connection steps with app-level events such as network changes, push
     * messages and page refreshes.
     */
    NONE, // 无
    CONNECTED, // 已经连接上当前设备(***手机未连接 仅设备连接***)
    CONNECTING, // 设备正在连接中(***手机未连接 仅设备连接中***)
    DISCONNECTING, // 设备正在断开连接中(***手机未连接 仅设备断开连接中***)
    DISCONNECT, // 断开当前设备连接(***手机手动断开手机连接 或 手机未连接 设备也未连接成功***)
    RECONNECT, // 建立手机与设备连接中(***手机未连接 发起手机扫描连接***)
    OPENED, // 手机蓝牙处于打开阶段(***有获取运行或位置权限才会走手机开关阶段***)
    CLOSED, // 手机蓝牙处于关闭阶段(***有获取运行或位置权限才会走手机开关阶段***)
    STATE_OFF, // (手机蓝牙处于关闭后阶段)关闭蓝牙后，手机未连接 也不会重连 或 轮询 自动走该阶段
    TYPE, // 检测设备类型
    CODE, // 验证设备 MAC地址
    BATTERY, // 检测设备电量
    SN, // 检测设备 sn串号
    VERSION, // 检测设备 版本号
    RESET, // 清空所有缓存数据 断开连接 不再自动连接

    /**
     * GET_TIME is used only on the first CONNECTED pass of a connection. SET_TIME follows and ends
     * by returning the state to CONNECTED.
     */
    GET_TIME, // 获取当前设备日历时间 (使用场景: 在蓝牙连接中，CONNECTED 只有第一才会进入这里，一次完整连接同时只能进入设置时间方法)
    SET_TIME, // 设置当前设备日历时间 (第二次进入，设置时间完毕后改变设备状态为 CONNECTED)

    /**
     * These report firmware restart and firmware error events separately from the connection
     * states above.
     */
    FM_RESET,  // 固件重启指令
    FM_ERROR, // 固件错误指令

    // 设备连接配置指令
    RSSI, // 询问设备当前手机的信号 信号强度

    // 历史数据指令
    HISTORY_SUMMARY, // 历史摘要

    // Ring 戒指处理 (预留)
    RING_HOUR_DATA, // 小时数据
    RING_MINUTE_INDEX, // 分钟数据索引
    RING_MINUTE_DATA, // 分钟数据

    // Ball 环表处理
    BALL_HOUR_DATA, // 小时数据
    BALL_MINUTE_INDEX, // 分钟数据索引
    BALL_MINUTE_DATA, // 分钟数据

    // 起身状态维持时间位置 更新
    BALL_UP_SLEEP_SWITCH, // 环表侦测到用户起身开关
    BALL_UP_SLEEP_STATUS, // 环表侦测到用户起身状态
    BALL_UP_SLEEP_INTERVAL_SET, // 环表侦测到用户起身持续周期设置
    BALL_UP_SLEEP_INTERVAL_GET, // 环表侦测到用户起身持续周期获取

    // 环表侦测到睡眠中用户位置
    SLEEP_POSITION, // 传递参数position

    // 心率和血氧相关 位置 更新
    HEART_SPO2, // 心率和血氧
    PULSE, // 脉率

    // 时钟相关协议 成功 验证 设置 更新
    BIO_CLOCK, // 按摩相关
    SPO2_CLOCK, // 血氧相关

    // 设备端 界面交互, 音乐开关的配置(预留，暂时没用)
    DEVICE_SE,

    // flight 修改 成功 验证 设置 更新
    FLIGHT_SET,
    FLIGHT_GET,

    // 开始 相关
    START,

    // 结束(完成) 相关
    FINISH,

    // VIP 相关
    VIP,

    // 网络状态
    CONNECTIVITY_CHANGE, // 网络状态发生改变 连接断开失败时 已开始重新连接
    SLEEP_LOG, // 服务器返回插入的TB_sleep_log ID
    CLICK_FRIEND, // 消息页面和朋友页面 点击事件 刷新
    SOME_THING, // 还有一些事件需要强行触发 不做记录
    PUSH_MESSAGE, // 手机推送
    PULL_REFRESH, // 消息页面 下拉刷新
    CLICK_DISCOVER, // 点击发现
}
