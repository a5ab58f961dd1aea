/* Stand-in for the Testin crash reporter (cn.testin.analysis.bug), a service that is not here:
 * only the calls the app makes; it reports nothing. */
package cn.testin.analysis.bug;

import android.app.Activity;
import android.view.MotionEvent;

public final class BugOutApi {
    private BugOutApi() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
