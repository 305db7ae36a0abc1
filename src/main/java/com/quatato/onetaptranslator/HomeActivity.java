/*
 * Main screen that hosts three tabs (service toggle, translation, settings) in a ViewPager with a
 * banner ad, and the hand-off point for incoming text. Text from
 * FloatingViewService.pendingClipText or from CropActivity.resultText is saved through
 * PreferenceUtil under "savedtext"/"copiedtext". Clip text also switches to the translation tab
 * and is then cleared, so each clip is used once. The static instance is set while the activity is
 * created or resumed and cleared on pause, and EditActivity checks it to decide whether to
 * relaunch this screen. The back key shows a rate dialog until rate has been tapped once; after
 * that it sets exitRequested for SplashActivity and finishes.
 */
package com.quatato.onetaptranslator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.quatato.onetaptranslator.Service.FloatingViewService;
import com.quatato.onetaptranslator.Util.PreferenceUtil;
import com.quatato.onetaptranslator.adapter.FragmentListPagerAdapter;
import com.quatato.onetaptranslator.settings.ServiceToggleFragment;
import com.quatato.onetaptranslator.settings.SettingsFragment;
import com.quatato.onetaptranslator.settings.TranslationFragment;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    public ViewPager viewPager;
    TabLayout tabLayout;
    ArrayList<Fragment> fragments;
    /**
     * Set whenever clip text is taken in onCreate or onRestart.
     */
    public  String pendingText;
    /**
     * Kept per activity instance, so the rate dialog appears at most once per HomeActivity object;
     * a new instance can show it again.
     */
    public  boolean rateDialogShown=false;
    /**
     * Static, so it lasts for the process; SplashActivity reads it to skip its delay after the
     * user has backed out of this screen.
     */
    public static boolean exitRequested = false;
    /**
     * Consumed by AppOpenManager.onStart, which resets it after skipping one ad.
     */
    public static boolean skipAppOpenAd=false;
    /**
     * Non-null only from creation or resume until the next pause.
     */
    public static HomeActivity instance;
    SharedPreferences prefs;
    // Editor for Shared preferences
    SharedPreferences.Editor prefsEditor;
    /**
     * Mirror the "ratebl" and "laterbl" counts that are reloaded in onBackPressed.
     */
    int rateClicks=0;
    int laterClicks=0;
    private AdView adView;
    private FrameLayout adViewContainer;
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void onLaterClicked(Dialog dialog, View v) {

        // prefsEditor exists here because this handler is attached only inside onBackPressed,
        // after the editor has been created.
        laterClicks=laterClicks+1;
        prefsEditor.putInt("laterbl",laterClicks);
        // commit() writes synchronously, so the count is stored before the dialog closes.
        prefsEditor.commit();
        dialog.dismiss();

    }



    private void onRateClicked(Dialog dialog, View v) {

        dialog.dismiss();
        // A stored ratebl of 1 or more stops the dialog for good, because onBackPressed shows it
        // only while ratebl is below 1.
        rateClicks=rateClicks+1;
        prefsEditor.putInt("ratebl",rateClicks);
        prefsEditor.commit();
        // Opens the store page for this app's own package name.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {

        // Counts are re-read on each back press, so taps from earlier sessions still count.
        prefs = getSharedPreferences("rateus", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        rateClicks=prefs.getInt("ratebl", 0);
        laterClicks=prefs.getInt("laterbl",0);

        // Example: with ratebl 0, the first back press shows the dialog and the second finds
        // rateDialogShown true and exits; once rate has been tapped, every back press exits
        // directly.
        if (rateClicks < 1 && !rateDialogShown) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.ratedialog);
            // Non-cancelable, so only the later or rate button closes it.
            dialog.setCancelable(false);

            ImageView laterButton = dialog.findViewById(R.id.later_btn);
            ImageView rateButton = dialog.findViewById(R.id.rate_btn);

            laterButton.setOnClickListener(v -> { onLaterClicked(dialog,v);});
            rateButton.setOnClickListener(v -> {onRateClicked(dialog,v); });

            rateDialogShown=true;
            dialog.show();
        }else {
            // Static flag that lets a later SplashActivity go straight to this screen.
            exitRequested = true;
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_home);

        adViewContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adViewContainer.addView(adView);
        loadBannerAd();

        instance=this;

        viewPager = findViewById(R.id.pager);

        tabLayout=findViewById(R.id.tabLayout);
        fragments = new ArrayList<>();
        fragments.add(new ServiceToggleFragment());
        fragments.add(new TranslationFragment());
        fragments.add(new SettingsFragment());
        FragmentListPagerAdapter fragmentListPagerAdapter = new
                FragmentListPagerAdapter( getSupportFragmentManager(),getApplicationContext(),
                fragments);
        viewPager.setAdapter(fragmentListPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Position 0 starts selected, so it gets the pressed icon and the others get unpressed
        // ones; the listener below repeats this pattern.
        tabLayout.getTabAt(0).setIcon(R.drawable.home_presed);
        tabLayout.getTabAt(1).setIcon(R.drawable.translate_unpresed);
        tabLayout.getTabAt(2).setIcon(R.drawable.setting_unpresed);



        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.custom_tabview);
            }
        }
        try {
            String clipText= FloatingViewService.pendingClipText;
            // A null pendingClipText throws on length() and lands in the catch, which stores empty
            // text just like the empty case.
            if (clipText.length() != 0) {
                this.pendingText =FloatingViewService.pendingClipText;
                Toast.makeText(HomeActivity.this,"yes,"+this.pendingText,Toast.LENGTH_SHORT).show();

                PreferenceUtil.saveString(HomeActivity.this, "savedtext", "copiedtext", FloatingViewService.pendingClipText);
                // Index 1 is the TranslationFragment added above.
                viewPager.setCurrentItem(1);
                tabLayout.getTabAt(0).setIcon(R.drawable.home_unpresed);
                tabLayout.getTabAt(1).setIcon(R.drawable.translate_presed);
                tabLayout.getTabAt(2).setIcon(R.drawable.setting_unpresed);
                // Cleared so the same clip is not taken again on a later restart.
                FloatingViewService.pendingClipText="";
            } else {
                PreferenceUtil.saveString(HomeActivity.this, "savedtext", "copiedtext", "");
            }
        } catch (Exception e) {
            PreferenceUtil.saveString(HomeActivity.this,"savedtext","copiedtext","");
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case marks the chosen tab's icon as pressed and resets the other two, so
                // exactly one icon shows as pressed.
                switch (tab.getPosition()) {
                    case 0:
                        tab.setIcon(R.drawable.home_presed);
                        tabLayout.getTabAt(1).setIcon(R.drawable.translate_unpresed);
                        tabLayout.getTabAt(2).setIcon(R.drawable.setting_unpresed);
                        break;
                    case 1:
                        tab.setIcon(R.drawable.translate_presed);
                        tabLayout.getTabAt(0).setIcon(R.drawable.home_unpresed);
                        tabLayout.getTabAt(2).setIcon(R.drawable.setting_unpresed);
                        break;
                    case 2:
                        tab.setIcon(R.drawable.setting_presed);
                        tabLayout.getTabAt(0).setIcon(R.drawable.home_unpresed);
                        tabLayout.getTabAt(1).setIcon(R.drawable.translate_unpresed);
                        break;
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        instance=this;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so EditActivity can tell that this screen is not in front.
        instance=null;

    }

    @Override
    protected void onRestart() {
        // Runs when the activity returns from being stopped, for example after CropActivity or
        // EditActivity finishes.
        super.onRestart();
        String text = "";
        // A crop result is used when resultText is non-null. Otherwise the pending clip text path
        // below runs.
        if (CropActivity.resultText!=null) {
            // A crop result takes priority over clip text, and unlike the clip path it does not
            // switch tabs.
            text= CropActivity.resultText.toString();
            PreferenceUtil.saveString(HomeActivity.this, "savedtext", "copiedtext", text);

        } else {
            try {
                String clipText = FloatingViewService.pendingClipText;
                if (clipText.length() != 0) {
                    this.pendingText = FloatingViewService.pendingClipText;

                    PreferenceUtil.saveString(HomeActivity.this, "savedtext", "copiedtext", pendingText);
                    viewPager.setCurrentItem(1);
                    tabLayout.getTabAt(0).setIcon(R.drawable.home_unpresed);
                    tabLayout.getTabAt(1).setIcon(R.drawable.translate_presed);
                    tabLayout.getTabAt(2).setIcon(R.drawable.setting_unpresed);
                    FloatingViewService.pendingClipText = "";
                }else {
                    text="";
                    PreferenceUtil.saveString(HomeActivity.this, "savedtext", "copiedtext", text);
                }
            }catch (Exception e) {
                // text is still empty at this point, so a failure stores empty text.
                PreferenceUtil.saveString(HomeActivity.this, "savedtext", "copiedtext", text);
            }

        }

        // onResume, which follows, sets instance again as well.
        instance=this;

    }
}
