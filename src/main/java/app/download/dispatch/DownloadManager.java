/*
 * Process-wide entry point that checks download requests and routes them to the scheduler. After
 * init, start, pause and cancel become WAITING, PAUSED or CANCELED transitions on
 * DownloadScheduler; while the data source is not yet flagged initialized, they are queued instead
 * and replayed by a background thread. Listener registration and state events go through
 * DownloadDispatcher, which init wires to the scheduler in both directions. start, pause, cancel
 * and getState throw IllegalStateException until init has stored a config.
 */
package app.download.dispatch;

import android.text.TextUtils;
import android.util.Pair;

import app.download2.DownloadTaskListener;
import app.download.log.LogHelper;
import app.download.source.DataSource;
import app.download.source.DefaultDataSource;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.assist.CommandType;
import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.entity.DownloadInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 下载队列管理类
 */
public class DownloadManager {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built instance
     * to other threads.
     */
    public static volatile DownloadManager instance = null;

    //下载配置
    public DownloadConfig config;

    /**
     * 数据源
     */
    public DataSource dataSource;

    //调度队列
    public DownloadScheduler scheduler;

    //消息派发器
    public DownloadDispatcher messenger;

    //命令队列
    public BlockingQueue<Pair<DownloadInfo, CommandType>> commandQueue = new LinkedBlockingQueue<>();

    //命令派发线程
    public Thread dispatchThread = null;

    /**
     * 以配置初始化: the dispatcher's Handler binds to the calling thread's Looper, so this runs on
     * the main thread (CustomApplication.onCreate).
     */
    public synchronized void init(DownloadConfig config) {
        // Any non-null networkChecker is used as given; the command paths cast dataSource to
        // DefaultDataSource, so a supplied source must be of that type.
        dataSource = config.networkChecker != null ? config.networkChecker : new DefaultDataSource();
        messenger = new DownloadDispatcher();
        scheduler = new DownloadScheduler(config);
        // Two-way wiring: the scheduler reports through the dispatcher, and the dispatcher reads
        // task state from the scheduler.
        scheduler.listener = messenger;
        messenger.stateStore = scheduler;
        // config is stored before the initialized flag is set, so checkInitialized already passes
        // while commands are still routed to postCommand.
        this.config = config;
        messenger.dispatch(MessageCode.DATA_SOURCE_INITIALIZED);
        ((DefaultDataSource) dataSource).initialized = true;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 验证info
     *
     * @param info 下载任务
     * @return true 有效
     */
    public final boolean isValid(DownloadInfo info) {
        // Both url and savePath must be non-empty; a null info throws NullPointerException here.
        return !(TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.savePath));
    }

    /**
     * 获取任务状态
     *
     * @param info 任务
     * @return 任务状态
     */
    public TaskState getState(DownloadInfo info) {
        checkInitialized();

        if (!isValid(info)) {
            LogHelper.error("url and savePath must not be null or empty");
            return TaskState.UNKNOWN;
        }
        return scheduler.getState(info);
    }

    /**
     * 取消一个任务
     */
    public void cancel(DownloadInfo info) {
        checkInitialized();

        if (!isValid(info)) {
            LogHelper.warn("url and savePath must not be null or empty");
            return;
        }

        if (!((DefaultDataSource) dataSource).initialized) {
            postCommand(info, CommandType.CANCEL);
        } else {
            scheduler.transition(TaskState.CANCELED, info);
        }
    }

    /**
     * 取消一个任务
     *
     * @param url 链接地址
     */
    public void cancel(String url) {
        // Builds a fresh DownloadInfo from the url and the configured default save path; config
        // must already be set.
        cancel(new DownloadInfo(url, config.defaultSavePath));
    }

    /**
     * 暂停一个任务
     *
     * @param info 任务
     */
    public void pause(DownloadInfo info) {
        checkInitialized();

        if (!isValid(info)) {
            LogHelper.warn("url and savePath must not be null or empty");
            return;
        }

        if (!((DefaultDataSource) dataSource).initialized) {
            postCommand(info, CommandType.PAUSE);
        } else {
            scheduler.transition(TaskState.PAUSED, info);
        }
    }

    /**
     * 开始一个任务
     */
    public void start(DownloadInfo info) {
        checkInitialized();

        if (!isValid(info)) {
            LogHelper.warn("url and savePath must not be null or empty");
            // An invalid start also drops any listener registered for this info, so it does not
            // stay attached to a task that never runs.
            messenger.dispatch(MessageCode.UNREGISTER_SINGLE, info);
            return;
        }

        if (!((DefaultDataSource) dataSource).initialized) {
            postCommand(info, CommandType.START);
        } else {
            scheduler.transition(TaskState.WAITING, info);
        }
    }

    /**
     * 检查初始化
     */
    public final void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException("DownloadManager must be initialized with configuration before using it");
        }
    }

    /**
     * 注册进度监听
     */
    public boolean register(DownloadInfo info, DownloadTaskListener listener) {
        // Returns false and registers nothing when info is invalid or listener is null; true means
        // the REGISTER_SINGLE message was dispatched.
        if (!isValid(info)) {
            LogHelper.error("url and savePath must not be null or empty");
            return false;
        }

        if (listener == null) {
            LogHelper.error("downloadingListener is null");
            return false;
        }

        messenger.dispatch(MessageCode.REGISTER_SINGLE, info, listener);
        return true;
    }

    /**
     * 下载
     */
    public void download(String url, final DownloadTaskListener callback) {
        // Registration must succeed before start is called, so the listener is attached before any
        // state message for this task is dispatched.
        final DownloadInfo info = new DownloadInfo(url, config.defaultSavePath);
        if (register(info, callback)) {
            start(info);
        } else {
            LogHelper.error("downloadingListener is null");
        }
    }

    /**
     * 提交命令
     */
    public final void postCommand(DownloadInfo info, CommandType command) {
        // Duplicates are detected by reference: the same DownloadInfo object with the same command
        // is queued once, but a new DownloadInfo for the same url is queued again.
        boolean needAdd = true;
        for (Pair pair : commandQueue) {
            if (pair.first == info && pair.second == command) {
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            commandQueue.offer(new Pair<>(info, command));
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Polls the flag once a second, up to 10 tries, about 10 seconds in all; if it is
                // still false, the thread ends with a RuntimeException wrapping code 13.
                int tryCounter = 0;
                while (tryCounter < 10) {
                    if (((DefaultDataSource) dataSource).initialized) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                    tryCounter++;
                }

                if (tryCounter >= 10) {
                    throw new RuntimeException(new DownloadException("等待数据源初始化超時", 13));
                }

                // Replays queued commands in arrival order through the public methods, which now
                // see the flag set and go straight to the scheduler; CHECK only calls getState and
                // drops the result.
                while (!commandQueue.isEmpty()) {
                    Pair<DownloadInfo, CommandType> command = commandQueue.poll();

                    switch (command.second) {
                        case CHECK:
                            getState(command.first);
                            break;
                        case START:
                            start(command.first);
                            break;
                        case PAUSE:
                            pause(command.first);
                            break;
                        case CANCEL:
                            cancel(command.first);
                            break;
                    }
                }
            }
        };

        // dispatchThread is never cleared here, so only the first postCommand starts a thread;
        // later calls only add to the queue, which that thread drains while it is still looping.
        if (dispatchThread == null) {
            dispatchThread = new Thread(runnable);
            dispatchThread.start();
        }
    }
}
