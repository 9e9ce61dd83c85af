// Stand-in for MoPub's ad view controller (a retired ad service; not served): it keeps the request's settings,
// and a load never fills, as no ad server is reachable here.
package com.mopub.mobileads;

import android.graphics.Point;
import android.location.Location;
import android.view.View;
import java.util.Map;
import java.util.TreeMap;

public class AdViewController {
    private String adUnitId;
    private String keywords;
    private String userDataKeywords;
    private Location location;
    private Map<String, Object> localExtras = new TreeMap<>();
    private Point requestedAdSize = new Point(0, 0);
    private boolean refreshing = true;
    private View adContentView;

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public String getUserDataKeywords() { return userDataKeywords; }
    public void setUserDataKeywords(String userDataKeywords) { this.userDataKeywords = userDataKeywords; }
    public Location getLocation() { return location; }
    public int getAdWidth() { return requestedAdSize.x; }
    public int getAdHeight() { return requestedAdSize.y; }

    public Map<String, Object> getLocalExtras() { return new TreeMap<>(localExtras); }

    public void setLocalExtras(Map<String, ?> extras) { localExtras = new TreeMap<>(extras); }

    public void setRequestedAdSize(Point size) { requestedAdSize = size; }

    public void setAdContentView(View view) { adContentView = view; }

    public void pauseRefresh() { refreshing = false; }

    public void resumeRefresh() { refreshing = true; }

    /** No ad server here: the load ends without an ad. */
    public void loadAd() { loadFailUrl(MoPubErrorCode.NO_FILL); }

    /** There is no fail-over URL to try, so the failure is final. */
    public boolean loadFailUrl(MoPubErrorCode errorCode) { return false; }
}
