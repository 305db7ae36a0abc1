/*
 * Shows text passed in the "texttrans" extra in an editable field, with share and copy actions, a
 * banner ad and an interstitial loaded at start. Back, from the button or the system, shows a
 * non-cancelable dialog for one second. It then clears the field and relaunches HomeActivity if
 * that screen is not currently resumed. Finally it shows the interstitial if one has loaded and
 * finishes. While the interstitial is on screen, FloatingViewService's floating view is hidden,
 * and it is shown again when the ad is dismissed.
 */
package com.quatato.onetaptranslator;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quatato.onetaptranslator.Service.FloatingViewService;

public class EditActivity extends AppCompatActivity {
    EditText editText;
    ImageView shareButton,copyButton,backButton;
    String logTag = "Full_ads";
    private AdView adView;
    private FrameLayout adViewContainer;
    /**
     * Null until the asynchronous load started in onCreate succeeds, and null again after a failed
     * load; showInterstitial skips showing in both cases.
     */
    private InterstitialAd interstitialAd;
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 720 px at density 2.0 gives a 360 dp banner width.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    public void onBackPressed() {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Showing ads...");
        pd.setCancelable(false);
        pd.show();
        Handler handler = new Handler();
        // The one-second delay keeps the dialog on screen before the ad and finish, and the user
        // cannot dismiss the dialog in the meantime.
        handler.postDelayed( () -> {
                    dismissDialogAndGoHome(pd);
                },  //the time is in miliseconds
                1000);


    }

    private void onBackClicked(View v) {
        onBackPressed();
    }


    private void dismissDialogAndGoHome(ProgressDialog pd) {
        pd.dismiss();
        editText.setText("");
        // HomeActivity sets instance on create or resume and clears it in onPause, so null means
        // it is not in front and must be started; CLEAR_TOP closes any activities above an
        // existing instance in the task.
        if(HomeActivity.instance==null){
            Intent intent = new Intent(this,HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // Called before finish(), while this activity can still serve as the host for the ad.
        showInterstitial();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Started first so the interstitial has as much time as possible to load before the user
        // goes back.
        loadInterstitial();
        adViewContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adViewContainer.addView(adView);
        loadBannerAd();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The later call replaces the earlier one, so ADJUST_RESIZE is the mode in effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editText=findViewById(R.id.edittext);
        // The launching intent must supply the "texttrans" extra.
        String text=getIntent().getExtras().getString("texttrans");
        editText.setText(text);
        // Puts the cursor after the last character.
        editText.setSelection(editText.getText().length());

        shareButton=findViewById(R.id.share_btn);
        shareButton.setOnClickListener(v -> {
            shareText(v);
        });

        copyButton=findViewById(R.id.copy_btn);
        copyButton.setOnClickListener(v -> {
            copyText(v);
        });


        backButton=findViewById(R.id.back_btn);
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });
    }
    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void shareText(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        // Shares the field's current, possibly edited, contents rather than the original extra.
        sendIntent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
        startActivity(Intent.createChooser(sendIntent, "Share Using"));
    }

    private void copyText(View v) {

        Toast.makeText(this,"Text Copied",Toast.LENGTH_SHORT).show();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clipboard entry; the copied value is the field's current
        // text.
        ClipData clip = ClipData.newPlainText("text copied", editText.getText().toString());
        clipboard.setPrimaryClip(clip);
    }

    private void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial) , adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(logTag, loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        EditActivity.this.interstitialAd = interstitialAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });
    }


    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {

            interstitialAd.show(this);
            // The overrides below hide the floating view in onAdShowedFullScreenContent() and make
            // it visible again in onAdDismissedFullScreenContent().
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // floatingView is static on the service, so these calls reach it without a
                    // service reference.
                    FloatingViewService.floatingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.

                }

                @Override
                public void onAdShowedFullScreenContent() {

                    FloatingViewService.floatingView.setVisibility(View.GONE);

                }
            });

        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");

        }

    }
}
