/*
 * Tests the floating button's switch on Home's first tab and the service's hand-off of the clip.
 * With overlay permission the switch starts the service and stores onoff true; rebuilding the tab
 * starts the service again, and a second click stops it. Without permission the switch opens the
 * system permission screen and stays off. A tap on the service's view, or a new clip while
 * cliponoff is on, must start HomeActivity with the skip-ad flag set, and Home must show the
 * translation tab holding the clip.
 */
package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.quatato.onetaptranslator.Service.FloatingViewService;
import com.quatato.onetaptranslator.Util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

public class FloatingButtonTest extends AppTestBase {
    private SwitchCompat openServiceSwitch() {
        return openHome(0).findViewById(R.id.floatingservice);
    }

    private boolean serviceOn() {
        return PreferenceUtil.getBoolean(app, "servicecheck", "onoff", false);
    }

    @Test
    public void switchStartsAndStopsTheServiceWithOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        SwitchCompat serviceSwitch = openServiceSwitch();
        serviceSwitch.performClick();
        // getNextStartedService takes the recorded start off the list, so the next check sees only
        // the start caused by rebuilding the tab.
        assertEquals(FloatingViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(serviceOn());

        // Builds a new Home whose fragment reads onoff as true and starts the service again.
        openServiceSwitch();
        assertEquals(FloatingViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Clicks the first Home's switch, which is still checked, so it turns off.
        serviceSwitch.performClick();
        assertEquals(FloatingViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(serviceOn());
    }

    @Test
    public void withoutOverlayPermissionSwitchOpensThePermissionScreenAndStaysOff() {
        ShadowSettings.setCanDrawOverlays(false);
        SwitchCompat serviceSwitch = openServiceSwitch();
        serviceSwitch.performClick();
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        assertEquals("package:com.quatato.onetaptranslator", permission.getDataString());
        assertFalse(serviceSwitch.isChecked());
        // No service start is recorded, because onSwitched starts the service only in its
        // permitted branch.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(serviceOn());
    }

    @Test
    public void tapTakesTheClipToTheTranslationTab() {
        Robolectric.buildService(FloatingViewService.class).create();
        copy("The house is big");
        // Copying alone starts nothing while cliponoff has its default value, false.
        assertNull(shadowOf(app).getNextStartedActivity());
        FloatingViewService.floatingView.performClick();
        assertTranslationTabShows("The house is big");
    }

    @Test
    public void withClipboardOptionOnANewClipGoesToTheTranslationTab() {
        PreferenceUtil.putBoolean(app, "servicecheck", "cliponoff", true);
        Robolectric.buildService(FloatingViewService.class).create();
        copy("The house is big");
        assertTranslationTabShows("The house is big");
    }

    private void copy(String text) {
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private void assertTranslationTabShows(String text) {
        // Checked before Home is brought up, since AppOpenAdTest finds the flag cleared after Home
        // resumes.
        assertTrue(HomeActivity.skipAppOpenAd);
        HomeActivity home = follow(HomeActivity.class);
        // Index 1 is the translation tab, and its input box must hold the copied text.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(text, ((EditText) home.findViewById(R.id.input_text)).getText().toString());
    }
}
