/*
 * Counts the AppOpenManager log line "Will show ad." to check two things. Returning HomeActivity
 * to the foreground after a second in the background shows one ad. Setting skipAppOpenAd before
 * such a return shows none and resets the flag to false.
 */
package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AppOpenAdTest extends AppTestBase {
    @Test
    public void adShowsOnReturnToForegroundUnlessSkipped() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idleFor(100);
        assertEquals(0, adsShown());
        home.pause().stop();
        idleFor(1000);
        home.restart().resume();
        idleFor(100);
        // The count covers the whole test, so 1 here and 1 again below means the skipped return
        // added no ad.
        assertEquals(1, adsShown());

        home.pause().stop();
        idleFor(1000);
        HomeActivity.skipAppOpenAd = true;
        home.restart().resume();
        idleFor(100);
        assertEquals(1, adsShown());
        assertFalse(HomeActivity.skipAppOpenAd);
    }

    private static long adsShown() {
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(log -> log.msg.equals("Will show ad.")).count();
    }
}
