/*
 * Keeps every known download in one of four collections and moves it between them. transition
 * picks a move from the task's current state, found by getState, and the requested state,
 * dispatching a message to the DownloadDispatcher for each visible change. A polling thread
 * started by the constructor feeds the waiting queue into a fixed pool while activeCount is below
 * maxConcurrent, and activeCount drops only when a task in SILENT is moved on. Unsupported moves
 * raise DownloadException, which becomes a FAIL message rather than being thrown.
 */
package app.download.dispatch;

import android.util.Log;

import app.download.log.LogHelper;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.assist.TaskState;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载任务队列调度类
 */
public class DownloadScheduler {
    public DownloadConfig config;
    //下载任务等待队列
    public volatile BlockingQueue<DownloadInfo> waitingQueue = new LinkedBlockingQueue<>();

    //下载任务运行队列
    public volatile Map<DownloadInfo, DownloadTask> runningTasks = new ConcurrentHashMap<>();

    //下载任务完成队列
    public volatile List<DownloadInfo> completedTasks = Collections.synchronizedList(new ArrayList<DownloadInfo>());

    //下载任务暂停队列
    public volatile List<DownloadInfo> pausedTasks = Collections.synchronizedList(new ArrayList<DownloadInfo>());

    //正在运行下载任务的个数，需保证一定是原子操作
    public AtomicInteger activeCount;

    /**
     * The pool has 10 threads, but the polling loop submits a new task only while activeCount is
     * below maxConcurrent, so at most 3 run at once by default.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * 最大同时下载任务数
     */
    public int maxConcurrent = 3;

    /**
     * Set by DownloadManager.init after construction; the polling thread passes its current value
     * to every task it creates.
     */
    public DownloadDispatcher listener;

