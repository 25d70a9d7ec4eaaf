/* Stand-in for the JiSu reading-ad SDK's reading-result listener. */
package com.jskj.advertising.weight.interfaces;

import com.jskj.advertising.sdk.JiSuMotivationToReadResult;

public interface OnMotivationToReadListener {
    void onReadResult(JiSuMotivationToReadResult result);
}
