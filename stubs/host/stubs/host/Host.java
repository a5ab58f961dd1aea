/*
 * The host's part, written for this project: under Robolectric it plays the phone that runs the
 * app. It starts the backend replacement and points the app's base-URL setting at it, launches
 * activities, lets time pass on the main looper while background requests finish, drawing the
 * screen's frames as it goes, follows the
 * activities the app starts and finishes (handing results back to their callers, starting a new
 * process when the app ends its own), answers its permission prompts as a user who taps Allow,
 * runs the services it starts, and lets a user (the start command's script, or a test) tap, type
 * and read the screen on top, dialogs included. It holds none of the app's logic.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

public final class Host {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** The app's running services, with the id of their latest start. */
    private static final Map<ServiceController<? extends Service>, Integer> services = new HashMap<>();
    private static int startId;
    public static BackendServer server;
    /** The frame the screen is drawn into at each idle step (kept while the screen's size stays). */
    private static Bitmap frame;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend replacement on a free loopback port and points the app at it. */
    public static BackendServer startBackend(File dataFileOrNull) {
        return startBackend(0, dataFileOrNull);
    }

    /** Starts the backend replacement on this loopback port (0: a free one) and points the app at it. */
    public static BackendServer startBackend(int port, File dataFileOrNull) {
        server = BackendServer.start(port, dataFileOrNull);
        SPUtils.setParam(app(), AppConstant.SP_BASE_URL, server.baseUrl());
        return server;
    }

    public static void stop() {
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        stack.clear();
        requestCodes.clear();
        endServices();
        frame = null;
        if (server != null) server.stop();
        server = null;
        // The process ends with the host: the app's database helper singleton goes with it, and the
        // user whose report was shown.
        com.garsatix.on.db.DbHelper.instance = null;
        UserPrf.setCurrentID("");
        UserPrf.setCurrentName("");
        // So do its background threads: each start's Facebook install report waits for ever on a
        // Play services binder this phone lacks, and would fill the AsyncTask pool in a few runs.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("AsyncTask #")) t.interrupt();
        }
    }

    /**
     * The app ended its process (Process.killProcess, System.exit): its screens die with it, a new
     * process creates the Application again, and the screen the app asked for on its way out, if
     * any, comes up.
     */
    public static void newProcess() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        stack.clear();
        requestCodes.clear();
        endServices();
        app().onCreate();
        if (next != null) app().startActivity(next);
        idle(300);
    }

    /** Starts an activity as the launcher or another app would, and makes it the screen on top. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent).setup();
        stack.add(c);
        idle(300);
        return c.get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    /** The activity on top of the app's stack. */
    public static Activity current() {
        follow();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets ms of app time pass in steps, waiting for the app's background work (HTTP requests) to
     * post back, and follows the activities started and finished meanwhile. Each step ends with a
     * frame, as on a phone: the screen is drawn, so views scroll and settle (computeScroll).
     */
    public static void idle(long ms) {
        long step = 50;
        for (long t = 0; t <= ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            awaitRequests();
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            services(step);
            draw();
        }
    }

    /**
     * Runs the services the app starts (its own, declared in its manifest) as Android would: each
     * is created once and every start goes to its onStartCommand (an IntentService handles it on
     * its own thread); one that stopped itself after its latest start is destroyed. While one
     * runs, app time keeps pace with real time, in which its thread waits.
     */
    @SuppressWarnings("unchecked")
    private static void services(long step) {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (next.getComponent() == null || !app().getPackageName().equals(next.getComponent().getPackageName())) continue;
            try {
                String name = app().getPackageManager().getServiceInfo(next.getComponent(), 0).name;
                ServiceController<? extends Service> c = null;
                for (ServiceController<? extends Service> s : services.keySet()) if (s.get().getClass().getName().equals(name)) c = s;
                if (c == null) c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
                services.put(c, ++startId);
                c.withIntent(next).startCommand(0, startId);
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                System.out.println("[host] not a service of the app: " + next);
            }
        }
        services.entrySet().removeIf(e -> {
            ShadowService s = shadowOf(e.getKey().get());
            if (!s.isStoppedBySelf() || s.getStopSelfId() != e.getValue()) return false;
            e.getKey().destroy();
            return true;
        });
        if (services.isEmpty()) return;
        try {
            Thread.sleep(step);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The process ends: so do its services (destroyed, a running DFU is aborted). */
    private static void endServices() {
        for (ServiceController<? extends Service> c : services.keySet()) c.destroy();
        services.clear();
    }

    /** Draws the screen on top and the dialog over it into the frame, and returns the frame. */
    private static Bitmap draw() {
        if (stack.isEmpty()) return null;
        View root = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        if (frame == null || frame.getWidth() != w || frame.getHeight() != h) frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0);
        Canvas canvas = new Canvas(frame);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) d.getWindow().getDecorView().draw(canvas);
        return frame;
    }

    /** Waits in real time (10 s at the most) while the app's HTTP requests run on their threads. */
    private static void awaitRequests() {
        long end = System.currentTimeMillis() + 10000;
        do {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (requestRunning() && System.currentTimeMillis() < end);
    }

    private static boolean requestRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.garsatix.on.http.")) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(next);
                continue;
            }
            try {
                // An intent without a component goes to the app's activity that answers it (its intent filter).
                ResolveInfo info = next.getComponent() != null ? null : app().getPackageManager().resolveActivity(next, 0);
                String name = info != null ? info.activityInfo.name : next.getComponent().getClassName();
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                Activity caller = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
                int requestCode = caller == null ? -1 : requestCode(caller, next);
                if (caller != null) stack.get(stack.size() - 1).pause().stop();
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(next));
                if (requestCode >= 0) { // started for a result: the caller is known to it and gets its result
                    shadowOf(c.get()).setCallingActivity(caller.getComponentName());
                    requestCodes.put(c.get(), requestCode);
                }
                stack.add(c.setup());
            } catch (ClassNotFoundException | NullPointerException e) {
                System.out.println("[host] not an activity of the app: " + next);
            }
        }
        finishDone();
    }

    /**
     * Destroys every finishing activity of the stack, as Android does, not only the one on top;
     * the one below each gets its result. When the screen on top went, the one now on top comes back.
     */
    private static void finishDone() {
        int top = stack.size() - 1;
        boolean topGone = false;
        for (int i = top; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) continue;
            ActivityController<? extends Activity> done = stack.remove(i);
            if (i == top) done.pause().stop(); // the ones below were stopped when the next one came up
            done.destroy();
            topGone |= i == top;
            Integer requestCode = requestCodes.remove(done.get());
            if (requestCode != null && i > 0) {
                shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).start().resume();
            finishDone(); // it may finish as it comes back
        }
    }

    /**
     * The system's permission prompt over the screen on top: the user taps Allow for every
     * permission asked, and the screen gets its onRequestPermissionsResult as it comes back.
     */
    private static void allow(Intent prompt) {
        String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app()).grantPermissions(asked);
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause();
        shadowOf(top.get()).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length])); // all PERMISSION_GRANTED
        top.resume();
    }

    /** The request code the intent was started with (-1 for a plain start). */
    private static int requestCode(Activity any, Intent started) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(any).getNextStartedActivityForResult();
        } while (r != null && r.intent != started);
        return r == null ? -1 : r.requestCode;
    }

    /** The dialog showing over the current screen, if any. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /** The view with this id on the dialog showing, else on the current screen. */
    public static View view(int id) {
        Dialog d = dialog();
        View v = d != null ? d.getWindow().getDecorView().findViewById(id) : null;
        if (v == null && current() != null) v = current().getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalStateException("no view " + name(id) + " on " + current());
        return v;
    }

    /** Taps a view: as on a phone, a disabled view does not react. */
    public static void click(int id) {
        View v = view(id);
        reach(v);
        if (v.isEnabled()) { // pressed while the tap lands, as under a finger
            v.setPressed(true);
            v.performClick();
            v.setPressed(false);
        }
        idle(500);
    }

    /**
     * Scrolls the view into the window as a finger would; a view that cannot be seen there cannot be tapped.
     * A scroll can change the layout (a bar that shows once the page scrolls), so a view still out of
     * view after the layout has settled is scrolled to once more before it is judged.
     */
    private static void reach(View v) {
        android.graphics.Rect seen = new android.graphics.Rect();
        for (int tries = 0; tries < 2 && !(v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight()); tries++) {
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!v.isShown() || !v.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new IllegalStateException(name(v.getId()) + " is out of reach on " + current());
        }
    }

    /**
     * Taps the text shown (on the dialog showing, else on the screen): the nearest view around it
     * that acts on a tap, or the list row that holds it.
     */
    public static void clickText(String text) {
        Dialog d = dialog();
        View v = d != null ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null && current() != null) v = find(current().getWindow().getDecorView(), text);
        if (v == null) throw new IllegalStateException("no text " + text + " on " + current());
        reach(v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle(500);
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        idle(500);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle(100);
    }

    public static String text(int id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    /** The texts shown on the current screen and the dialog over it, one per line with the id. */
    public static String texts() {
        StringBuilder sb = new StringBuilder();
        if (current() != null) collect(current().getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(name(v.getId())).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static String name(int id) {
        try {
            return id > 0 ? app().getResources().getResourceEntryName(id) : "-";
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** While installed, the app's System.exit throws SecurityException("exit N") instead of ending the JVM. */
    public static final class ExitCatcher extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }

    /** Draws the current screen (and the dialog over it) into a PNG. */
    public static void screenshot(File png) throws Exception {
        current();
        Bitmap bitmap = draw();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
