/*
 * Wraps android.util.Log so every debug line is tagged with the package name of the given context.
 */
package unnamed;

import android.content.Context;

public class Log {

    /** Writes a debug line tagged with the app's package name. */
    public static void debug(Context context, String message) {
        android.util.Log.d(context.getPackageName(), message);
    }
}
