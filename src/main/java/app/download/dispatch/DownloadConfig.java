/*
 * Immutable bundle of download collaborators, made from a Builder whose public fields callers set
 * directly before calling build(). Building also switches global logging on or off.
 */
package app.download.dispatch;

import android.content.Context;

import app.download.downloader.Downloader;
import app.download.log.LogHelper;
import app.download.naming.FileNameGenerator;
import app.download.source.DataSource;
import app.download.store.DownloadStore;

/**
 * Built only through Builder.build(). No field is checked for null, yet DownloadTask requires
 * downloader and getState uses nameGenerator.
 */
public final class DownloadConfig {
    //下载的执行者
    public final Downloader downloader;

    //持久化的执行者
    public final DownloadStore store;

    //文件名生成器
    public final FileNameGenerator nameGenerator;

    //数据源
    public final DataSource networkChecker;

    //默认保存路径
    public String defaultSavePath;

    /**
     * Copies each Builder field as is, so later changes to the Builder do not affect a config that
     * is already built.
     */
    private DownloadConfig(Builder builder) {
        this.downloader = builder.downloader;
        this.store = builder.store;
        this.nameGenerator = builder.nameGenerator;
        this.networkChecker = builder.networkChecker;
        this.defaultSavePath = builder.defaultSavePath;

        // Global side effect: every build() overwrites LogHelper.enabled, so the most recently
        // built config decides logging for all code.
        LogHelper.enabled = builder.debug;
    }

    /**
     * 必须要配置上下文
     */
    public static class Builder {
        //任务执行者
        public Downloader downloader = null;

        //任务持久化执行者
        public DownloadStore store = null;

        //文件名生成器
        public FileNameGenerator nameGenerator = null;

        //数据源
        public DataSource networkChecker = null;

        //默认保存的路径
        public String defaultSavePath = null;

        //是否输出日志
        public boolean debug = false;

        //app上下文
        public Context context = null;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in; a null context throws
            // NullPointerException here. The context is not carried into DownloadConfig.
            this.context = context.getApplicationContext();
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
