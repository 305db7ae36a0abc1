/*
 * Tests Home's tab 2, the settings tab. Its rate, share, more and privacy buttons must start, in
 * turn, the Play Store page, a send chooser whose text holds the store link, the developer page,
 * and PrivacyActivity. Tutorial must set fromsetting in the "canshow" preferences, start
 * TutorialActivity and finish Home. The clipboard switch must refuse to turn on, with a toast,
 * while onoff is false, and must turn cliponoff on once onoff is true.
 */
package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.quatato.onetaptranslator.Util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rateShareMoreAndPrivacyStartTheirIntents() {
        HomeActivity home = openHome(2);
        home.findViewById(R.id.rate_btn).performClick();
        // The settings rate button opens a rating dialog; its own rate button starts the store
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_btn).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.quatato.onetaptranslator", nextStarted().getDataString());

        home.findViewById(R.id.share_btn).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.quatato.onetaptranslator"));

        home.findViewById(R.id.more_btn).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", nextStarted().getDataString());

        home.findViewById(R.id.privacy_btn).performClick();
        started(PrivacyActivity.class);
    }

    @Test
    public void tutorialOpensTheTutorialFromSettings() {
        HomeActivity home = openHome(2);
        home.findViewById(R.id.tutorial_btn).performClick();
        // A second of looper time passes before the checks, so posted or delayed work from the
        // click has run.
        idleFor(1000);
        assertTrue(PreferenceUtil.getBoolean(app, "canshow", "fromsetting", false));
        started(TutorialActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void clipboardOptionNeedsTheFloatingButtonOn() {
        SwitchCompat clipboardSwitch = openHome(2).findViewById(R.id.clipboardservice);
        clipboardSwitch.setPressed(true);
        clipboardSwitch.performClick();
        assertFalse(clipboardSwitch.isChecked());
        assertEquals("Start home screen service to use this option", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtil.getBoolean(app, "servicecheck", "cliponoff", false));

        // Writes the flag directly without starting the service; the stored value alone lets the
        // next click turn the option on.
        PreferenceUtil.putBoolean(app, "servicecheck", "onoff", true);
        clipboardSwitch.performClick();
        assertTrue(PreferenceUtil.getBoolean(app, "servicecheck", "cliponoff", false));
    }
}
