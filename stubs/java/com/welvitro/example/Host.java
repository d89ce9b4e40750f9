// The host's part: what a device would do around the library. It starts the example activity with the agent
// inside, hands the stand-in controller service to the agent's bind, sends the controller's messages and waits
// (bounded) for the answers, and acts as the user's finger and keyboard.
package com.welvitro.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.welvitro.androidagent.service.ControllerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Host {
    public static final long WAIT_MS = 5000;
    public final ControllerService service;
    public final ActivityController<ExampleActivity> controller;
    public final ExampleActivity activity;

    public Host() {
        service = Robolectric.setupService(ControllerService.class);
        Intent bind = new Intent(ControllerService.ACTION).setPackage("com.welvitro.androidagent");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.welvitro.androidagent", ControllerService.class.getName()), service.onBind(bind));
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        waitFor(WAIT_MS, service::isBound);
    }

    /** Runs the main looper for a while; true once the condition holds, false when the time is up. */
    public static boolean waitFor(long ms, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The answer under this id, or null when none came in time. */
    public byte[] await(int id, long ms) {
        waitFor(ms, () -> service.answer(id) != null);
        return service.answer(id);
    }

    /** Sends an XML command and answers its text, or null. */
    public String command(String xml) {
        return text(await(service.sendCommand(xml), WAIT_MS));
    }

    public static String text(byte[] answer) {
        return answer == null ? null : new String(answer, StandardCharsets.UTF_16LE);
    }

    /** A command with a target and typed parameters, each given as "type=value". */
    public static String xml(String name, int uid, int objClass, String... params) {
        StringBuilder s = new StringBuilder("<request><command name=\"" + name + "\"/>");
        if (objClass >= 0) {
            s.append("<target object_uid=\"").append(uid).append("\" objClass=\"").append(objClass).append("\"/>");
        }
        s.append("<params>");
        for (int i = 0; i < params.length; i++) {
            int eq = params[i].indexOf('=');
            s.append("<param order=\"").append(i).append("\" type=\"").append(params[i], 0, eq)
                    .append("\" value=\"").append(escape(params[i].substring(eq + 1))).append("\"/>");
        }
        return s.append("</params></request>").toString();
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The view with this tag, in the topmost window that has one; "TAG:N" is that view's child N; a tag that no view
     * carries names the view showing that text in the topmost window (e.g. a drop-down or menu item).
     */
    public View view(String tag) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        int colon = tag.lastIndexOf(':');
        if (colon > 0 && tag.substring(colon + 1).matches("\\d+")) {
            return ((ViewGroup) view(tag.substring(0, colon))).getChildAt(Integer.parseInt(tag.substring(colon + 1)));
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewWithTag(tag);
            if (found != null) {
                return found;
            }
        }
        ArrayList<View> shown = new ArrayList<>();
        roots.get(roots.size() - 1).findViewsWithText(shown, tag, View.FIND_VIEWS_WITH_TEXT);
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The object id of the view with that tag, as the agent's GetChilds answers give it (objectUid). */
    public int uid(String tag) {
        return uid(view(tag));
    }

    public int uid(View view) {
        return com.welvitro.testing.ObjectCacheHolder.getCache().retain(view);
    }

    /** A finger's touch down and up at the centre of the view, dispatched through its window. */
    public void tap(String tag) {
        press(tag, 0.5f, 0.5f, 0);
    }

    /**
     * A finger held for a while (long enough, a long press) at a point of the view given as fractions of its width
     * and height, dispatched through its window.
     */
    public void press(String tag, float fx, float fy, long holdMs) {
        View target = view(tag);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        touch(target.getRootView(), at[0] + target.getWidth() * fx, at[1] + target.getHeight() * fy, holdMs);
    }

    /** The device's menu key, through the activity's window. */
    public void menuKey() {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0));
        decor.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0));
        waitFor(100, () -> false);
    }

    public void touch(float x, float y, long holdMs) {
        touch(activity.getWindow().getDecorView(), x, y, holdMs);
    }

    private void touch(View decor, float x, float y, long holdMs) {
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(holdMs, 10)));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(decor, 400);
        waitFor(50, () -> false);
    }

    /**
     * Lets time pass as the screen draws the window frame by frame: a list performs its item click once the pressed
     * state is over, and scrolls (a number picker's wheel) move on as they are drawn.
     */
    private static void frames(View root, long ms) {
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(screen);
        }
    }

    /** The keys that type the text, sent through the window to the focused view. */
    public void keys(String text) {
        View decor = activity.getWindow().getDecorView();
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            decor.dispatchKeyEvent(event);
        }
        waitFor(50, () -> false);
    }

    /** The readable UTF-16LE strings inside recorded bytes, in order. */
    public static String readable(byte[] data) {
        StringBuilder out = new StringBuilder();
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < data.length; ) {
            if (data[i] >= 0x20 && data[i] < 0x7f && data[i + 1] == 0) {
                run.write(data[i]);
                i += 2;
                continue;
            }
            if (run.size() >= 3) {
                out.append(out.length() > 0 ? " | " : "").append(run.toString());
            }
            if (run.size() == 0) {
                i++;
            }
            run.reset();
        }
        if (run.size() >= 3) {
            out.append(out.length() > 0 ? " | " : "").append(run.toString());
        }
        return out.toString();
    }
}
