package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tormeren.duobao.ad.video.PreCpcCollector;
import com.tormeren.duobao.utils.captcha.CaptchaPrompt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.crash2.CrashFileUtil;

import backend.StandInServer;

/**
 * The captcha start-up installs the crash reporter; a crash of the captcha code is written to a
 * file, and the next start-up uploads it to the report server (the stand-in) and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    @Rule
    public final StandInServer backend = new StandInServer();

    @After
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        CrashFlags.reporting = false;
        CrashContext.appContext = null;
    }

    @Test
    public void aCaptchaCrashIsUploadedOnTheNextStart() throws Exception {
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreCpcCollector collector = new PreCpcCollector((value, continuation) -> null, activity, null);
        collector.showTdCaptcha(activity, new CaptchaPrompt.SecondaryPrompt("请完成验证"), null);

        RuntimeException crash = new RuntimeException("boom in cn.tongdun.captcha");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn.get());
        File[] files = new File(CrashFileUtil.getCrashDir(activity)).listFiles();
        assertEquals(1, files.length);

        CrashFlags.reporting = false;  // the next start of the app
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        collector.showTdCaptcha(activity, new CaptchaPrompt.SecondaryPrompt("请完成验证"), null);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(t) && !t.isDaemon()) t.join(10_000);
        }

        List<String[]> reports = backend.reports("bugly/errorupload/v1");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0)[2], reports.get(0)[2].startsWith("java.lang.RuntimeException: boom in cn.tongdun.captcha"));
        assertFalse(files[0].exists());
    }
}
