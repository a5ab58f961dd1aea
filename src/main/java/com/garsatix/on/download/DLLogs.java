package com.garsatix.on.download;

import com.garsatix.on.utils.LogUtils;

// 下载日志: LogUtils under its own name
public class DLLogs extends LogUtils {
}
