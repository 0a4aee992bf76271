/*
 * Sets up process-wide services when the app starts, in a fixed order. Preferences are initialized
 * before the saved app-info address is read. Storage paths, image loading, downloader, router,
 * network receiver and evaluation engine follow. The application also receives engine callbacks,
 * acting only on readiness.
 */
package com.galnerex.caidou.core.base;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.c.e_2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.BuildConfig;
import com.galnerex.caidou.core.AppConfigure;
import com.galnerex.caidou.common.engine.EngineManager;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.SharedPreferencesUtilsManager;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.liulishuo.filedownloader.FileDownloader;

import org.json.JSONObject;

/**
 * 应用入口：初始化存储、图片加载、下载器、网络状态监听，读出 app-info 地址设置
 */
public class BaseApplication extends Application implements EngineManager.SingCallBack {

    /**
     * Assigned first in `onCreate`, so `getInstance` returns null before then.
     */
    private static BaseApplication sInstance;

    /** 评测引擎已就绪 */
    public static boolean engineOnReady;

    /** 评测引擎，页面共用 */
    public static EngineManager sEngineManager;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        // Must run before any `SharedPreferencesUtilsManager` read, including the one on the next
        // line.
        SharedPreferencesUtilsManager.init(this);
        // Falls back to the build default when nothing is saved. `CaidouConfig` copies this value
        // the first time it loads.
        AppConstants.APP_INFO_URL = SharedPreferencesUtilsManager.readDebugInfoURL(BuildConfig.APP_INFO_URL);
        AppConfigure.ROOT_PATH = getFilesDir().getAbsolutePath();
        AppConfigure.TEMP_PATH = getCacheDir().getAbsolutePath();
        AppConfigure.cacheDirs = new String[]{getCacheDir().getAbsolutePath()};
        Fresco.initialize(this);
        FileDownloader.setup(this);
        ARouter.init(this);
        // The receiver gets connectivity broadcasts only while this process runs.
        registerReceiver(new XSNetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sEngineManager = new EngineManager(this);
        // The callback is registered before `initEngine`, so a ready signal raised during
        // initialization still arrives.
        sEngineManager.addSingCallBack(this);
        sEngineManager.initEngine();
    }

    @Override
    public void onReadyComplete() {
        // Set only here and never reset in this class.
        engineOnReady = true;
    }

    /**
     * The remaining engine callbacks are accepted but have no effect at the application level.
     */
    @Override
    public void onResult(JSONObject jsonObject) {
    }

    @Override
    public void onError(String errorCode, String des) {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onEnd(e_2 end) {
    }
}
