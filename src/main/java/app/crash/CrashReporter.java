/*
 * Acts as a thread's uncaught-exception handler that saves selected crashes to disk and then
 * passes every exception on. A crash is selected when CrashConfig forces it, or when the keyword
 * appears in the exception message or in any stack frame. Its stack trace is then written to a new
 * file in the directory given by CrashFileUtil, using CrashContext.appContext, which has to be set
 * before a crash arrives.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;

import crashconfig.CrashConfig;
import app.crash2.CrashFileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 拦截异常上报
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Handler called after the file step; when null, nothing runs after this one.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Thread.UncaughtExceptionHandler handler) {
        defaultHandler = handler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean match = false;
        if (CrashConfig.isForced()) { // 强制上报所有异常
            match = true;
        } else {
            // 判断异常信息中是否有关键字
            String message = e.getMessage();
            String keyword = CrashConfig.keyword;
            // The stack frames are searched only when the message is empty or lacks the keyword;
            // e.g. keyword "app.crash" matches a frame printed as
            // "app.crash.CrashUploader.run(...)".
            if (!TextUtils.isEmpty(message) && message.contains(keyword)) {
                match = true;
            } else {
                // 在堆栈中寻找关键字
                StackTraceElement[] elements = e.getStackTrace();
                for (StackTraceElement element : elements) {
                    if (element != null && element.toString().contains(keyword)) {
                        match = true;
                        break;
                    }
                }
            }
        }

        if (match) {
            // 将crash信息记录在本地文件中
            Context context = CrashContext.appContext;
            String crashDir = CrashFileUtil.getCrashDir(context);
            File file = new File(crashDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                File crashFile = CrashFileUtil.createCrashFile(context, CrashConfig.keyword);
                FileWriter writer = new FileWriter(crashFile);
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                PrintWriter printWriter = new PrintWriter(bufferedWriter);
                e.printStackTrace(printWriter);
                printWriter.flush();
                printWriter.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        // 抛给系统默认处理
        if (defaultHandler != null) {
            // Runs whether or not a file was written, so the usual crash handling still happens.
            defaultHandler.uncaughtException(t, e);
        }
    }
}
