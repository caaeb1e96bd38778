/*
 * Collects log lines under one tag, each ending in a newline, and sends them to Logger as a single
 * message when print is called.
 */
package com.bradavan.dtcloud.util;

/**
 * 收集一次处理过程中的日志，最后一起输出
 */
public class LogTracker {
    private final String tag;
    private final StringBuilder lines = new StringBuilder();

    public LogTracker(String tag) {
        this.tag = tag;
    }

    public void append(String line) {
        lines.append(line).append('\n');
    }

    public void print() {
        Logger.log(tag, lines.toString());
    }
}
