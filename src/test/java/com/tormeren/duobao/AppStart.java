package com.tormeren.duobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import cn.branonex.valbevia.api.ApiStatistic;
import com.tormeren.duobao.walk.StepService;
import cn.branonex.analytics.AnalyticsAgent;
import service.ServiceLocator;

/**
 * The app's start command (see README): starts the launcher activity under Robolectric with the
 * app's manifest, Application and resources, against the stand-in server (stubs/backend) on
 * 127.0.0.1, prints what each screen shows, saves a screenshot of
 * each under target/screens/, and reads the next action from standard input. Not part of the test
 * run (pom.xml excludes it); run it with the README command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final PrintStream out = new PrintStream(new FileOutputStream(java.io.FileDescriptor.out), true,
            StandardCharsets.UTF_8);
    private int shot;

    @Test
    public void run() throws Exception {
        Backend backend = new Backend();
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
        AnalyticsAgent.host = backend.url("api");
        ApiStatistic.Companion.setHost(backend.url("statistic").replaceAll("/$", ""));
        System.setProperty("backend.host", backend.url("api"));
        try {
            browse();
        } finally {
            ServiceLocator.setBackendHost(null);
            backend.stop();
        }
    }

    private void browse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // the home tab binds the step service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> stack = new ArrayList<>();
        Activity current = start(launch);
        stack.add(current);
        while (current != null) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean inDialog = dialog != null && dialog.isShowing();
            View root = inDialog ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            String name = current.getClass().getSimpleName() + (inDialog ? " (dialog)" : "");
            out.println("== " + name);
            List<View> actions = new ArrayList<>();
            show(root, actions, "  ");
            save(root, name);
            for (int i = 0; i < actions.size(); i++) {
                out.println("[" + (i + 1) + "] " + label(actions.get(i)));
            }
            out.println("[w] wait a second  [b] back  [q] quit");
            String line = in.readLine();
            if (line == null || line.trim().equals("q")) {
                break;
            }
            line = line.trim();
            if (line.equals("w")) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                settle(1000);
            } else if (line.equals("b")) {
                if (inDialog) {
                    dialog.onBackPressed();
                } else {
                    current.onBackPressed();
                }
            } else {
                try {
                    actions.get(Integer.parseInt(line) - 1).performClick();
                } catch (RuntimeException e) {
                    out.println("no such action: " + line);
                }
            }
            settle(300);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                stack.add(current);
            } else if (current.isFinishing()) {
                // back to the screen below, as the system does when one finishes
                stack.removeIf(Activity::isFinishing);
                current = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (current == null) {
                    out.println("== the app closed");
                }
            }
        }
    }

    /** Runs the main looper for up to the given real time, so the stand-in server's answers arrive. */
    private void settle(long millis) throws InterruptedException {
        for (long i = 0; i < millis / 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Prints the visible texts, indented by depth, and collects the clickable views. */
    private void show(View view, List<View> actions, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(indent + ((TextView) view).getText());
        }
        if (view.isClickable() && view.isEnabled()) {
            actions.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), actions, indent + " ");
            }
        }
    }

    private String label(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = label(group.getChildAt(i));
                if (!text.startsWith("(")) {
                    return text;
                }
            }
        }
        return view.getId() == View.NO_ID ? "(" + view.getClass().getSimpleName() + ")"
                : "(" + view.getResources().getResourceEntryName(view.getId()) + ")";
    }

    private void save(View root, String name) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("\\W+", "_")));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("   (screenshot " + file + ")");
    }
}
