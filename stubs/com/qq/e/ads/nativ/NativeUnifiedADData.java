/*
 * Stand-in for the GDT ad SDK's NativeUnifiedADData: an image ad (no app) whose title and
 * description are derived from its placement id; binding keeps what it is given.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike real ads, whose content comes from the server, title and description are built from the
 * placement id, URLs are null, and binding only stores its arguments.
 */
public class NativeUnifiedADData {
    public static final int PATTERN_IMAGE = 1;
    public static final Map<String, String> ext = new HashMap<>();

    private final String mPosId;
    NativeAdContainer container;
    List<View> clickableViews;
    MediaView mediaView;
    NativeADEventListener eventListener;

    public NativeUnifiedADData(String posId) {
        mPosId = posId;
    }

    public String getTitle() {
        return "title of " + mPosId;
    }

    public String getDesc() {
        return "description of " + mPosId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        this.container = container;
        this.clickableViews = clickableViews;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        this.mediaView = mediaView;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
    }

    public void destroy() {
        container = null;
        clickableViews = null;
        mediaView = null;
        eventListener = null;
    }
}
