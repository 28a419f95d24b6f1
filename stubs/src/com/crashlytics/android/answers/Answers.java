/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers), an analytics service that
 * can't be reached here: each custom event is written to the log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
