package app.collage.handlers.ads;

/**
 * Ad settings read from the ad feed by Splace_Activity.
 */
public class AdConfig {
    /**
     * Static, so the values last for the whole process. adsEnabled stays false until the feed sets
     * it.
     */
    public static boolean adsEnabled;
    public static String appId, nativeAdUnitId;
}
