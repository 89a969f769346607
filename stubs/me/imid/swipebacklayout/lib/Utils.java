/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves:
 * makes the activity's window translucent so the page below shows while it slides away. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {

    public static void convertActivityToTranslucent(Activity activity) {
        // Below Android 11 this does nothing; the library also reaches older versions, through
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
