/*
 * Tests EditActivity and PrivacyActivity. EditActivity is started with a translation in
 * "texttrans" and the text is then edited; share and copy must use the edited text, not the extra,
 * and back must finish it and start HomeActivity. PrivacyActivity's WebView must load the bundled
 * HTML asset, and that asset must exist and contain "Privacy Policy".
 */
package com.quatato.onetaptranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;

public class EditPrivacyTest extends AppTestBase {
    @Test
    public void editShowsTranslationSharesAndCopiesItsTextAndBackGoesHome() {
        Intent intent = new Intent(app, EditActivity.class).putExtra("texttrans", "La casa es grande");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditText text = edit.findViewById(R.id.edittext);
        assertEquals("La casa es grande", text.getText().toString());

        text.setText("La casa");
        edit.findViewById(R.id.share_btn).performClick();
        // The started activity carries the send intent as its EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("La casa", share.getStringExtra(Intent.EXTRA_TEXT));
        edit.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("La casa", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        edit.findViewById(R.id.back_btn).performClick();
        // A second of main-looper time lets any posted or delayed work from the back button run
        // before the checks.
        idleFor(1000);
        assertTrue(edit.isFinishing());
        started(HomeActivity.class);
    }

    @Test
    public void privacyLoadsTheBundledPage() throws IOException {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.wvprivacy);
        assertEquals("file:///android_asset/SampleStudio_Privacy_Policy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open("SampleStudio_Privacy_Policy.html")) {
            assertTrue(new String(in.readAllBytes()).contains("Privacy Policy"));
        }
    }
}
