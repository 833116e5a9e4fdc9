// A plain stand-in for the ad SDK's request; the ad SDK is not served.
package adrequest;

import adbuilder.AdRequestBuilder;

public final class AdRequestConfig {
    public AdRequestConfig(AdRequestBuilder builder) {
    }
}
