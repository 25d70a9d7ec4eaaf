/* Stand-in for the GDT ad SDK's ADSize: the width and height an express ad is asked for. */
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
