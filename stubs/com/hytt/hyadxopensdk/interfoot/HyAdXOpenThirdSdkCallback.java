/* Stand-in for the Hongyi ad SDK's third-party SDK callback; the stand-in never asks for one. */
package com.hytt.hyadxopensdk.interfoot;

import java.util.ArrayList;

public interface HyAdXOpenThirdSdkCallback {
    void needRequestSdk(int code, String searchId, String sdkName, String appId, String posId,
                        ArrayList<String> showUrls, ArrayList<String> clickUrls, ArrayList<String> closeUrls, String extra);
}
