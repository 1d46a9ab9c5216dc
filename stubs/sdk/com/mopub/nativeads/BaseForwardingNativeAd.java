package com.mopub.nativeads;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MoPub SDK (not served by any registry): a native ad's data and the hooks of its
 * view.
 */
public abstract class BaseForwardingNativeAd {

    private String mainImageUrl;
    private String iconImageUrl;
    private String clickDestinationUrl;
    private String callToAction;
    private String title;
    private String text;
    private Double starRating;
    private int impressionMinTimeViewed = 1000;
    private final List<String> impressionTrackers = new ArrayList<>();
    private final Map<String, Object> extras = new HashMap<>();

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getClickDestinationUrl() {
        return clickDestinationUrl;
    }

    public void setClickDestinationUrl(String clickDestinationUrl) {
        this.clickDestinationUrl = clickDestinationUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Double getStarRating() {
        return starRating;
    }

    /**
     * Unlike MoPub, which keeps a rating only between 0 and 5, this stub stores any value.
     */
    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public int getImpressionMinTimeViewed() {
        return impressionMinTimeViewed;
    }

    public void setImpressionMinTimeViewed(int impressionMinTimeViewed) {
        this.impressionMinTimeViewed = impressionMinTimeViewed;
    }

    /**
     * MoPub keeps trackers in a set and returns a copy, but this stub returns its live list, and
     * addImpressionTracker keeps duplicates.
     */
    public List<String> getImpressionTrackers() {
        return impressionTrackers;
    }

    public void addImpressionTracker(String url) {
        impressionTrackers.add(url);
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void prepare(View view) {
    }

    public void recordImpression() {
    }

    public void handleClick(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
    }
}
