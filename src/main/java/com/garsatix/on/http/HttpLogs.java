package com.garsatix.on.http;

import com.garsatix.on.utils.LogUtils;

// 网络请求日志: LogUtils under its own name
public class HttpLogs extends LogUtils {
}
