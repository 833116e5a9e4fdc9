// A plain stand-in for the ad SDK's listener; the ad SDK is not served.
package ads;

public abstract class AdEventListener {
    public abstract void onAdClosed();
}
