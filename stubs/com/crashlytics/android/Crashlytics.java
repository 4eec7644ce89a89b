// Stand-in for the old Crashlytics SDK (not served): reports nothing; exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logged", throwable);
    }
}
