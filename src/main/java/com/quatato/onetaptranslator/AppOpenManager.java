/*
 * Shows an app-open full-screen ad each time the whole process comes to the foreground. The
 * constructor registers the object for per-activity callbacks, which keep currentActivity pointing
 * at the latest started or resumed activity. It also registers it as a process lifecycle observer,
 * whose ON_START runs onStart. onStart calls showAdIfAvailable, which either shows the cached ad
 * on currentActivity or starts a new load. loadAd stores the loaded ad with its load time,
 * isAdAvailable treats that ad as usable for four hours, and dismissing it clears the cache and
 * starts the next load.
 */
package com.quatato.onetaptranslator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Current activity.
     */
    private Activity currentActivity;

    /**
     * Utility variable to avoid showing multiple ads.
     */
    private static boolean isShowingAd = false;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Replaced by the string resource in the constructor before any load; being static, every
     * instance shares it.
     */
    private static String adUnitId = "abc";
    private AppOpenAd appOpenAd = null;
    /**
     * Epoch milliseconds of the last successful load; it is 0 until then, which is harmless
     * because isAdAvailable checks appOpenAd first.
     */
    private long loadTime = 0;
    private final InitApplication myApplication;

    public AppOpenManager(InitApplication myApplication) {
        this.myApplication = myApplication;
        adUnitId = myApplication.getString(R.string.app_open_id);
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Observing ProcessLifecycleOwner means ON_START fires when the app as a whole becomes
        // visible, not on every switch between its activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Builds an ad request.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example with numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded 3 h
        // 59 min ago passes and one loaded exactly 4 h ago fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Preload an ad.
     */
    public void loadAd() {
        // Only a cached, still-fresh ad stops a new request here; a load that is still in progress
        // does not.
        if (this.isAdAvailable()) {
            return;
        }

        loadCallback=new AppOpenAd.AppOpenAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("AppOpenManager", "failed to load");
            }



            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                // Caching the ad together with its timestamp is what makes isAdAvailable true for
                // the next four hours.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }
        };
        AdRequest request = this.buildAdRequest();
        AppOpenAd.load(
                this.myApplication, adUnitId,
                    request,1,loadCallback);
    }

    /**
     * Check if an ad is loaded and still fresh.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {

        // isShowingAd is static, so an ad already on screen blocks another show across instances;
        // either way loadAd is called, and it returns early if a fresh ad is still cached.
        if (isShowingAd || !isAdAvailable()) {

            Log.d("AppOpenManager", "Can not show ad.");
            this.loadAd();
            return;
        }

        Log.d("AppOpenManager", "Will show ad.");


        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // The cached ad is cleared before reloading, so loadAd's availability
                        // check fails and a new request really starts.
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        // The flag is set here rather than before show(), so it is true only once
                        // the ad is actually on screen.
                        isShowingAd = true;
                    }
                };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(this.currentActivity);

    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // HomeActivity can set this flag to suppress one foreground ad; it is reset here so the
        // next foregrounding shows ads again.
        if(HomeActivity.skipAppOpenAd){
            HomeActivity.skipAppOpenAd=false;
        }else {
            showAdIfAvailable();
            Log.d("AppOpenManager", "onStart");
        }

    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the target, so show() gets whichever activity most
        // recently came forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only when the tracked one is.
        currentActivity = null;

    }
}
