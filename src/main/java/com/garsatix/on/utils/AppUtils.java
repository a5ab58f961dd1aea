/*
 * Static helpers with no shared fields, in groups. Language tests compare LanguageUtils' code for
 * the current locale. Stored values go through SPUtils so the language and version code can be
 * checked against the last run. Pixel and dp conversion uses display density. Keyboard, settings,
 * store, mail and restart helpers start system services or intents. Status bar, outline and
 * notification helpers adjust views and windows. Request signing builds a sorted query string and
 * hashes it with MD5 or SHA-1 through one digest routine.
 */
package com.garsatix.on.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.bean.LanguageType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * App-wide helpers: process and package info, locale tests, sizes, keyboard, system screens,
 * request signing.
 */
public class AppUtils {

    public static String getProcessName(Context context, int pid) {
        // For this process on API 28+ the name comes straight from Application. Otherwise the
        // running-process list is scanned for the pid, giving null when there is no
        // ActivityManager, no list or no match.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }

    // <meta-data> value of the application in the manifest, null when absent
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData == null || metaData.get(key) == null) return null;
            // String.valueOf turns a non-string value into text, so an integer 5 in the manifest
            // comes back as "5".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /* ---------------- 语言 ---------------- */

    // The app's language code of the context's locale: cn, hk, jp, de, pl or en
    public static String getLocaleLanguage(Context context) {
        return LanguageUtils.getLanguageByLocale(context);
    }

    public static boolean isZhRCN(Context context) {
        // The test compares LanguageUtils' app code, so it depends on how that class maps the
        // locale.
        return LanguageType.CN.getLanguage().equals(getLocaleLanguage(context));
    }

    public static boolean isZhHKCN(Context context) {
        return LanguageType.HK.getLanguage().equals(getLocaleLanguage(context));
    }

    // Any Chinese locale, simplified or traditional
    public static boolean isZh(Context context) {
        // The raw locale language is checked instead of the app code, so this is true for both the
        // cn and hk cases.
        return "zh".equalsIgnoreCase(getLocale(context).getLanguage());
    }

    public static boolean isJa(Context context) {
        return LanguageType.JP.getLanguage().equals(getLocaleLanguage(context));
    }

    public static boolean isDe(Context context) {
        return LanguageType.DE.getLanguage().equals(getLocaleLanguage(context));
    }

    public static boolean isPL(Context context) {
        return LanguageType.PL.getLanguage().equals(getLocaleLanguage(context));
    }

    private static Locale getLocale(Context context) {
        // This reads the configuration's single locale field.
        return context.getResources().getConfiguration().locale;
    }

    // Stores the current language as the one the app runs with
    public static void setLocaleLanguage(Context context) {
        SPUtils.setParam(context, AppConstant.SP_LANGUAGE_CHANGED, getLocaleLanguage(context));
    }

    // True when the language differs from the stored one; with none stored, the current one is stored
    public static boolean isLanguageChanged(Context context) {
        String stored = (String) SPUtils.getParam(context, AppConstant.SP_LANGUAGE_CHANGED, "");
        // An empty string means nothing has been stored yet. The first call stores the current
        // language and reports no change.
        if (stored.isEmpty()) {
            setLocaleLanguage(context);
            return false;
        }
        return !stored.equals(getLocaleLanguage(context));
    }

    /* ---------------- 尺寸 ---------------- */

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest for positive input. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // At density 2.75, 100 px gives 36.36 + 0.5, which truncates to 36.
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    public static int getPhoneW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /* ---------------- 设备信息 ---------------- */

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // True once after each change of the version code (and on the first run)
    public static boolean isAppUpgrade(Context context) {
        int version = getAppVersion(context);
        // On the first run the stored 0 differs from the real code, so this returns true and saves
        // it. If the version code reads as 0, it equals the default and nothing is stored.
        int stored = (int) SPUtils.getParam(context, AppConstant.SP_APP_VERSION, 0);
        if (stored == version) return false;
        SPUtils.setParam(context, AppConstant.SP_APP_VERSION, version);
        return true;
    }

    /* ---------------- 键盘 ---------------- */

    public static void showKeyboard(Context context, View view) {
        if (view == null) return;
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is used, so any view attached to the window can close the keyboard.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /* ---------------- 跳转 ---------------- */

    // 应用详情设置页
    public static void goDetailsSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page. NEW_TASK lets a non-activity context
        // start it.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 应用市场，没有市场时提示
    public static void goToMarket(Context context) {
        // The market: scheme is handled by installed store apps; with none installed a toast is
        // shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.doShowToast(context, R.string.can_not_app_store);
        }
    }

    // 打开邮件应用
    public static void sendEmail(Context context) {
        // mailto: with no address limits the chooser to mail apps; the subject is the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("sendEmail:" + e.getMessage());
        }
    }

    // Restarts the app: the activity opens in a new task and this process ends
    public static void doRestartApp(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TASK together with NEW_TASK drops the old back stack. killProcess then discards
        // all in-memory state of this process.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    /* ---------------- 界面 ---------------- */

    // Transparent status bar; dark icons in day mode, light icons at night
    public static void setStatusBarTrans(Activity activity, boolean isDay) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        if (isDay) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setClipViewCornerRadius(View view, final int radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Width and height are read from the view on each call, so the rounded outline
                // follows size changes; the radius is in pixels.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    // Posts on channel "1", which MainActivity creates
    public static void showNotification(Context context, String title, String content) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        // A small icon is required, so an icon of 0 falls back to a system drawable.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // The fixed id 1 makes each call replace the previous notification.
        nm.notify(1, builder.build());
    }

    /* ---------------- 签名 ---------------- */

    // Keys ascending, "key=value" joined with "&", MD5 of the UTF-8 bytes in lower-case hex
    public static String createSign(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // TreeMap sorts the keys, so {b=2, a=1} becomes "a=1&b=2" before hashing. A null value
            // becomes "null". A null or empty map hashes "". A null key makes TreeMap throw.
            for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
                if (sb.length() > 0) sb.append("&");
                sb.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()));
            }
        }
        return digest("MD5", sb.toString());
    }

    // SHA-1 of the UTF-8 bytes in lower-case hex
    public static String encryptToSHA(String str) {
        // A null input is hashed as the empty string.
        return digest("SHA-1", str == null ? "" : str);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking gives 0..255, so each byte becomes exactly two digits, such as 10 becoming
            // "0a" and -1 becoming "ff".
            for (byte b : bytes) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so the exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
