/* Stand-in for the GDT ad SDK's ADSize: the width and height an express ad is asked for (the stand-in's views take the layout's size). */
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
