package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.quatato.onetaptranslator.Service.FloatingViewService;
import com.quatato.onetaptranslator.settings.TranslationFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Starts the app as a device would; each test starts a fresh process, the app's static state included. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void startProcess() {
        app = RuntimeEnvironment.getApplication();
        // As on a device, frames come only as time passes: the splash's endless zoom would
        // otherwise keep the looper from ever going idle.
        ShadowChoreographer.setPaused(true);
        // A device creates the manifest's providers at process start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        HomeActivity.exitRequested = false;
        HomeActivity.skipAppOpenAd = false;
        HomeActivity.instance = null;
        FloatingViewService.pendingClipText = null;
        CropActivity.resultText = null;
        TranslationFragment.imageBitmap = null;
    }

    /** Brings up the activity that the app started last, which must be of the given class. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
