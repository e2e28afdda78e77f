package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.ad.video.AdRewardClient;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.SignedInUser;
import com.tormeren.duobao.utils.InterstitialAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.crash2.CrashFileUtil;

/**
 * A reward video of a user whom the server's risk check flags asks for the Tongdun captcha, whose
 * start-up installs the crash reporter; a crash of the captcha code is written to a file, and the
 * captcha's start-up after the next start of the app uploads it to the report server (the stand-in)
 * and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
    }

    @After
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        CrashFlags.reporting = false;
        CrashContext.appContext = null;
        // the captcha stand-in never answers: the reward video it holds up ends with the test
        AdRewardClient.INSTANCE.setPrifLoading(false);
        InterstitialAdManager.INSTANCE.setAdsDisabled(false);
        user.stop();
    }

    @Test
    public void aCaptchaCrashIsUploadedOnTheNextStart() throws Exception {
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler platform = (t, e) -> passedOn.set(e);
        Thread.setDefaultUncaughtExceptionHandler(platform);
        user.backend.flagRisk(user.serverUser().getId());
        MainActivity main = user.openMain();
        LoggedInUser.await(() -> main.findViewById(R.id.mb_view) != null && main.findViewById(R.id.mb_view).isShown());
        main.findViewById(R.id.mb_view).performClick();
        LoggedInUser.await(() -> Thread.getDefaultUncaughtExceptionHandler() != platform);

        RuntimeException crash = new RuntimeException("boom in cn.tongdun.captcha");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn.get());
        File[] files = new File(CrashFileUtil.getCrashDir(main)).listFiles();
        assertEquals(1, files.length);

        // the next start of the app: no captcha set up yet, and no reward video under way
        CrashFlags.reporting = false;
        AdRewardClient.INSTANCE.setPrifLoading(false);
        main.findViewById(R.id.mb_view).performClick();
        LoggedInUser.await(() -> !files[0].exists());
        List<String[]> reports = user.backend.reports("bugly/errorupload/v1");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0)[2], reports.get(0)[2].startsWith("java.lang.RuntimeException: boom in cn.tongdun.captcha"));
    }
}
