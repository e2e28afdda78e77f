/*
 * Routes download lifecycle messages, each a MessageCode plus untyped extras, to listeners on the
 * handler's thread. dispatch sets info.state and asks stateStore to move tasks that were BEFORE,
 * RUNNING or AFTER into a final state. It then posts one Runnable per listener: a task with its
 * own single listeners is reported only to them, otherwise to every global listener. Progress from
 * UPDATE is buffered in progressMap and flushed at most once per 1500 ms across all tasks, while
 * notifyUpdateNow reports at once. Complete, cancel and fail drop the task's buffered progress
 * and, through removeSingleListener, its single listeners.
 */
package app.download.dispatch;

import android.os.Handler;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;
import app.download.text.TextBuilder;
import app.download.log.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadDispatcher {
    /**
     * Read by COMPLETE, CANCEL, PAUSE and FAIL for the task's previous state, then handed the
     * terminal transition. It is never assigned here, so it must be set before any of those
     * messages arrive or getState throws a NullPointerException.
     */
    public DownloadScheduler stateStore;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dispatcher.
     * Every posted listener callback runs on that thread in post order. Constructing on a thread
     * without a Looper throws.
     */
    public Handler handler = new Handler();

    /**
     * Receive events only for tasks that have no entry in singleListeners. Duplicates are kept, so
     * a listener registered twice is called twice.
     */
    public List<DownloadTaskListener> globalListeners = new ArrayList<>();
    /**
     * Per-task listener lists. While a task has an entry here, its events go to these listeners
     * instead of globalListeners. The entry is dropped on complete, cancel, failure or explicit
     * unregister.
     */
    public Map<DownloadInfo, List<DownloadTaskListener>> singleListeners = new HashMap<>();

    // download update params
    public Map<DownloadInfo, long[]> progressMap = new ConcurrentHashMap<>();
    /**
     * Shared by all tasks, so the throttle window is global, not per download. Starting at 0 makes
     * the first UPDATE flush immediately.
     */
    public long lastUpdateTime = 0L;
    /**
     * Timestamp of the UPDATE being handled; it is only compared against lastUpdateTime.
     */
    public long currentTime = 0L;

    /**
     * Each case checks the count and types of the extras and silently ignores the message if they
     * do not match; START with two extras, for example, does nothing. Notifications are posted to
     * the handler, except BEFORE and AFTER, which call a listener directly on the dispatching
     * thread.
     */
    public void dispatch(MessageCode msg, Object... extras) {
        switch (msg) {
            case ADD:
                if (extras.length == 1 && extras[0] instanceof DownloadInfo) {
                    // 等待队列中
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    info.state = TaskState.WAITING;
                    // Routing rule used by every lifecycle case. With single listeners A and B on
                    // task X and a global listener G, ADD for X posts onPending to A and B only.
                    // For a task Y with no entry, G alone gets it.
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        for (final DownloadTaskListener listener : singleListeners.get(info)) {
                            handler.post(new NotifyAddedSingle(DownloadDispatcher.this, listener, info));
                        }
                    }
                    if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
                        for (final DownloadTaskListener listener : globalListeners) {
                            handler.post(new NotifyAddedGlobal(DownloadDispatcher.this, listener, info));
                        }
                    }
                    DownloadLogger.appendAndLog(TextBuilder.start("onAdded -- url: "), info.url);
                }
                break;
            case BEFORE:
                if (extras.length == 1 && extras[0] instanceof DownloadInfo) {
                    // 开始下载之前
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    info.state = TaskState.BEFORE;
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        // Only the first single listener is asked, synchronously, and global
                        // listeners never see BEFORE. The list cannot be empty here, because
                        // REGISTER_SINGLE creates it with one element and entries are only ever
                        // removed whole. A DownloadException from onStart fails the task
                        // immediately through notifyFailed.
                        DownloadTaskListener listener = singleListeners.get(info).get(0);
                        try {
                            listener.onStart(info);
                        } catch (DownloadException e) {
                            notifyFailed(info, e);
                        }
                    }
                }
                break;
            case START:
                if (extras.length == 1 && extras[0] instanceof DownloadInfo) {
                    // 开始下载
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    // Unlike BEFORE, START reaches every listener through the handler. A listener
                    // whose onStart throws is turned into a failure inside the posted Runnable.
                    info.state = TaskState.RUNNING;
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        for (final DownloadTaskListener listener : singleListeners.get(info)) {
                            handler.post(new NotifyStartedSingle(DownloadDispatcher.this, listener, info));
                        }
                    }
                    if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
                        for (final DownloadTaskListener listener : globalListeners) {
                            handler.post(new NotifyStartedGlobal(DownloadDispatcher.this, listener, info));
                        }
                    }
                    DownloadLogger.appendAndLog(TextBuilder.start("onStarted -- url: "), info.url);
                }
                break;
            case AFTER:
                // AFTER needs the downloaded File as the second extra. As with BEFORE, only the
                // first single listener's onVerify is called inline, and a DownloadException
                // becomes a failure.
                if (extras.length == 2 && extras[0] instanceof DownloadInfo && extras[1] instanceof File) {
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    final File file = (File) extras[1];
                    info.state = TaskState.AFTER;
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        DownloadTaskListener listener = singleListeners.get(info).get(0);
                        try {
                            listener.onVerify(info, file);
                        } catch (DownloadException e) {
                            notifyFailed(info, e);
                        }
                    }
                }
                break;
            case COMPLETE:
                if (extras.length == 2 && extras[0] instanceof DownloadInfo && extras[1] instanceof File) {
                    // 下载完成
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    final File file = (File) extras[1];

                    // 进行状态迁移
                    TaskState oldState = stateStore.getState(info);
                    // The scheduler is asked to move the task only while it is still active, and
                    // info.state is set to SILENT just before that call. Whatever happens here,
                    // info.state is then forced to COMPLETED.
                    if (oldState == TaskState.BEFORE || oldState == TaskState.RUNNING || oldState == TaskState.AFTER) {
                        info.state = TaskState.SILENT;
                        stateStore.transition(TaskState.COMPLETED, info);
                    }

                    info.state = TaskState.COMPLETED;
                    // 进度补齐
                    if (progressMap.containsKey(info)) {
                        // Listeners get one last progress report at full size before the success
                        // callback: a buffered {700, 1000} is sent as onProgress(1000, 1000).
                        // Because it is posted first on the same handler, it arrives ahead of
                        // onSuccess.
                        long[] progressParams = progressMap.get(info);
                        notifyUpdateNow(info, progressParams[1], progressParams[1]);
                    }
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        for (final DownloadTaskListener listener : singleListeners.get(info)) {
                            handler.post(new NotifyCompletedSingle(DownloadDispatcher.this, listener, info, file));
                        }
                    }
                    if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
                        for (final DownloadTaskListener listener : globalListeners) {
                            handler.post(new NotifyCompletedGlobal(DownloadDispatcher.this, listener, info, file));
                        }
                    }
                    DownloadLogger.appendAndLog(TextBuilder.start("onCompleted -- url "), info.url);

                    // 释放资源
                    if (progressMap.containsKey(info)) {
                        // Cleanup runs after the callbacks are posted. The queued Runnables
                        // already hold their listeners, so removing the single entry does not stop
                        // them. Any later message for this task is routed to global listeners.
                        progressMap.remove(info);
                    }
                    removeSingleListener(info);
                }
                break;
            case CANCEL:
                if (extras.length == 1 && extras[0] instanceof DownloadInfo) {
                    // 下载取消
                    final DownloadInfo info = (DownloadInfo) extras[0];

                    // 进行状态迁移
                    TaskState oldState = stateStore.getState(info);
                    // Same guarded transition as COMPLETE, here toward CANCELED. No final progress
                    // report is sent for a cancel.
                    if (oldState == TaskState.BEFORE || oldState == TaskState.RUNNING || oldState == TaskState.AFTER) {
                        info.state = TaskState.SILENT;
                        stateStore.transition(TaskState.CANCELED, info);
                    }

                    info.state = TaskState.CANCELED;
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        for (final DownloadTaskListener listener : singleListeners.get(info)) {
                            handler.post(new NotifyCanceledSingle(DownloadDispatcher.this, listener, info));
                        }
                    }
                    if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
                        for (final DownloadTaskListener listener : globalListeners) {
                            handler.post(new NotifyCanceledGlobal(DownloadDispatcher.this, listener, info));
                        }
                    }
                    DownloadLogger.appendAndLog(TextBuilder.start("onCanceled -- url: "), info.url);

                    // 释放资源
                    if (progressMap.containsKey(info)) {
                        progressMap.remove(info);
                    }
                    removeSingleListener(info);
                }
                break;
            case FAIL:
                // FAIL expects the DownloadException as its second extra and leaves everything
                // else to notifyFailed.
                if (extras.length == 2 && extras[0] instanceof DownloadInfo && extras[1] instanceof DownloadException) {
                    // 失败,回调错误信息
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    final DownloadException e = (DownloadException) extras[1];
                    notifyFailed(info, e);
                }
                break;
            case PAUSE:
                if (extras.length == 1 && extras[0] instanceof DownloadInfo) {
                    // 下载暂停
                    final DownloadInfo info = (DownloadInfo) extras[0];

                    // 进行状态迁移
                    TaskState oldState = stateStore.getState(info);
                    if (oldState == TaskState.BEFORE || oldState == TaskState.RUNNING || oldState == TaskState.AFTER) {
                        info.state = TaskState.SILENT;
                        stateStore.transition(TaskState.PAUSED, info);
                    }

                    info.state = TaskState.PAUSED;
                    // 进度补齐
                    if (progressMap.containsKey(info)) {
                        long[] progressParams = progressMap.get(info);
                        // Paused progress is reported as it stands, so {700, 1000} stays 700 of
                        // 1000 rather than being filled to the total.
                        notifyUpdateNow(info, progressParams[0], progressParams[1]);
                    }
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        for (final DownloadTaskListener listener : singleListeners.get(info)) {
                            handler.post(new NotifyPausedSingle(DownloadDispatcher.this, listener, info));
                        }
                    }
                    // Logging and clearing of buffered progress happen only for tasks without
                    // single listeners. In both branches the single listeners stay registered, so
                    // a later RESUME still reaches them.
                    if (!singleListeners.containsKey(info)) {
                        if (!globalListeners.isEmpty()) {
                            for (final DownloadTaskListener listener : globalListeners) {
                                handler.post(new NotifyPausedGlobal(DownloadDispatcher.this, listener, info));
                            }
                        }
                        DownloadLogger.appendAndLog(TextBuilder.start("onPaused -- url: "), info.url);

                        // 释放资源
                        if (progressMap.containsKey(info)) {
                            progressMap.remove(info);
                        }
                    }
                }
                break;
            case RESUME:
                if (extras.length == 1 && extras[0] instanceof DownloadInfo) {
                    // 继续下载
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    // A resumed task goes back to WAITING, the same state ADD sets. No scheduler
                    // transition is requested here.
                    info.state = TaskState.WAITING;
                    if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
                        for (final DownloadTaskListener listener : singleListeners.get(info)) {
                            handler.post(new NotifyResumedSingle(DownloadDispatcher.this, listener, info));
                        }
                    }
                    if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
                        for (final DownloadTaskListener listener : globalListeners) {
                            handler.post(new NotifyResumedGlobal(DownloadDispatcher.this, listener, info));
                        }
                    }
                    DownloadLogger.appendAndLog(TextBuilder.start("onResumed -- url: "), info.url);
                }
                break;
            case UPDATE:
                // 更新进度,一段时间通知一次
                if (extras.length == 3 && extras[0] instanceof DownloadInfo && extras[1] instanceof Long && extras[2] instanceof Long) {
                    final DownloadInfo info = (DownloadInfo) extras[0];
                    final long downloadedLength = (Long) extras[1];
                    final long totalLength = (Long) extras[2];
                    // 拿到新的数据
                    currentTime = System.currentTimeMillis();
                    // Stored even when the window below is still closed, so the next flush carries
                    // this value.
                    progressMap.put(info, new long[]{downloadedLength, totalLength});

                    // 通知更新
                    if (currentTime - lastUpdateTime > 1500L) {
                        // Worked example: updates arrive at T, T+1000 and T+1600 ms. T flushes,
                        // and T+1000 is only buffered. T+1600 is more than 1500 ms after T, so it
                        // flushes the newest value of every task, including tasks whose own
                        // updates fell inside the window.
                        lastUpdateTime = currentTime;
                        // post之后清空
                        if (!progressMap.isEmpty()) {
                            if (!singleListeners.isEmpty() && !progressMap.isEmpty()) {
                                // Cost is lists × listeners × buffered tasks. The identity check
                                // against the list object works because each task owns a distinct
                                // list created in REGISTER_SINGLE.
                                for (List<DownloadTaskListener> listenerQueue : singleListeners.values()) {
                                    for (final DownloadTaskListener listener : listenerQueue) {
                                        for (Map.Entry<DownloadInfo, long[]> updateMsg : progressMap.entrySet()) {
                                            final DownloadInfo info2 = updateMsg.getKey();
                                            final long[] progress = updateMsg.getValue();
                                            // Each task's progress goes only to that task's own listeners.
                                            if (singleListeners.get(info2) != listenerQueue) {
                                                continue;
                                            }
                                            handler.post(new NotifyUpdateSingle(DownloadDispatcher.this, listener, info2, progress));
                                            // Logged once per posted notification, so a task with
                                            // three listeners logs three lines per flush.
                                            DownloadLogger.appendAndLog(new StringBuilder().append("onUpdate -- url: "), updateMsg.getKey().url);
                                        }
                                    }
                                }
                            }
                            if (!globalListeners.isEmpty() && !progressMap.isEmpty()) {
                                for (final DownloadTaskListener listener : globalListeners) {
                                    for (Map.Entry<DownloadInfo, long[]> updateMsg : progressMap.entrySet()) {
                                        final DownloadInfo info2 = updateMsg.getKey();
                                        final long[] progress = updateMsg.getValue();
                                        // Tasks with single listeners are not reported to globals.
                                        if (singleListeners.containsKey(info2)) {
                                            continue;
                                        }
                                        handler.post(new NotifyUpdateGlobal(DownloadDispatcher.this, listener, info2, progress));
                                        DownloadLogger.appendAndLog(new StringBuilder().append("onUpdate -- url: "), updateMsg.getKey().url);
                                    }
                                }
                            }
                            // The queued Runnables still work after the clear, because each holds
                            // its own long[] reference rather than the map entry.
                            progressMap.clear();
                        }
                    }
                }
                break;
            case UPDATE_NOW:
                // 实时更新进度
                if (extras.length == 3 && extras[0] instanceof DownloadInfo && extras[1] instanceof Long && extras[2] instanceof Long) {
                    DownloadInfo info = (DownloadInfo) extras[0];
                    long downloadedLength = (Long) extras[1];
                    long totalLength = (Long) extras[2];
                    // Bypasses the throttle and progressMap entirely: the report is posted at once
                    // and nothing is buffered.
                    notifyUpdateNow(info, downloadedLength, totalLength);
                }
                break;
            case REGISTER_GLOBAL:
                // 注册全局监听器
                if (extras.length == 1 && extras[0] instanceof DownloadTaskListener) {
                    DownloadTaskListener globalListener = (DownloadTaskListener) extras[0];
                    // No duplicate check. Registering the same listener twice delivers every event
                    // to it twice, and one UNREGISTER_GLOBAL removes only one copy.
                    globalListeners.add(globalListener);
                    LogHelper.info("global listener registered!");
                }
                break;
            case UNREGISTER_GLOBAL:
                // 移除全局监听器
                if (extras.length == 1 && extras[0] instanceof DownloadTaskListener) {
                    DownloadTaskListener globalListener = (DownloadTaskListener) extras[0];
                    if (globalListeners.contains(globalListener)) {
                        globalListeners.remove(globalListener);
                        LogHelper.info("global listener unregistered!");
                    } else {
                        LogHelper.warn("global listener unregistered failed!");
                    }
                }
                break;
            case REGISTER_SINGLE:
                // 注册单一监听器
                if (extras.length == 2 && extras[0] instanceof DownloadInfo && extras[1] instanceof DownloadTaskListener) {
                    DownloadInfo singleInfo = (DownloadInfo) extras[0];
                    DownloadTaskListener singleListener = (DownloadTaskListener) extras[1];
                    // Listeners accumulate per task in registration order, which is also delivery
                    // order. The first one is the only receiver of BEFORE and AFTER.
                    if (singleListeners.containsKey(singleInfo)) {
                        singleListeners.get(singleInfo).add(singleListener);
                    } else {
                        List<DownloadTaskListener> list = new ArrayList<>();
                        list.add(singleListener);
                        singleListeners.put(singleInfo, list);
                    }
                    DownloadLogger.appendAndLog(TextBuilder.start("single listener registered! -- url: "), singleInfo.url);
                }
                break;
            case UNREGISTER_SINGLE:
                // 移除单一监听器
                if (extras.length == 1 && extras[0] instanceof DownloadInfo) {
                    DownloadInfo singleInfo = (DownloadInfo) extras[0];
                    // Drops every single listener of the task at once; one of several cannot be
                    // removed on its own.
                    removeSingleListener(singleInfo);
                }
                break;
            case DATA_SOURCE_INITIALIZED:
                DownloadManager manager = DownloadManager.getInstance();
                // initialized completed Tasks
                List<DownloadInfo> completedTasks = new ArrayList<>();
                for (DownloadInfo info : completedTasks) {
                    info.state = TaskState.COMPLETED;
                    manager.scheduler.completedTasks.add(info);
                }
                // initialized paused Tasks
                List<DownloadInfo> pausedTasks = new ArrayList<>();
                for (DownloadInfo info : pausedTasks) {
                    info.state = TaskState.PAUSED;
                    manager.scheduler.pausedTasks.add(info);
                }
                // initialized waiting Tasks
                List<DownloadInfo> waitingTasks = new ArrayList<>();
                for (DownloadInfo info : waitingTasks) {
                    info.state = TaskState.WAITING;
                    manager.scheduler.waitingQueue.offer(info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks a task failed, posts onError and releases its buffered progress and single listeners.
     * It is reached from FAIL, from the inline BEFORE and AFTER calls and from the posted start
     * notifications, so it can run on the dispatching thread or the handler thread. A second
     * failure after the single entry is gone sends onError to the global listeners instead.
     */
    public final void notifyFailed(final DownloadInfo info, final DownloadException e) {
        // 进行状态迁移
        TaskState oldState = stateStore.getState(info);
        if (oldState == TaskState.BEFORE || oldState == TaskState.RUNNING || oldState == TaskState.AFTER) {
            info.state = TaskState.SILENT;
            stateStore.transition(TaskState.FAILED, info);
        }

        // Set after the guarded transition, so listeners and later reads see FAILED even when the
        // scheduler was not asked to move the task.
        info.state = TaskState.FAILED;
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            for (final DownloadTaskListener listener : singleListeners.get(info)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(info, e);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadTaskListener listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(info, e);
                    }
                });
            }
        }
        LogHelper.error(TextBuilder.start("onFailed -- url: ").append(info.url).append(" cause: ").append(e.getMessage()).toString());

        // 释放资源
        if (progressMap.containsKey(info)) {
            progressMap.remove(info);
        }
        // When the task had no single listeners this logs a warning, which is the normal case for
        // tasks reported to globals.
        removeSingleListener(info);
    }

    /**
     * Posts onProgress immediately with the given values, using the same single-or-global routing
     * as lifecycle events. It neither reads nor writes progressMap. Used for UPDATE_NOW and for
     * the report that precedes the COMPLETE and PAUSE callbacks.
     */
    public final void notifyUpdateNow(final DownloadInfo info, final long downloadedLength, final long totalLength) {
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            for (final DownloadTaskListener listener : singleListeners.get(info)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(info, downloadedLength, totalLength);
                    }
                });
            }
        }
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadTaskListener listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(info, downloadedLength, totalLength);
                    }
                });
            }
        }
        DownloadLogger.appendAndLog(TextBuilder.start("onUpdateNow -- url: "), info.url);
    }

    /**
     * Removes the task's whole listener list. It is called for every complete, cancel and failure,
     * so a task served only by globals logs a warning each time.
     */
    public final void removeSingleListener(DownloadInfo info) {
        if (singleListeners.containsKey(info)) {
            singleListeners.remove(info);
            DownloadLogger.appendAndLog(new StringBuilder().append("single listener unregistered! -- url: "), info.url);
        } else {
            LogHelper.warn(TextBuilder.start("single listener unregistered failed! -- url: ").append(info.url).toString());
        }
    }
}
