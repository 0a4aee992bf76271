/*
 * Checks for an app update. `check` sends the version request through `RequestUtil`. The callback
 * compares the server's latest version with the installed `versionName`, segment by segment. A
 * newer version opens a dialog whose confirm button opens the download address. Only a check
 * started by a page reports "already latest" or errors.
 */
package com.galnerex.caidou.common.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galnerex.caidou.common.retrofit.RequestTypeEnum;
import com.galnerex.caidou.common.retrofit.RequestUtil;
import com.galnerex.caidou.entity.data.UpdateAppData;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * 检查更新：GET /system/version/latest，比已安装版本新时弹出更新框，确定后打开下载地址
 */
public class UpdateAppManager {

    /**
     * Returns a new manager on every call. Managers hold no state between checks.
     */
    public static UpdateAppManager instance(Context context) {
        return new UpdateAppManager();
    }

    /** 有新版本时提示 */
    public void checkNewVersion(Activity activity) {
        check(activity, false);
    }

    /** 由页面主动检查：没有新版本时也告诉用户 */
    public void checkNewVersionFromActivity(Activity activity) {
        check(activity, true);
    }

    /**
     * `tellLatest` controls whether the user hears about an up-to-date app or a failed request.
     * Automatic checks stay silent in both cases.
     */
    private void check(Activity activity, boolean tellLatest) {
        RequestUtil request = RequestUtil.newInstance();
        // The callback must be assigned before `sendUpdateAppVersion`, which reports through it.
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<Object>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object data) {
                // The cast requires this request to deliver an `UpdateAppData`. Any other type
                // throws `ClassCastException`.
                UpdateAppData update = (UpdateAppData) data;
                if (isNewer(update.getLatest_version(), installedVersion(activity))) {
                    // The positive button opens `getDown_url` in whatever app handles
                    // `ACTION_VIEW`.
                    DialogUtils.createStandardDialog(activity, "发现新版本 " + update.getLatest_version(),
                            update.getDescription(), "以后再说", "立即更新", null, (dialog, which) ->
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDown_url()))));
                } else if (tellLatest) {
                    ToastUtils.showShort(activity, "已是最新版本");
                }
            }

            @Override
            public void onFaild(String error) {
                if (tellLatest) {
                    ToastUtils.showShort(activity, error);
                }
            }
        };
        request.sendUpdateAppVersion();
    }

    private static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With "0" as the installed version, any latest version that has a positive segment
            // counts as newer.
            return "0";
        }
    }

    /** 按点分的数字逐段比较，如 1.3.10 比 1.3.9 新 */
    private static boolean isNewer(String latest, String installed) {
        // Missing segments count as 0, so "2" against "2.0" is equal and returns false. A
        // non-numeric segment makes `Integer.parseInt` throw `NumberFormatException`.
        String[] latestParts = latest.split("\\.");
        String[] installedParts = installed.split("\\.");
        for (int i = 0; i < Math.max(latestParts.length, installedParts.length); i++) {
            int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
            int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
            if (latestPart != installedPart) {
                return latestPart > installedPart;
            }
        }
        return false;
    }
}
