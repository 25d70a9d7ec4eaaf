/*
 * Reads and writes long and int values in a private SharedPreferences file named sys_map. The file
 * is reached through GApplication.application, so these methods work only after the Application's
 * onCreate has run. Writes use apply, which updates the in-memory values at once and saves to disk
 * in the background. Reads return defValue when the key is absent.
 */
package com.qire.tanggxiaoxiaokan.shareinstall.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.GApplication;

/**
 * 保存在 SharedPreferences 里的系统数据
 */
public class CommonUtil {
    private static final String SYS_MAP = "sys_map";

    private static SharedPreferences getSysMap() {
        return GApplication.application.getSharedPreferences(SYS_MAP, Context.MODE_PRIVATE);
    }

    public static long getSysLongMap(String key, long defValue) {
        return getSysMap().getLong(key, defValue);
    }

    public static int getSysIntMap(String key, int defValue) {
        return getSysMap().getInt(key, defValue);
    }

    public static void addSysLongMap(String key, long value) {
        getSysMap().edit().putLong(key, value).apply();
    }

    public static void addSysIntMap(String key, int value) {
        getSysMap().edit().putInt(key, value).apply();
    }
}
