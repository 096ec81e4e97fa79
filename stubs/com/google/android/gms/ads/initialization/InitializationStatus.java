// Stand-in for Google Play services ads: the status MobileAds.initialize hands its listener.
// The splash screen reads nothing from it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
