package app.collage.handlers.ads;

/**
 * One entry of the ad feed: an interstitial ad unit, or an app of the "more apps" strip.
 */
public class AdItem {
    /**
     * Interstitial entries fill only adUnitId. "More apps" entries fill every field except
     * adUnitId.
     */
    public String adUnitId, name, iconUrl, storeUrl, privacyUrl, packageId;

    public AdItem() {
    }
}
