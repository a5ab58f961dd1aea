package com.garsatix.on.db;

import com.garsatix.on.utils.LogUtils;

// 数据库日志: LogUtils under its own name
public class DbLogs extends LogUtils {
}
