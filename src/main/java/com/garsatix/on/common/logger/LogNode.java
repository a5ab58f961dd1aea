package com.garsatix.on.common.logger;

/**
 * A {@link LogNode} represents a handler for log events. It may decide to filter these log events,
 * print them, or redirect them to another LogNode.
 */
public interface LogNode {

    /**
     * Custom printer for log events
     */
    public void println(int priority, String tag, String msg, Throwable tr);
}
