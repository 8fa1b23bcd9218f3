package com.ixlerel.dev728180.app1045354;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Robolectric as the app's host: starts the launcher activity as Android does, and lets the
 * photos that load in the background arrive.
 */
final class AppHost {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the manifest's launcher intent, so the host follows whatever activity the app
        // declares.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, as a real launch does.
        return Robolectric.buildActivity(activity, launcher).setup();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Returns quietly on timeout, leaving the caller's assertions to fail.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // The sleep gives background decodes time to finish before the looper delivers their
            // results.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
