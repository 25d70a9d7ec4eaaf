/*
 * Pairs a loaded ad with the wall-clock time it was wrapped, so a cache can drop entries older
 * than a timeout.
 */
package cn.minelix.common.ads;

/**
 * 缓存的广告，记录缓存时间
 */
public class AdObject {
    private final Object ad;
    private final long time;

    public AdObject(Object ad) {
        this.ad = ad;
        this.time = System.currentTimeMillis();
    }

    public Object getAd() {
        return ad;
    }

    /** 缓存时的 System.currentTimeMillis() */
    public long getTime() {
        return time;
    }
}
