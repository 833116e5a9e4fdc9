// A plain stand-in for the ad SDK's request builder; the ad SDK is not served.
package adbuilder;

public final class AdRequestBuilder {
    public AdRequestBuilder(int flags) {
    }
}
