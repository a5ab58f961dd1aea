package com.garsatix.on.emu;

/**
 * 是否已过期
 */
public enum OrderStatus {
    //有效/激活状态
    ACTIVE,

    //失效/过期状态
    INACTIVE
}
