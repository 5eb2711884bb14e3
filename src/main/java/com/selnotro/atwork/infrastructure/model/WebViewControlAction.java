/*
 * Builds the web view's start values by chaining, as in
 * newAction().setUrl(url).setLocalReleaseDataPath(path), since each setter returns this same
 * object. Both strings stay null until set. Because the action is Serializable, it carries them
 * into the intent.
 */
package com.selnotro.atwork.infrastructure.model;

import java.io.Serializable;

/**
 * What the web view screen is opened with; handed on to it in the intent.
 */
public class WebViewControlAction implements Serializable {

    private String mUrl;

    private String mLocalReleaseDataPath;

    public static WebViewControlAction newAction() {
        return new WebViewControlAction();
    }

    public WebViewControlAction setUrl(String url) {
        mUrl = url;
        return this;
    }

    public WebViewControlAction setLocalReleaseDataPath(String localReleaseDataPath) {
        mLocalReleaseDataPath = localReleaseDataPath;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLocalReleaseDataPath() {
        return mLocalReleaseDataPath;
    }
}
