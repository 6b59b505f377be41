// Stand-in for the AdColony SDK (not served by any registry here), under the names the app uses:
// configure, then request interstitials; no network, no real ad.
package d.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static boolean configured;

    /** Configures the SDK with the app and zone ids. */
    public static void a(Context context, String appId, String zoneId) {
        configured = true;
    }

    /** Requests an interstitial: once configured, the listener gets a new one after this call returns. */
    public static void a(String zoneId, final l_2 listener) {
        if (!configured) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.c(new k_2());
            }
        });
    }
}
