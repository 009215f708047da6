// Stand-in for the Google Mobile Ads AdListener: only the ad-closed event.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
}
