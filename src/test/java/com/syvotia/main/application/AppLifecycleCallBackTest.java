/*
 * Checks that coming back to the main screen after a long enough absence reopens the splash as a
 * hot start, while a shorter one leaves the user where they were. The runner instruments
 * AppLifecycleCallBack so its System.currentTimeMillis() reads Robolectric's looper clock.
 * returnAfter moves MainActivity into the background, advances that clock, forgets earlier
 * activity starts and brings the activity back, so its result is only what the return itself
 * started.
 */
package com.syvotia.main.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syvotia.main.ui.MainActivity;
import com.syvotia.mvvmcomponent.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.time.Duration;

// Back to the main screen after some time in the background.
@RunWith(AppLifecycleCallBackTest.ClockRunner.class)
public class AppLifecycleCallBackTest {
    /** Instruments AppLifecycleCallBack, so its System.currentTimeMillis() follows the looper's clock. */
    public static class ClockRunner extends RobolectricTestRunner {
        public ClockRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Without this instrumentation the callback would read real wall time, and idleFor
            // would not change the absence it measures.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass(AppLifecycleCallBack.class.getName()).build();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Main screen shown, app in the background for the given time, main screen shown again. */
    private Intent returnAfter(Duration away) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // Runs what the stop posted and adds a fixed 750 ms, so the total time away is away plus
        // 750 ms: 30.75 s in one test, 29.75 s in the other, and the threshold lies between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        shadowOf(Looper.getMainLooper()).idleFor(away);
        // Drops the MainActivity start from setup, so a non-null result can only come from the
        // return.
        shadowOf(app).clearNextStartedActivities();
        main.restart().start().resume();
        // Null when the return started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void thirtySecondsAwayReopensTheSplashAsHotStart() {
        Intent splash = returnAfter(Duration.ofSeconds(30));
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("hotStart", false));
        // Masks out all other flags, so only these two are compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                splash.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Test
    public void shorterAbsenceStaysOnMain() {
        assertNull(returnAfter(Duration.ofSeconds(29)));
    }
}
