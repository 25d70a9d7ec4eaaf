/*
 * Keeps the running Application in a static field at startup, so code without a Context, such as
 * CommonUtil, can reach it.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class GApplication extends Application {
    public static GApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
