/*
 * Tests SplashActivity and TutorialActivity. The splash starts nothing before three seconds. After
 * that it opens the tutorial on the first run and Home on later runs, and it opens Home at once
 * when exitRequested is set. The tutorial has five pages walked by next and previous; previous is
 * hidden on the first page and skip on the last. Next on the last page, or skip, finishes the
 * tutorial and opens Home. Back opens Home only when fromsetting is true, and it clears that flag.
 */
package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quatato.onetaptranslator.Util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTutorialTest extends AppTestBase {
    @Test
    public void splashOpensTutorialOnFirstRunThenHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(2900);
        // At 2.9 seconds nothing has been started yet; the next 100 ms reach the three-second
        // mark.
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(100);
        started(TutorialActivity.class);
        // A second splash in the same test treats the first run as done and opens Home instead of
        // the tutorial.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(3000);
        started(HomeActivity.class);
    }

    @Test
    public void splashOpensHomeAtOnceAfterExit() {
        HomeActivity.exitRequested = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // No idle call follows, so Home must be started during setup itself.
        started(HomeActivity.class);
    }

    @Test
    public void nextAndPreviousWalkThePagesAndFinishOpensHome() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.viewPager);
        View previous = tutorial.findViewById(R.id.previous_btn);
        View next = tutorial.findViewById(R.id.next_btn);
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        previous.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, previous.getVisibility());
        // Four clicks from page 0 reach page 4, the last page.
        for (int i = 0; i < 4; i++) {
            next.performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.GONE, tutorial.findViewById(R.id.skip_btn).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        next.performClick();
        assertTrue(tutorial.isFinishing());
        started(HomeActivity.class);
    }

    @Test
    public void skipOpensHome() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.skip_btn).performClick();
        assertTrue(tutorial.isFinishing());
        started(HomeActivity.class);
    }

    @Test
    public void backOpensHomeOnlyWhenOpenedFromSettings() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        // Without fromsetting, back only finishes the tutorial and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        PreferenceUtil.putBoolean(app, "canshow", "fromsetting", true);
        tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.onBackPressed();
        started(HomeActivity.class);
        // The read uses true as its default, so a false result shows the key is stored as false,
        // not merely absent.
        assertFalse(PreferenceUtil.getBoolean(app, "canshow", "fromsetting", true));
    }
}
