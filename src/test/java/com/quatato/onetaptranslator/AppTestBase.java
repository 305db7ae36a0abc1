package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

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

    /** The intent of the activity that the app started last, which must be of the given class. */
    protected Intent started(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Brings up the activity that the app started last, which must be of the given class, and lays it out. */
    protected <T extends Activity> T follow(Class<T> expected) {
        T activity = Robolectric.buildActivity(expected, started(expected)).setup().get();
        idleFor(100);
        return activity;
    }

    /** Brings up Home on the given tab. */
    protected HomeActivity openHome(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleFor(100);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(tab);
        return home;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
