/* Stand-in for the JiSu reading-ad SDK's ad manager: it makes the object that opens a reading page. */
package com.jskj.advertising.sdk;

import android.app.Activity;

public class JiSuAdManager {
    public JiSuAdPerform createAdPerform(Activity activity) {
        return new JiSuAdPerform();
    }
}
