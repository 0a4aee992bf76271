// Stand-in for Countly analytics (ly.count.android.sdk.Countly): the Countly SDK and its server are not
// served. Events are written to the log; the device id is made once per run.
package ly.count.android.sdk;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class Countly {
    private static final Countly INSTANCE = new Countly();
    private final String deviceId = UUID.randomUUID().toString();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public String getDeviceID() {
        return deviceId;
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
        Log.i("Countly", key + " x" + count + " " + segmentation);
    }
}
