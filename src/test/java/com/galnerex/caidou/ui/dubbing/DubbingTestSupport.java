package com.galnerex.caidou.ui.dubbing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnerex.caidou.AppTestSupport;
import com.galnerex.caidou.R;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the dubbing tests: a seeded user logs in, Wi-Fi, the downloader and the microphone are there. */
final class DubbingTestSupport {

    static void login(String mobile, String password) {
        AppTestSupport.startApp();
        AppTestSupport.login(mobile, password);
        AppTestSupport.bindDownloader();
        Application app = RuntimeEnvironment.getApplication();
        // the pages the login opened
        shadowOf(app).clearNextStartedActivities();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric's media player knows no media: every clip and take plays for 1.1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1100, 0));
    }

    static String nextStartedName(Activity activity) {
        return AppTestSupport.nextStarted(activity).getComponent().getClassName();
    }

    /** Lays a list out tall enough to bind all its items. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    static void clickItem(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Video info of a video, then 去配音: the intent of the dubbing screen, with both files downloaded. */
    static Intent goDubbing(String videoKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingInfoActivity.class)
                .putExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY, videoKey);
        ActivityController<DubbingInfoActivity> controller = Robolectric.buildActivity(DubbingInfoActivity.class, intent).setup();
        DubbingInfoActivity info = controller.get();
        AppTestSupport.waitFor(() -> info.findViewById(R.id.go_dubbing).hasOnClickListeners());
        info.findViewById(R.id.go_dubbing).performClick();
        Intent next = AppTestSupport.nextStarted(info);
        // Leaving the page: it stops listening to the app-wide downloader.
        controller.pause().stop().destroy();
        return next;
    }
}
