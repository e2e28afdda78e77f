/*
 * Holds ad message timing limits, read once from ConfigManager when the class loads. Each one
 * falls back to a default when the configured value is zero or negative.
 */
package com.dratetia.support.ad;

import com.dratetia.support.ad.model.DownloadTypeAdReportUrls;

import config.ConfigManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdMessageConfig {

    public static final AdMessageConfig instance = new AdMessageConfig();

    public static final Map<String, DownloadTypeAdReportUrls> downloadReportUrls =
            new LinkedHashMap<String, DownloadTypeAdReportUrls>();

    /**
     * 消息展示时间
     */
    @SuppressWarnings("WeakerAccess")
    public static final long showTime;

    static {
        // Example: a configured 0 gives 15000 ms, while 8000 keeps 8000. The fields declared below
        // may be assigned here because they are only written before their declarations, never
        // read.
        long value = ConfigManager.getInstance().getLong("cl_msg_show_time");
        showTime = value > 0 ? value : 15000L;

        value = ConfigManager.getInstance().getLong("cl_msg_empty_pull_time");
        emptyPullTime = value > 0 ? value : 60000L;

        value = ConfigManager.getInstance().getLong("cl_msg_error_times");
        errorTimes = value > 0 ? (int) value : 5;
    }

    /**
     * 连续空拉，总共允许空拉的时间
     */
    @SuppressWarnings("WeakerAccess")
    public static final long emptyPullTime;

    /**
     * 加载错误重新加载次数
     */
    @SuppressWarnings("WeakerAccess")
    public static final int errorTimes;
}
