/*
 * Scans the tail of the system ANR traces file and keeps a rolling window of the main thread's
 * last ten stack lines. Once a stack line matches a registered report entry, the window is turned
 * into a report. writeReport adds SIM, network and version fields, selects an upload key from the
 * report type and hands the text to the upload path. submitTask runs periodic uploads on a shared
 * executor, using caches held through weak references. The scan state lives in static fields
 * shared by all callers and is reset at the start of each collectAnrTraces call, so scans must not
 * overlap.
 */
package diag;

import android.content.Context;
import android.os.Build;

import com.loc.b_2;
import com.loc.h_2;
import com.loc.i_2;
import com.loc.k_2;
import com.loc.p_2;
import com.loc.q0_2;
import com.loc.s0_2;
import com.loc.s_2;
import com.loc.t_2;
import com.loc.u0_2;
import com.loc.v0_2;
import com.loc.w0_2;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;

/*
 资源跟踪收集器
 检测设备是否 ANR 并进行上报
 */
public class TraceCollector {

    // 默认缓存实例（弱引用）
    public static WeakReference<CacheEntry> sharedCache = null;
    // 备用缓存实例（弱引用）
    public static WeakReference<CacheEntry> fallbackCache = null;

    // ANR 日志行数合并指数
    public static int writeIndex = 0;
    // 是否找到指定行的标识
    public static boolean found = false;
    // 找到指定行后读取至最末尾记录行数
    public static int matchCount = 0;
    // 当前匹配的页面信息
    public static v0_2 matchedInfo = null;
    // 错误缓存集合
    public static String[] traceLines = new String[10];
    public static boolean enabled = true;

    /*
     检测设备是否 ANR 并进行上报
     */
    public static void collectAnrTraces(Context ctx) {
        // With no registered report entries there is nothing to match, so the traces file is never
        // opened.
        List<v0_2> list = ReportRegistry.getReportInfos();
        if (null == list || list.size() == 0) {
            return ;
        }
        // Reset so that a ring position, match or count left by an earlier scan does not leak into
        // this one.
        writeIndex = 0;
        found = false;
        matchCount = 0;
        matchedInfo = null;
        traceLines = new String[10];
        File logFile = new File("/data/anr/traces.txt");
        InputStream is = null;
        k_2 logReader = null;
        try {
            if (!logFile.exists()) {
                return ;
            }
            is = new FileInputStream(logFile);
            // 有可能文件很大，需要跳过几行
            final int maxLength = 1024 * 1000;
            // Only about the last 1,000,000 bytes are read. With 1,500,000 available, the first
            // 500,000 are skipped, and reading may start in the middle of a line.
            int length = is.available();
            if (length > maxLength) {
                is.skip(length - maxLength);
            }
            // The loop has no end-of-file test of its own. It ends on a break or on an exception,
            // EOFException among those caught below.
            logReader = new k_2(is, i_2.p);
            String strLine = "";
            boolean isMainStack = false;
            while (true) {
                strLine = logReader.q().trim();
                // A line containing "pid" starts a process block. Raw, untrimmed lines are then
                // skipped until the one beginning with "main" in quotes, and from there on lines
                // are collected.
                if (strLine.contains("pid")) {
                    while (!strLine.startsWith("\"main\"")) {
                        strLine = logReader.q();
                    }
                    isMainStack = true;
                }
                // The first blank line after the main thread header ends its stack.
                if (strLine.equals("") && isMainStack) {
                    break;
                }

                if (isMainStack) {
                    try {
                        if (writeIndex > 9) {
                            writeIndex = 0;
                        }
                        traceLines[writeIndex] = strLine;
                        writeIndex++;
                    } catch (Throwable e) {
                        b_2.h(e, "alg", "aDa");
                    }
                    // The check runs after storing and before counting. So a match on line L is
                    // followed by lines L+1 to L+6 being stored, and the break comes when line L+6
                    // arrives with matchCount at 5.
                    if (matchCount == 5) {
                        break;
                    }

                    if (!found) {
                        // 匹配各页面 classname 如果找到了标识位，记为 found
                        for (v0_2 info : list) {
                            // Entries are tried in list order, and the first whose d() matches the
                            // line is kept as matchedInfo.
                            found = ReportRegistry.matchesLine(info.d(), strLine);
                            if (found) {
                                matchedInfo = info;
                                break;
                            }
                        }

                    } else {
                        matchCount++;
                    }
                }

            }

        } catch (EOFException e) {

        } catch (FileNotFoundException e) {
            // file not exsit;
        } catch (Throwable t) {
            b_2.h(t, "alg", "getA");
        } finally {
            try {
                if (logReader != null) {
                    logReader.close();
                }
            } catch (Throwable t) {
                b_2.h(t, "alg", "getA");
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable t) {
                b_2.h(t, "alg", "getA");
            }
        }
        // Rebuilds the ring from oldest to newest: slots writeIndex to 9, then 0 to writeIndex-1.
        // With writeIndex 3 that is slots 3 to 9, then 0 to 2. Lines are joined with no separator,
        // and unfilled slots are appended as the text "null".
        if (found) {
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = writeIndex; i < 10; i++) {
                    if (i > 9) {
                        break;
                    }
                    sb.append(traceLines[i]);
                }

                for (int k = 0; k < writeIndex; k++) {
                    sb.append(traceLines[k]);
                }
            } catch (Throwable e) {
                b_2.h(e, "alg", "gLI");
            }

