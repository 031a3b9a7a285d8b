/*
 * Keeps the application context in a static field that is set when the Application is created, so
 * code that has no Context can fetch it through getAppContext.
 */
package com.talrira.mDoctorPhysician;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class MDoctorPhysician extends Application {

    /**
     * Works only after onCreate has stored the context; any call made earlier fails instead of
     * returning null.
     */
    public static final Context getAppContext() {

        if (context != null) {
            return context;
        } else {
            // Fails the same way as reading an uninitialized lateinit property.
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = this.getApplicationContext();
        context = applicationContext;
    }
}
