/*
 * Counts app launches per calendar day in values stored through CommonUtil, and calls
 * CSJADManager.showCSJSplashAd once today's count reaches a stored threshold. isSameDay compares
 * two timestamps by their local yyyy-MM-dd date.
 */
package cn.minelix.common.ads;

import android.util.Log;

import com.qire.tanggxiaoxiaokan.shareinstall.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录用户打开闪屏广告 次数
 */
public class RecordSplashUtil {

    private static final String TAG = "RecordSplashUtil";

    public static void recordOepnSplashAd(){
        //1 每次打开  APP 统计次数
        long now = System.currentTimeMillis();
        //记录时间
        long todayTime = CommonUtil.getSysLongMap("TodayTime",now);
        //记录当天 打开APP的次数
        int openCount = CommonUtil.getSysIntMap("TodayOpenCount",0) + 1;
        // The count is saved before the day check, and is overwritten with 1 if the day has
        // changed.
        CommonUtil.addSysIntMap("TodayOpenCount",openCount);

        // This is true only when no TodayTime was stored yet, because the default is now; that
        // first launch time is saved here.
        if (now == todayTime){
            CommonUtil.addSysLongMap("TodayTime",now);

        }

        boolean sameDay = RecordSplashUtil.isSameDay(todayTime,now);
        if (sameDay){
            int openFlashCount = CommonUtil.getSysIntMap("KEY_PLAY_SPLASH_AD_START_TIME",2);
            Log.d(TAG, "qire : openFlashCount : " + openFlashCount);
            // With the default threshold of 2, a day's first launch counts 1 and shows nothing,
            // while the second counts 2 and shows the ad.
            if (openCount >= openFlashCount ){
                //2 每次打开 APP 如果达到指定数量 显示闪屏广告
                CSJADManager.showCSJSplashAd(2000);
            }
        }else{
            CommonUtil.addSysLongMap("TodayTime",now);
            CommonUtil.addSysIntMap("TodayOpenCount",1);
        }


    }

 /**
     *判断俩个时间是否是同一天
     * @return  同一天返回true，否则返回false
     */
    public static boolean isSameDay(long time1,long time2){
        return getDate(time1).equals(getDate(time2));
    }
    /**
     * 将给定时间格式化为日期字符串
     */
    private static String getDate(long millis) {

        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");

        return sdfTime.format(new Date(millis));

    }
}
