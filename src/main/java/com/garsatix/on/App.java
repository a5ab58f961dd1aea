/*
 * Application subclass that sets up process-wide services once per process start, before any
 * activity runs. onCreate applies the saved language, the saved day or night mode, a VM policy,
 * the global ImageLoader, xUtils, the Facebook SDK and the BLE manager, in that order.
 * attachBaseContext installs MultiDex first, so classes in secondary dex files can load during
 * onCreate. The ImageLoader and BleManager singletons configured here are shared, so their
 * settings apply wherever getInstance is used.
 */
package com.garsatix.on;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.clj.fastble.BleManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LanguageUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.SPUtils;

import org.xutils.x;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initLanguageType();
        setDayOrNight();
        initStrictMode();
        initImageLoader();
        x.Ext.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        initBleManager();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 设置不带检测项的 VM 策略
     */
    private void initStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 设置日夜模式
     */
    private void setDayOrNight() {
        int myPid = android.os.Process.myPid();
        String processName = AppUtils.getProcessName(getApplicationContext(), myPid);
        // Only the process whose name equals the package name sets the night mode; any other
        // process of the app returns here.
        if (!TextUtils.equals(processName, getPackageName())) return;

        boolean isDay = SPUtils.isDayMode(getApplicationContext());
        if (isDay) {
            // 日间模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            // 夜间模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    private void initImageLoader() {
        // Default options for displayImage calls that pass none: no memory or disk caching,
        // scaling to the exact target size, and RGB_565 bitmaps at 2 bytes per pixel instead of 4.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                //图片是否缓存到内存中
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                //是否使用EXIF
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)

                .cacheOnDisk(false)
                .build();

        // Uses 3 threads at priority NORM_PRIORITY - 2 = 3, and LIFO loads the newest requests
        // first. The 2 MB LRU cache (2097152 bytes) and the 100 MB disk cache (100 × 1024 × 1024)
        // only serve calls whose options turn caching on.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(defaultOptions)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(104857600)  //100 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(1024 * 1024 * 2))
                .memoryCacheSize(1024 * 1024 * 2)

                .threadPoolSize(3)
                .build();

        //Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 获取UMeng AppKey、channel
     */
    private void initUMeng() {
        // Both values are fetched through AppUtils and only logged.
        final String appkey = AppUtils.getMetaData(this, "umeng_appkey");
        final String channel = AppUtils.getMetaData(this, "umeng_channel");

        LogUtils.i("umeng_appkey:" + appkey + ",umeng_channel:" + channel);
    }

    private void initLanguageType() {
        // The saved language type defaults to an empty string when none was stored and is passed
        // on unchanged.
        final String languageType = (String) SPUtils.getParam(this, AppConstant.SP_LANGUAGE_TYPE, "");
        LanguageUtils.changeAppLanguage(this, languageType);
    }

    private void initBleManager() {
        BleManager.getInstance().init(this);
        // After init, the chained setters allow up to 5 reconnects 5000 ms apart, a 30000 ms (30
        // s) connect timeout and a 5000 ms timeout per operation.
        BleManager.getInstance()
                //设置是否输出打印
                .enableLog(false)
                //设置重连次数和重连间隔
                .setReConnectCount(5, 5000)
                //设置连接超时时间
                .setConnectOverTime(30000)
                //设置操作超时时间
                .setOperateTimeout(5000);
    }
}
