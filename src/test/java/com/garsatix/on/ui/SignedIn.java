package com.garsatix.on.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.Users;
import com.garsatix.on.MainActivity;
import com.garsatix.on.bean.User;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.SPUtils;

import org.json.JSONObject;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.host.Host;

/**
 * A user who signed up and signed in through the app's own HttpSend and started the app from its
 * launcher, and the few gestures the settings and help jobs need (wheels, lists, dialog buttons).
 */
final class SignedIn {
    static final String EMAIL = "ann@mail.test", PASSWORD = "secret1";

    private SignedIn() {
    }

    /** Signs in (see signIn) and starts the app from its launcher, which opens MainActivity. */
    static MainActivity start() {
        signIn();
        return launch();
    }

    static MainActivity launch() {
        Host.launch(WelActivity.class);
        Host.idle(2000);
        return (MainActivity) Host.current();
    }

    /** Signs up by email with a full profile and signs in as LoginActivity does. */
    static void signIn() {
        Host.startBackend(null);
        HttpSend http = HttpSend.getInstance();
        Users.register("ann");
        UserPrf.saveUserPassword(Host.app(), PASSWORD);
        User profile = new User();
        profile.setUserNick("Ann");
        profile.setGender("2");
        profile.setBirth("1990-05-17");
        profile.setHeight("170");
        profile.setWeight("60.5");
        Users.call(cb -> http.sendUserUpdate(Host.app(), profile, cb));
        UserPrf.saveUserInfo(Host.app(), new User(Users.call(cb -> http.sendUserDetail(Host.app(), cb)).optJSONObject("data")));
        SPUtils.setParam(Host.app(), AppConstant.SP_LOG_IN, true);
    }

    /** The stored account on the server. */
    static com.alibaba.fastjson.JSONObject account() {
        return Host.server.state().getJSONObject("users").getJSONObject(UserPrf.getUserID(Host.app()));
    }

    /** Opens the link of the last mail the backend sent, as the user's mail program would; the page's text. */
    static String openMail() throws IOException {
        com.alibaba.fastjson.JSONArray mails = Host.server.state().getJSONArray("mails");
        return page(mails.getJSONObject(mails.size() - 1).getString("url"));
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE / NEGATIVE) of the alert showing. */
    static void answer(int which) {
        press(which);
        Host.idle(500);
    }

    /** The tap of answer, without letting time pass after it. */
    static void press(int which) {
        Dialog d = Host.dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a wheel by the given number of items, as a finger drags it up (more) or down (less). */
    static void roll(int wheelId, int items) {
        View wheel = Host.view(wheelId);
        float step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics()) * 2.2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, MotionEvent.ACTION_MOVE, 10, 500 - step * items * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 500 - step * items, 0));
        Host.idle(1000);
    }

    /** A photo in the phone's pictures folder, where the image selector finds it. */
    static File photo() throws IOException {
        File dir = Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(dir, "me.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the first image the image selector lists. */
    static void pickFirstImage() {
        find(Host.current().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Host.idle(1000);
    }

    /** Drags a row of a sort list by its handle (R.id.sort_menu) down by the given number of rows (and half a row more, past the next one's edge). */
    static void drag(int recyclerId, int position, int rows) {
        RecyclerView list = (RecyclerView) Host.view(recyclerId);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View handle = row.findViewById(com.garsatix.on.R.id.sort_menu);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = row.getTop() + ((View) handle.getParent()).getTop() + handle.getTop() + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * (rows + 0.5f) * i / 20f, 0));
            Host.idle(50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + row.getHeight() * (rows + 0.5f), 0));
        Host.idle(500);
    }

    /** Taps a row of a list screen, or the view childId of that row when it is not 0. */
    static void tapRow(int recyclerId, int position, int childId) {
        View row = ((RecyclerView) Host.view(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        Host.idle(500);
    }

    /** The text of a page the app opened in a web view, fetched from its address (the page's own server). */
    static String page(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Passes the human check the way its web page reports a solved slider. */
    static void passRobotCheck() {
        ((com.garsatix.on.dialog.RobotDetectionDialog) ((androidx.fragment.app.FragmentActivity) Host.current())
                .getSupportFragmentManager().findFragmentByTag("input_text_dialog"))
                .getSlideData("{\"csessionid\":\"s1\",\"scene\":\"bind\",\"sig\":\"g1\",\"token\":\"t1\"}");
        Host.idle(1000);
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static <T> T find(Dialog d, Class<T> type) {
        return find(d.getWindow().getDecorView(), type);
    }
}
