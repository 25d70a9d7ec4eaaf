/* Stand-in for the Hongyi ad SDK's HyAdXOpenListener. */
package com.hytt.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenListener {
    void onVideoPlayStart(int code, String searchId);

    void onVideoPlayEnd(int code, String searchId);

    void onAdFill(int code, String searchId, View view);

    void onAdShow(int code, String searchId);

    void onAdClick(int code, String searchId);

    void onAdClose(int code, String searchId);

    void onAdFailed(int code, String message);

    void onVideoDownloadSuccess(int code, String searchId);

    void onVideoDownloadFailed(int code, String searchId);
}
