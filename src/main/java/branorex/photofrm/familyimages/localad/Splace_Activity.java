/*
 * A worker thread downloads and parses the feed into local lists. It hands them to the main thread
 * only when parsing is finished, and the main thread then swaps the contents of the shared static
 * lists and opens TapToStartActivity. Screens reading adItems or moreApps never see a half-parsed
 * feed. The network read runs off the main thread because Android rejects network access on it.
 */
package branorex.photofrm.familyimages.localad;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.collage.handlers.ads.AdConfig;
import app.collage.handlers.ads.AdItem;

import branorex.photofrm.familyimages.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Launcher. Shows the app name while the ad feed loads in the background, fills AdConfig,
 * adItems and moreApps from it, then opens TapToStartActivity. Without a readable feed the lists
 * stay empty and ads are off.
 */
public class Splace_Activity extends AppCompatActivity {

    /**
     * Static and shared with the ad screens and listeners; the splash screen only refills their
     * contents and never replaces the list objects.
     */
    public static ArrayList<AdItem> adItems = new ArrayList<>(), moreApps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splace_activity);
        // Read here, because the worker thread uses only the final string.
        final String feedUrl = getString(R.string.ad_feed_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local lists keep partial results out of the statics until the whole feed has
                // parsed.
                final ArrayList<AdItem> ads = new ArrayList<>(), apps = new ArrayList<>();
                try {
                    JSONObject feed = new JSONObject(readText(feedUrl));
                    JSONArray adArray = feed.getJSONArray("adItems");
                    for (int i = 0; i < adArray.length(); i++) {
                        AdItem item = new AdItem();
                        // Only the ad unit id is read for interstitial entries; the other AdItem
                        // fields stay null.
                        item.adUnitId = adArray.getJSONObject(i).getString("adUnitId");
                        ads.add(item);
                    }
                    JSONArray appArray = feed.getJSONArray("moreApps");
                    for (int i = 0; i < appArray.length(); i++) {
                        JSONObject app = appArray.getJSONObject(i);
                        AdItem item = new AdItem();
                        item.name = app.getString("name");
                        item.iconUrl = app.getString("iconUrl");
                        item.storeUrl = app.getString("storeUrl");
                        item.privacyUrl = app.getString("privacyUrl");
                        item.packageId = app.getString("packageId");
                        apps.add(item);
                    }
                    // Set only after both arrays parse. If a later key is missing, values set
                    // before it stay, but the catch still turns ads off.
                    AdConfig.appId = feed.getString("appId");
                    AdConfig.nativeAdUnitId = feed.getString("nativeAdUnitId");
                    AdConfig.adsEnabled = feed.getBoolean("adsEnabled");
                } catch (Exception e) {
                    // An unreadable feed leaves both lists empty and turns the ads off.
                    ads.clear();
                    apps.clear();
                    AdConfig.adsEnabled = false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // clear plus addAll keeps the same list objects, so any code holding a
                        // reference to them sees the new entries.
                        adItems.clear();
                        adItems.addAll(ads);
                        moreApps.clear();
                        moreApps.addAll(apps);
                        startActivity(new Intent(Splace_Activity.this, TapToStartActivity.class));
                        // The splash screen finishes, so back from the next screen doesn't return
                        // to it.
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the whole response body as UTF-8 text. For an HTTP error status of 400 or above,
     * getInputStream throws, which sends the caller to its catch.
     */
    static String readText(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Disconnecting in finally releases the connection whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
