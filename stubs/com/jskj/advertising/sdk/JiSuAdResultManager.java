/* Stand-in for the JiSu reading-ad SDK's result manager: it keeps the reading-result listener. */
package com.jskj.advertising.sdk;

import com.jskj.advertising.weight.interfaces.OnMotivationToReadListener;

public class JiSuAdResultManager {
    static OnMotivationToReadListener sListener;

    public static void setOnMotivationToReadListener(OnMotivationToReadListener listener) {
        sListener = listener;
    }
}
