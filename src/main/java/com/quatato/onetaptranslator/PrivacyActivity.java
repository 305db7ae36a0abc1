/*
 * Displays the privacy policy from an HTML file bundled in the app's assets in a WebView with
 * JavaScript enabled; the back button simply delegates to onBackPressed.
 */
package com.quatato.onetaptranslator;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {
    ImageView backButton;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        backButton=findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.webView = findViewById(R.id.wvprivacy);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("file:///android_asset/SampleStudio_Privacy_Policy.html");


    }
}
