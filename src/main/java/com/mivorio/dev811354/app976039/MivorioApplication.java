/*
 * Stores the application in a static field during onCreate; getInstance returns null before that.
 */
package com.mivorio.dev811354.app976039;

import android.app.Application;

/**
 * Keeps the running application, so that classes without a context of their own can reach one.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Content providers are created before Application.onCreate, so they cannot use
        // getInstance from their own onCreate.
        instance = this;
    }

    public static MivorioApplication getInstance() {
        return instance;
    }
}
