/*
 * Starts the Mobile Ads SDK once per process and creates the AppOpenManager, which registers
 * itself for lifecycle callbacks in its constructor, so no reference to it is kept.
 */
package com.quatato.onetaptranslator;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
       MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        new AppOpenManager(this);

    }
}
