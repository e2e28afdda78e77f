package com.tormeren.duobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.branonex.valbevia.api.ApiStatistic;
import com.tormeren.duobao.ui.main.review.ViewTrafficManagerActivityTest;
import com.dratetia.support.ad.business.service.MixedNormalService;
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
    private Backend backend;
    /** The actions that are links in a text, by their index. */
    private final java.util.Map<Integer, ClickableSpan> links = new java.util.HashMap<>();
    private final java.util.Map<WebView, String> pagesRun = new java.util.WeakHashMap<>();

    @Test
    public void run() throws Exception {
        backend = new Backend();
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
        AnalyticsAgent.host = backend.url("api");
        ApiStatistic.Companion.setHost(backend.url("statistic").replaceAll("/$", ""));
        System.setProperty("backend.host", backend.url("api"));
        if (Boolean.getBoolean("review")) {
            // -Dreview=true: the server's config puts this build in review mode, with the phone's usage figures
            ViewTrafficManagerActivityTest.installStats();
            ViewTrafficManagerActivityTest.reviewMode(backend, RuntimeEnvironment.getApplication());
        }
        try {
            browse();
            out.println("analytics events at the server: " + backend.analytics());
        } finally {
            ViewTrafficManagerActivityTest.removeStats();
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
        // the main screen binds the feed-ad cache's service, whose binder starts the cache
        Intent mixed = new Intent(app, MixedNormalService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(mixed, mixed.getComponent(),
                Robolectric.setupService(MixedNormalService.class).onBind(null));
        // frames come as the clock moves (settle moves it), so an endless animation can't hold the looper
        ShadowChoreographer.setPaused(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(start(launch));
        Activity current = stack.get(0).get();
        int toasts = 0;
        while (current != null) {
            settle(0);
            if (runPages(current.getWindow().getDecorView())) {
                settle(300);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean inDialog = dialog != null && dialog.isShowing();
            View root = inDialog ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            String name = current.getClass().getSimpleName() + (inDialog ? " (dialog)" : "");
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.println("toast: " + text(ShadowToast.getLatestToast()));
            }
            out.println("== " + name);
            List<View> actions = new ArrayList<>();
            links.clear();
            show(root, actions, "  ");
            addLinks(root, actions);
            save(root, name);
            for (int i = 0; i < actions.size(); i++) {
                View action = actions.get(i);
                out.println("[" + (i + 1) + "] " + (links.containsKey(i) ? "link " + link(action, links.get(i))
                        : action instanceof EditText ? "field " + name(action) + ": \""
                        + ((EditText) action).getText() + "\" (" + (i + 1) + "=text types into it)" : label(action)));
            }
            out.println("[w] wait a second  [s] scroll down  [b] back  [h] home and back  [r] open the app again  [q] quit");
            String line = in.readLine();
            if (line == null || line.trim().equals("q")) {
                break;
            }
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.equals("w")) {
                settle(1000);
            } else if (line.equals("s")) {
                scroll(root);
            } else if (line.equals("r")) {
                // the user leaves the app and opens it again from the launcher
                stack.get(stack.size() - 1).pause().stop();
                stack.forEach(ActivityController::destroy);
                stack.clear();
                stack.add(start(launch));
                current = stack.get(0).get();
            } else if (line.equals("h")) {
                // the user goes to the home screen and comes back to the app: the top screen stops, then restarts
                ActivityController<? extends Activity> shown = stack.get(stack.size() - 1);
                shown.pause().stop();
                settle(1000);
                shown.restart().resume();
            } else if (line.equals("b")) {
                // the back key as a device sends it: down and up to the window on top
                long now = SystemClock.uptimeMillis();
                root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            } else {
                try {
                    int index = Integer.parseInt(eq < 0 ? line : line.substring(0, eq)) - 1;
                    View action = actions.get(index);
                    if (links.containsKey(index)) {
                        links.get(index).onClick(action);   // a link in a text, as a tap on its words
                    } else if (eq < 0) {
                        action.performClick();
                    } else {
                        ((EditText) action).setText(line.substring(eq + 1));
                    }
                } catch (RuntimeException e) {
                    out.println("no such action: " + line);
                }
            }
            settle(300);
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // the covered screen pauses, the new one comes up, then the covered one stops
                top.pause();
                stack.add(start(next));
                if (stack.get(stack.size() - 1).get().isFinishing()) {
                    top.resume();   // it finished in onCreate, so it never covered the screen
                } else {
                    top.stop();
                }
            } else if (current.isFinishing()) {
                // back to the screen below, as the system does when one finishes: the closing one pauses, the
                // one below restarts, gets its result and resumes, then the closing one stops
                top.pause();
                for (int i = stack.size() - 2; i >= 0; i--) {
                    if (!stack.get(i).get().isFinishing()) {
                        ActivityController<? extends Activity> below = stack.get(i).restart();
                        try {
                            shadowOf(below.get()).receiveResult(current.getIntent(), shadowOf(current).getResultCode(),
                                    shadowOf(current).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // the screen below did not start it for a result
                        }
                        below.resume();
                        break;
                    }
                }
                top.stop();
            }
            for (ActivityController<? extends Activity> screen : new ArrayList<>(stack)) {
                if (screen.get().isFinishing()) {
                    screen.destroy();
                    stack.remove(screen);
                }
            }
            current = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            if (current == null) {
                out.println("== the app closed");
            }
        }
    }

    /**
     * Runs the main looper for the given real time, moving its clock a frame at a time (never ahead of
     * real time, as the stand-in server answers in real time), so animations draw without holding it.
     */
    private void settle(long millis) throws InterruptedException {
        for (long i = 0; i <= millis / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // an activity that finishes in onCreate is not started, as on a device
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).create();
        return screen.get().isFinishing() ? screen : screen.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** Scrolls the tallest view on the screen that can scroll down, so that the rows below come up. */
    private void scroll(View root) {
        View list = scrollable(root, null);
        if (list == null) {
            out.println("nothing to scroll");
        } else {
            list.scrollBy(0, list.getHeight());
        }
    }

    private View scrollable(View view, View tallest) {
        if (view.getVisibility() != View.VISIBLE) {
            return tallest;
        }
        if (view.canScrollVertically(1) && (tallest == null || view.getHeight() > tallest.getHeight())) {
            tallest = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tallest = scrollable(((ViewGroup) view).getChildAt(i), tallest);
            }
        }
        return tallest;
    }

    /**
     * Robolectric's WebView runs no script: a page newly loaded in a web view on the screen is read
     * from the stand-in server, its text printed and its script's bridge calls (`call('...')`, which
     * go to location.href) handed to the page's WebViewClient, as a browser hands them on.
     */
    private boolean runPages(View view) throws java.io.IOException {
        boolean ran = false;
        if (view instanceof WebView && view.getVisibility() == View.VISIBLE) {
            WebView web = (WebView) view;
            String loaded = shadowOf(web).getLastLoadedUrl();
            Uri url = Uri.parse(loaded == null ? "" : loaded);
            String served = url.getHost() == null ? null : backend.url(url.getHost());
            if (served != null && !loaded.equals(pagesRun.put(web, loaded))) {
                try (java.io.InputStream in = new java.net.URL(served + url.getPath().replaceFirst("^/", "")
                        + (url.getEncodedQuery() == null ? "" : "?" + url.getEncodedQuery())).openStream()) {
                    String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    out.println("(page) " + page.replaceAll("(?s)<script.*?</script>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                    Matcher call = Pattern.compile("call\\('([^']*)'\\)").matcher(page);
                    while (call.find()) {
                        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call.group(1));
                        ran = true;
                    }
                } catch (java.io.FileNotFoundException e) {
                    out.println("(page) not served: " + loaded);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ran |= runPages(((ViewGroup) view).getChildAt(i));
        }
        return ran;
    }

    /** A toast's text, or the texts in its own view (ToastWrapper's toasts). */
    private String text(Toast toast) {
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : toast.getView() == null ? "" : texts(toast.getView()).trim();
    }

    private String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Prints the visible texts, indented by depth, and collects the clickable views. */
    private void show(View view, List<View> actions, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(indent + ((TextView) view).getText());
        }
        if ((view.isClickable() || view instanceof EditText) && view.isEnabled()) {
            actions.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), actions, indent + " ");
            }
        }
    }

    /** Adds the links in the visible texts after the other actions. */
    private void addLinks(View view, List<View> actions) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                links.put(actions.size(), span);
                actions.add(view);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            addLinks(((ViewGroup) view).getChildAt(i), actions);
        }
    }

    private static String link(View view, ClickableSpan span) {
        Spanned text = (Spanned) ((TextView) view).getText();
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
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
        return "(" + name(view) + ")";
    }

    private String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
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
