// Stand-in for the ads SDK (not served here): the status that MobileAds.initialize reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
