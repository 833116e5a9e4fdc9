// A plain stand-in for the ad SDK's listener; the ad SDK is not served.
package com.google.android.gms.ads;

public abstract class AdListener {
    public abstract void onAdClosed();
}
