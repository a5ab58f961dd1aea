package com.garsatix.on.blue.control;

import com.garsatix.on.utils.LogUtils;

// 蓝牙日志: LogUtils under its own name
public class BleLogs extends LogUtils {
}
