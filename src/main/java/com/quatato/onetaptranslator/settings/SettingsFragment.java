/*
 * Builds the settings screen: a clipboard switch and rows for the tutorial, rating, sharing, more
 * apps and privacy. The switch saves "cliponoff" only when the user taps it while the "onoff"
 * service flag is on, and onResume reloads it from preferences. On devices whose MIUI version
 * string contains 10 or 11, the first such tap is turned into a trip to the MIUI permission editor
 * instead. The tutorial row loads an interstitial ad, waits one second behind a progress dialog,
 * then opens the tutorial, shows the ad if it has loaded, and finishes the host activity.
 */
package com.quatato.onetaptranslator.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quatato.onetaptranslator.PrivacyActivity;
import com.quatato.onetaptranslator.R;
import com.quatato.onetaptranslator.Service.FloatingViewService;
import com.quatato.onetaptranslator.TutorialActivity;
import com.quatato.onetaptranslator.Util.PreferenceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SettingsFragment extends Fragment {
    /**
     * Static so that onResume and the listeners reach the switch of the most recently created view.
     */
    public static SwitchCompat clipboardSwitch;

    /**
     * Null until a load succeeds, and reset to null when a load fails; showInterstitialAd checks
     * it before showing.
     */
    private InterstitialAd interstitialAd;
    String adTag = "Full_ads";

    /**
     * Filled by reflection in onCreateView and read by the clipboard switch listener.
     */
    private String miuiVersion;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_fragment, container, false);


        LinearLayout clipboard_layout = v.findViewById(R.id.clipboardservice_layout);

        // android.os.SystemProperties is a hidden class, so its get method is looked up and
        // invoked by reflection; any failure is caught silently and miuiVersion keeps its previous
        // value.
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            miuiVersion = (String) get.invoke(c, "ro.miui.ui.version.name");
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
        }


        // On Android 10 (Q) and newer the whole clipboard row is hidden, leaving the switch
        // unreachable there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            clipboard_layout.setVisibility(View.GONE);
        }

        clipboardSwitch = v.findViewById(R.id.clipboardservice);
        // The switch starts out matching the stored preference, which defaults to off.
        clipboardSwitch.setChecked(PreferenceUtil.getBoolean(getActivity(), "servicecheck", "cliponoff", false));


        clipboardSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {

                    // Only real taps pass this check, so the setChecked calls in this listener and
                    // in onResume do not write the preference back.
                    if (buttonView.isPressed()) {

                        if (PreferenceUtil.getBoolean(getActivity(), "servicecheck", "onoff", false))
                        {

                            // Checking for 10 or 11 as substrings also matches any other version
                            // name containing those digits.
                            if (miuiVersion.contains("11") || miuiVersion.contains("10")  )
                            {
                                SharedPreferences sharedPreferencesOnce = PreferenceManager.getDefaultSharedPreferences(getActivity());

                                boolean firstRun = sharedPreferencesOnce.getBoolean("FIRSTRUN1", true);

                                // FIRSTRUN1 defaults to true, so only the first tap on such a
                                // device goes to the permission screen; the switch is reset and
                                // nothing is saved, so the user has to tap again afterward.
                                if (firstRun) {

                                    clipboardSwitch.setChecked(false);

                                    SharedPreferences.Editor editor = sharedPreferencesOnce.edit();

                                    editor.putBoolean("FIRSTRUN1", false);

                                    // commit writes synchronously, so the flag is already stored
                                    // before the permission activity starts.
                                    editor.commit();


                                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                                    intent.putExtra("extra_pkgname", getActivity().getPackageName());
                                    startActivity(intent);

                                    Toast.makeText(getContext(), "Allow display popup windows while running in background permission to use this option", Toast.LENGTH_LONG).show();

                                } else {
                                    PreferenceUtil.putBoolean(getActivity(), "servicecheck", "cliponoff", isChecked);

                                }
                            }
                            else
                            {
                                PreferenceUtil.putBoolean(getActivity(), "servicecheck", "cliponoff", isChecked);

                            }

                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Start home screen service to use this option", Toast.LENGTH_SHORT).show();

                            // Resetting the switch here does not re-enter the saving branch,
                            // because the isPressed check fails for programmatic changes.
                            clipboardSwitch.setChecked(false);

                        }


                    }
                }
        );


        LinearLayout tutorial_btn = v.findViewById(R.id.tutorial_btn);

        tutorial_btn.setOnClickListener(view -> {
            // Create an ad request.

            loadInterstitialAd();

            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Showing ads...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The Handler is created on the main thread, so the delayed block runs on the UI
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(() ->
            {
                // The fragment may have left its activity within the delay, e.g. on rotation.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();

                // Sets the "canshow"/"fromsetting" flag before starting TutorialActivity.
                PreferenceUtil.putBoolean(getActivity(), "canshow", "fromsetting", true);
                startActivity(new Intent(getActivity(), TutorialActivity.class));

                // Shows the ad only if loading completed within the delay; a slower load just logs
                // that the ad was not ready.
                showInterstitialAd();

                getActivity().finish();

            }, 1000);


        });


        LinearLayout rate_btn = v.findViewById(R.id.rate_btn);

        rate_btn.setOnClickListener(view -> {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Uses the custom subratedialog layout with the window title removed; the dialog
            // closes only when its button is tapped or it is cancelled.
            dialog.setContentView(R.layout.subratedialog);

            ImageView ratebutton = dialog.findViewById(R.id.rate_btn);

            ratebutton.setOnClickListener(view1 ->
            {
                dialog.dismiss();

                // The store link is built from this app's package name, so it follows whatever
                // package the build is installed under.
                Intent rateApp = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                startActivity(rateApp);

            });

            dialog.show();


        });


        LinearLayout share_btn = v.findViewById(R.id.share_btn);


        share_btn.setOnClickListener(view -> {

            // Sends plain text through the system chooser, with the store link appended to the
            // promotional sentence.
            Intent shareintent = new Intent(Intent.ACTION_SEND);
            shareintent.setType("text/plain");
            shareintent.putExtra(Intent.EXTRA_TEXT, "Try this " + getString(R.string.app_name) + " app to translate any text instantly using floating button in any language." +
                    "click the link to download now http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivity(Intent.createChooser(shareintent, "Share using"));

        });

        LinearLayout more_btn = v.findViewById(R.id.more_btn);


        more_btn.setOnClickListener(view -> {


            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));


        });


        LinearLayout privacy_btn = v.findViewById(R.id.privacy_btn);

        privacy_btn.setOnClickListener(view -> {

            startActivity(new Intent(getActivity(), PrivacyActivity.class));


        });


        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Brings the switch back in line with the stored value after the screen returns, for
        // example from the MIUI permission editor.
        clipboardSwitch.setChecked(PreferenceUtil.getBoolean(getActivity(), "servicecheck", "cliponoff", false));

    }


    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the interstitial string resource, and the callbacks update
        // interstitialAd.
        InterstitialAd.load(getActivity(), getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {

                interstitialAd = ad;
                Log.i(adTag, "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i(adTag, loadAdError.getMessage());
                interstitialAd = null;

            }
        });



    }

    private void showInterstitialAd() {

        if (interstitialAd != null) {

            interstitialAd.show(getActivity());

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                    // Hides the floating view from FloatingViewService while the ad covers the
                    // screen.
                    FloatingViewService.floatingView.setVisibility(View.GONE);

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Shows the floating view again once the user dismisses the ad.
                    FloatingViewService.floatingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                }


            });

        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");

        }
    }


}