            String detail = sb.toString();
            // The report goes out as type 2 with classname "ANR", and only when an entry actually
            // matched.
            if (null != detail && !"".equals(detail) && matchedInfo != null) {
                writeReport(ctx, matchedInfo, 2, "ANR", detail);
            }
        }
    }

    /**
     * True only for a non-null entry whose c field equals 1.
     */
    public static boolean isValidInfo(v0_2 info) {
        return null != info && info.c == 1;
    }

    /**
     * The head is a list of quoted "key":"value" pairs with no surrounding braces. Each device
     * lookup has its own try block, so a failing lookup leaves its default, an empty string or -1,
     * instead of dropping the report.
     */
    public static void writeReport(final Context ctx, final v0_2 rinfo, final int type, final String classname, final String detail) {
        String timestamp = w0_2.b(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss:SSS");
        StringBuilder buffer = new StringBuilder();
        try {

            String iccid = "";
            try {
                iccid = s0_2.e(ctx);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            buffer.append("\"sim\":\"");
            buffer.append(iccid);
            buffer.append("\",\"sdkversion\":\"");
            buffer.append(rinfo.b());
            buffer.append("\",\"product\":\"");
            buffer.append(rinfo.a());
            buffer.append("\",\"ed\":\"");
            buffer.append(rinfo.c());

            buffer.append("\",\"nt\":\"");
            int nt = -1;
            try {
                nt = s0_2.h(ctx);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            buffer.append(nt);

            buffer.append("\",\"np\":\"");
            String np = "";
            try {
                np = s0_2.f(ctx);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            buffer.append(np);

            buffer.append("\",\"mnc\":\"");
            String mnc = "";
            // The IMSI is read only below API level 29. The mnc is taken from the characters at
            // index 3 and 4, so "12345..." gives "45", and it stays empty when the IMSI is shorter
            // than five characters.
            if (Build.VERSION.SDK_INT < 29) {
                try {
                    String imsi = s0_2.a(ctx);
                    if (imsi != null && imsi.length() >= 5) {
                        mnc = imsi.substring(3, 5);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            buffer.append(mnc);

            buffer.append("\",\"ant\":\"");
            int ant = -1;
            try {
                ant = s0_2.g(ctx);

            } catch (Throwable e) {
                e.printStackTrace();
            }
            buffer.append(ant);
            buffer.append("\"");

        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        String head = buffer.toString();


        try {
            q0_2.h(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // detail and classname are inserted as given, with no escaping, after the head, timestamp
        // and et fields.
        StringBuffer sb = new StringBuffer();
        sb.append(head);
        sb.append(",\"timestamp\":\"");
        sb.append(timestamp);
        sb.append("\",\"et\":\"");
        sb.append(type);
        sb.append("\",\"classname\":\"");
        sb.append(classname);
        sb.append("\",");
        sb.append("\"detail\":\"");
        sb.append(detail);
        sb.append("\"");


        String log = sb.toString();

        if (null != log && !"".equals(log)) {
            byte[] data;
            try {
                // If converting detail to bytes fails, an empty array is used, so the upload still
                // goes ahead.
                data = u0_2.d(detail);
            } catch (Throwable t) {
                t.printStackTrace();
                data = new byte[0];
            }

            String[] utilTable = w0_2.a;
            final String stripChar = "\n";
            final String strip = "<br/>";

            String b64Data = null;
            try {
                b64Data = w0_2.t(data);
            } catch (Throwable e) {
                ErrorReporter.log(e, "ut", "csb2h");
            }

            String uploadKey = "";
            // The report type selects the upload key: 1 gives "b", 2 gives "d" and 0 gives "c".
            // Any other type returns with nothing sent.
            if (type == 1) {
                Vector<v0_2> registry = ReportRegistry.reportInfos;
                uploadKey = "b";
            } else if (type == 2) {
                Vector<v0_2> registry = ReportRegistry.reportInfos;
                uploadKey = "d";
            } else if (type == 0) {
                Vector<v0_2> registry = ReportRegistry.reportInfos;
                uploadKey = "c";
            } else {
                return;
            }

            // The request is set up with the key, 1000, 4096000 and "1". A cipher chain is
            // attached only when the request has none.
            final UploadRequest request = s_2.a(null);
            s_2.b(ctx, request, uploadKey, 1000, 4096000, "1");
            if (request.cipher == null) {
                request.cipher = new CipherWrapper(new StreamWrapper(new BufferWrapper(new h_2())));
            }

            try {
                // Newlines in the log become "<br/>" before the text goes through w0_2.k. Any
                // exception here is swallowed, so a failed upload never reaches the caller.
                p_2.b(b64Data, w0_2.k(log.replaceAll(stripChar, strip)), request);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * The task runs on the b_2.j() executor. Its body locks on TraceCollector.class, so two
     * uploads never set up their requests at the same time.
     */
    public static void submitTask(final Context context, final CacheEntry cache, final String tag) {

        ExecutorService pool = b_2.j();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (TraceCollector.class) {
                        final UploadRequest request = s_2.a(null);
                        s_2.b(context, request, tag, 1000, 4096000, "1");
                        request.cache = cache;
                        if (request.configRequest == null) {
                            // The ConfigRequest is built only once per request. The long string
                            // literal is passed to t_2 together with the device model, the OS
                            // release and values from q0_2 and s0_2.
                            request.configRequest = new ConfigRequest(new t_2(context, new RequestParams(), new StreamWrapper(new BufferWrapper(new h_2())), "QImtleSI6IiVzIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiZGl1IjoiJXMiLCJhZGl1IjoiJXMiLCJwa2ciOiIlcyIsIm1vZGVsIjoiJXMiLCJhcHBuYW1lIjoiJXMiLCJhcHB2ZXJzaW9uIjoiJXMiLCJzeXN2ZXJzaW9uIjoiJXMi", q0_2.g(context), s0_2.B(context),
                                    s0_2.A(context), q0_2.d(context), android.os.Build.MODEL, q0_2.b(context), q0_2.e(context), android.os.Build.VERSION.RELEASE));
                        }
                        // 3,600,000 ms is one hour.
                        request.interval = 3600000;
                        p_2.a(request);
                    }


                } catch (Throwable l) {
                    b_2.h(l, "lg", "pul");
                }
            }
        });
    }

    /**
     * Returns nothing. It recreates the one-hour "hKey" TimedCache if the weak reference was
     * cleared, then submits an upload tagged "d", the same key writeReport uses for ANR reports.
     */
    public static void getDefaultCache(final Context context) {
        if (sharedCache == null || sharedCache.get() == null) {
            sharedCache = new WeakReference<CacheEntry>(new TimedCache(context, 60 * 60 * 1000, "hKey", new KeyStore(context)));
        }
        // The runnable captures this strong reference, which keeps the cache reachable while the
        // task is pending.
        final CacheEntry cache = sharedCache.get();
        Vector<v0_2> registry = ReportRegistry.reportInfos;
        submitTask(context, cache, "d");
    }

    /**
     * Works like getDefaultCache, but with a separate "gKey" cache and the tag "b", the key
     * writeReport uses for type 1.
     */
    public static void getBackupCache(final Context context) {
        if (fallbackCache == null || fallbackCache.get() == null) {
            fallbackCache = new WeakReference<CacheEntry>(new TimedCache(context, 60 * 60 * 1000, "gKey", new KeyStore(context)));
        }
        final CacheEntry cache = fallbackCache.get();
        Vector<v0_2> registry = ReportRegistry.reportInfos;
        submitTask(context, cache, "b");

    }
}