    public DownloadScheduler(DownloadConfig config) {
        this.config = config;
        this.activeCount = new AtomicInteger(0);

        //创建一个线程用来轮询等待队列并转交任务给下载线程池
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Full: with maxConcurrent 3 and activeCount 3, the loop rechecks once a
                    // second until a SILENT transition lowers the count to 2.
                    if (activeCount.get() >= maxConcurrent) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                    } else {
                        DownloadInfo info;
                        try {
                            // take blocks until a task is queued; an interrupt or other exception
                            // just restarts the loop.
                            info = waitingQueue.take();
                            if (info == null) {
                                continue;
                            }
                            LogHelper.log(Log.DEBUG, null, "get downloadInfo, url: " + info.url);
                        } catch (Exception ignored) {
                            continue;
                        }

                        // Registered in runningTasks and counted before submission, so by the time
                        // the task runs, the membership lookup in getState already finds it.
                        DownloadTask downloadTask = new DownloadTask(info, config, listener);
                        runningTasks.put(info, downloadTask);
                        activeCount.getAndIncrement();
                        executor.submit(downloadTask);
                    }
                }
            }
        }).start();
    }

    //获取任务的状态
    public TaskState getState(DownloadInfo info) {
        // A state other than UNKNOWN in info.state wins over every collection. Only UNKNOWN falls
        // through to the membership checks, which run in this order.
        if (info.state != TaskState.UNKNOWN) {
            return info.state;
        }

        // Membership checks rely on DownloadInfo equality. From here the result can only be
        // WAITING, RUNNING, COMPLETED, PAUSED or UNKNOWN, so BEFORE, AFTER, FAILED and SILENT
        // reach transition only through info.state.
        if (waitingQueue.contains(info)) {
            return TaskState.WAITING;
        } else if (runningTasks.containsKey(info)) {
            return TaskState.RUNNING;
        } else if (completedTasks.contains(info)) {
            return TaskState.COMPLETED;
        } else if (pausedTasks.contains(info)) {
            return TaskState.PAUSED;
        } else {
            // A file already on disk under the generated name counts as COMPLETED even if this
            // scheduler never ran the task, so starting it goes through the COMPLETED case and
            // downloads again.
            File temp = new File(info.savePath, config.nameGenerator.generate(info.url));
            if (temp.exists() && temp.isFile()) {
                return TaskState.COMPLETED;
            } else {
                return TaskState.UNKNOWN;
            }
        }
    }

    //推动任务状态迁移
    public void transition(TaskState dest, DownloadInfo info) {
        try {
            // Each case accepts only some destinations; an unlisted one throws DownloadException,
            // except in FAILED, which ignores anything but WAITING.
            switch (getState(info)) {
                case UNKNOWN:
                    // Only a start can act on an unknown task: ADD is dispatched, then the task is
                    // queued for the polling thread.
                    if (dest == TaskState.WAITING) {
                        listener.dispatch(MessageCode.ADD, info);
                        waitingQueue.offer(info);
                    } else {
                        throw new DownloadException("unsupported task control: UNKNOWN->" + dest, 1);
                    }
                    break;
                case WAITING:
                    if (dest == TaskState.PAUSED) {
                        listener.dispatch(MessageCode.PAUSE, info);
                        // Added to pausedTasks before it leaves the queue, so getState, which
                        // checks the queue first, sees WAITING and then PAUSED, never UNKNOWN in
                        // between.
                        pausedTasks.add(info);
                        waitingQueue.remove(info);
                    } else if (dest == TaskState.CANCELED) {
                        listener.dispatch(MessageCode.CANCEL, info);
                        waitingQueue.remove(info);
                    } else {
                        throw new DownloadException("unsupported task control: WAITING->" + dest, 1);
                    }
                    break;
                case COMPLETED:
                    if (dest == TaskState.CANCELED) {
                        listener.dispatch(MessageCode.CANCEL, info);
                        completedTasks.remove(info);
                    } else if (dest == TaskState.WAITING) {

                        // Re-queues a finished task so it downloads again, then drops it from
                        // completedTasks.
                        listener.dispatch(MessageCode.ADD, info);
                        waitingQueue.offer(info);
                        completedTasks.remove(info);
                    } else {
                        throw new DownloadException("unsupported task control: COMPLETED->" + dest, 1);
                    }
                    break;
                case BEFORE:
                    // BEFORE to RUNNING, RUNNING to AFTER and AFTER to COMPLETED are accepted as
                    // no-ops; cancel and pause go to the live DownloadTask, and a repeat start is
                    // only logged.
                    if (dest == TaskState.RUNNING) {
                    } else if (dest == TaskState.CANCELED) {
                        //对于已经在运行的任务进行其他操作
                        runningTasks.get(info).cancel();
                    } else if (dest == TaskState.PAUSED) {
                        runningTasks.get(info).pause();
                    } else if (dest == TaskState.WAITING) {
                        LogHelper.warn("the task is running, ignore the new task!" + info.url);
                    } else {
                        throw new DownloadException("unsupported task control: BEFORE->" + dest, 1);
                    }
                    break;
                case RUNNING:
                    if (dest == TaskState.AFTER) {
                    } else if (dest == TaskState.CANCELED) {
                        //对于已经在运行的任务进行其他操作
                        runningTasks.get(info).cancel();
                    } else if (dest == TaskState.PAUSED) {
                        runningTasks.get(info).pause();
                    } else if (dest == TaskState.WAITING) {
                        LogHelper.warn("the task is running, ignore the new task!" + info.url);
                    } else {
                        throw new DownloadException("unsupported task control: RUNNING->" + dest, 1);
                    }
                    break;
                case AFTER:
                    if (dest == TaskState.COMPLETED) {
                    } else if (dest == TaskState.CANCELED) {
                        //对于已经在运行的任务进行其他操作
                        runningTasks.get(info).cancel();
                    } else if (dest == TaskState.PAUSED) {
                        runningTasks.get(info).pause();
                    } else if (dest == TaskState.WAITING) {
                        LogHelper.warn("the task is running, ignore the new task!" + info.url);
                    } else {
                        throw new DownloadException("unsupported task control: AFTER->" + dest, 1);
                    }
                    break;
                case FAILED:
                    // A failed task can only be restarted; any other destination is ignored
                    // without a FAIL message.
                    if (dest == TaskState.WAITING) {
                        listener.dispatch(MessageCode.ADD, info);
                        waitingQueue.offer(info);
                    }
                    break;
                case PAUSED:
                    if (dest == TaskState.WAITING) {
                        // Resuming dispatches RESUME rather than ADD, and queues before removal,
                        // in the same order as WAITING to PAUSED.
                        listener.dispatch(MessageCode.RESUME, info);
                        waitingQueue.offer(info);
                        pausedTasks.remove(info);
                    } else if (dest == TaskState.CANCELED) {
                        listener.dispatch(MessageCode.CANCEL, info);
                        pausedTasks.remove(info);
                    } else {
                        throw new DownloadException("unsupported task control: PAUSED->" + dest, 1);
                    }
                    break;
                case SILENT:
                    // SILENT is the only state that frees a slot: each accepted destination
                    // removes the task from runningTasks and decrements activeCount, letting the
                    // polling thread submit the next one.
                    if (dest == TaskState.COMPLETED) {
                        completedTasks.add(info);
                        runningTasks.remove(info);
                        activeCount.getAndDecrement();
                    } else if (dest == TaskState.CANCELED) {
                        runningTasks.remove(info);
                        activeCount.getAndDecrement();
                    } else if (dest == TaskState.PAUSED) {
                        pausedTasks.add(info);
                        runningTasks.remove(info);
                        activeCount.getAndDecrement();
                    } else if (dest == TaskState.FAILED) {
                        runningTasks.remove(info);
                        activeCount.getAndDecrement();
                    } else {
                        throw new DownloadException("unsupported task control: SILENT->" + dest, 1);
                    }
            }
        } catch (DownloadException e) {
            // Unsupported moves end here as a FAIL message carrying the exception; nothing is
            // thrown to the caller.
            listener.dispatch(MessageCode.FAIL, info, e);
        }
    }
}
