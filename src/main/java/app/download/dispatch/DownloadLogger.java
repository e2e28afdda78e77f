package app.download.dispatch;

import com.dratetia.support.clutils.utils.Logger;

/**
 * 日志输出
 */
public final class DownloadLogger {
    /**
     * 追加内容并打印日志
     *
     * @param sb  要追加操作的StringBuilder
     * @param add 追加的日志内容
     */
    public static void appendAndLog(StringBuilder sb, String add) {
        // Each call logs the whole accumulated builder, not just add.
        sb.append(add);
        Logger.logInfo(sb.toString());
    }
}
