/*
 * Tests HomeActivity's tab icons and its back-press rating prompt. Tabs are selected in the order
 * 1, 2, 0, and each time only the selected tab may use its pressed drawable. The first back press
 * opens a rating dialog instead of finishing. "Later" stores laterbl = 1 and lets the next back
 * finish with exitRequested set. "Rate" stores ratebl = 1, opens the app's Play Store page, and
 * makes later back presses finish at once.
 */
package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {
    private static final int[] PRESSED = {R.drawable.home_presed, R.drawable.translate_presed, R.drawable.setting_presed};
    private static final int[] UNPRESSED = {R.drawable.home_unpresed, R.drawable.translate_unpresed, R.drawable.setting_unpresed};

    @Test
    public void eachSelectedTabAloneShowsItsPressedIcon() {
        HomeActivity home = openHome(0);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The order starts away from tab 0, which is selected at first, so every tab goes through
        // both states.
        for (int selected : new int[]{1, 2, 0}) {
            tabs.getTabAt(selected).select();
            for (int i = 0; i < 3; i++) {
                Drawable icon = tabs.getTabAt(i).getIcon();
                assertEquals(i == selected ? PRESSED[i] : UNPRESSED[i], shadowOf(icon).getCreatedFromResId());
            }
        }
    }

    @Test
    public void firstBackAsksForRatingAndLaterLetsTheNextBackExit() {
        HomeActivity home = openHome(0);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.later_btn).performClick();
        assertEquals(1, rateus().getInt("laterbl", 0));
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(HomeActivity.exitRequested);
    }

    @Test
    public void rateOpensTheStorePageAndNoDialogComesAgain() {
        HomeActivity home = openHome(0);
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_btn).performClick();
        assertEquals(1, rateus().getInt("ratebl", 0));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.quatato.onetaptranslator", store.getDataString());

        // A fresh Home still finishes on the first back, so ratebl is read from preferences rather
        // than kept in the activity.
        home = openHome(0);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private SharedPreferences rateus() {
        return app.getSharedPreferences("rateus", 0);
    }
}
