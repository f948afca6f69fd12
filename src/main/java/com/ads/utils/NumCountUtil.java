/*
 * Keeps per-key request counters and an accumulated play time in memory, persists both to
 * SharedPreferences, and answers whether an ad config has reached its request limits. initUtil
 * loads the stored state and schedules PutData every 10 seconds. Each tick resets everything when
 * the date changes, adds play time while resumed, and writes the counters if they changed.
 * setNumCount and clearNumCount change counters and mark them dirty. The limit checks read
 * counters through keys built from adzType, adzId, a priority or "all", and a slot from 0 to 3.
 */
package com.ads.utils;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.utils.ConvertUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.ExecutorFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import config.AdzConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NumCountUtil {


    private static final String TAG = "NumUtil";
    static NumCountUtil instance;
    /**
     * Created with the object. clear shuts it down and nulls it, and initUtil creates a new one
     * when it finds null.
     */
    private ScheduledExecutorService mCountScheduled = ExecutorFactory.newSingleExecutor("ad-gpBid-numUtil");
    private String KEY_NUM = "key_num";
    private String KEY_DAY = "key_day";
    private String KEY_TIME = "key_time";
    private int mSavePlayTime;
    /**
     * Null until initUtil loads it. Until then, counter reads return 0 and counter writes are lost
     * to the swallowed exception.
     */
    private HashMap<String, Integer> mSaveNumCount;
    /**
     * Set by every counter change and cleared only after a successful write, so the map is
     * serialized at most once per tick and only when changed.
     */
    private boolean mNeedWrite = false;
    private String mDayTime;
    private boolean isResume = true;

    public static NumCountUtil getInstance() {
        if (instance == null) {
            synchronized (NumCountUtil.class) {
                if (instance == null) {
                    instance = new NumCountUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the stored day, or stores today in yyyy-MM-dd form when nothing is stored yet.
     */
    private String getDayTime() {
        String time = SharedPreferencesUtil.getInstance().getString(KEY_DAY, null);
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            time = dateFormat.format(new Date());
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, time);
        }
        return time;
    }

    /**
     * Parses the stored JSON map. A missing value or a parse failure yields an empty map, so
     * counters start at zero.
     */
    private HashMap<String, Integer> getHashMapData() {
        String dataString = SharedPreferencesUtil.getInstance().getString(KEY_NUM, null);
        HashMap<String, Integer> tempHashMap = new HashMap<>();
        if (dataString != null)
            try {
                tempHashMap = new Gson().fromJson(dataString,
                        new TypeToken<HashMap<String, Integer>>() {
                        }.getType());
            } catch (Exception e) {
            }
        return tempHashMap;
    }

    /**
     * Returns 0 for an unknown key or before initUtil, which means no limit is ever hit without
     * counts.
     */
    private int getMaxNum(String key) {
        try {
            if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
                return mSaveNumCount.get(key);
            }
        } catch (Exception e) {

        }
        return 0;
    }

    private int getPlayTimeData() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_TIME, 0);
    }

    /**
     * On the first tick whose date differs from mDayTime, e.g. just after midnight, clears
     * counters and play time both in memory and in preferences, so counts are per day.
     */
    private void putDayData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(new Date());
        if (!TextUtils.equals(time, mDayTime)) {
            mDayTime = time;
            try {
                SharedPreferencesUtil.getInstance().setString(KEY_DAY, mDayTime);

                //清除本地数据
                mSaveNumCount.clear();
                SharedPreferencesUtil.getInstance().setString(KEY_NUM, null);
                mSavePlayTime = 0;
                SharedPreferencesUtil.getInstance().setInt(KEY_TIME, 0);
            } catch (Exception e) {
            }
        }
    }

    private void putNumData() {
        if (!mNeedWrite)
            return;
        try {
            String tempString = new Gson().toJson(mSaveNumCount);
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, tempString);
            mNeedWrite = false;
        } catch (Exception e) {

        }
    }

    /**
     * Adds 10 per tick to match the 10-second schedule, and only while resumed, so paused time is
     * not counted.
     */
    private void putPlayTimeData() {
        if (!getInstance().isResume)
            return;
        int adds = 10;
        mSavePlayTime += adds;
        SharedPreferencesUtil.getInstance().setInt(KEY_TIME, mSavePlayTime);
    }

    /**
     * The day check runs first, so the first tick of a new day resets the totals before play time
     * is added and counters are written.
     */
    public synchronized void PutData() {
        putDayData();
        putPlayTimeData();
        putNumData();
    }

    /**
     * timesLimit holds four comma-separated limits. Slot i is compared with the counter
     * "adzType_adzId_all_i", and a limit of 0 or an unparsable value means no limit. E.g.
     * "3,0,0,0" with counter slot 0 at 3 returns false. Indexes 0 to 3 are read, so the string
     * needs four entries.
     */
    public boolean canBaseConfigReqMaxNum(AdzConfig adzConfig) {
        if (adzConfig == null ||
                TextUtils.isEmpty(adzConfig.timesLimit) ||
                TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            return true;
        }

        String[] limits = adzConfig.timesLimit.split(",");

        if (limits == null || limits.length == 0) {
            return true;
        }

        for (int i = 0; i < 4; i++) {
            int limit = ConvertUtils.ObjectToIntDef(limits[i], 0);
            int regTimes = getMaxNum(adzConfig.adzType + "_" + adzConfig.adzId + "_" + "all" + "_" + i);
            if (limit >= 1 && regTimes >= limit) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same check as canBaseConfigReqMaxNum, using configStr and the priority in the key. E.g.
     * priority 2 and slot 1 read "adzType_adzId_2_1".
     */
    public boolean canReqMaxNum(AdzConfig adzConfig, String configStr, int priority) {
        if (TextUtils.isEmpty(configStr) ||
                TextUtils.equals(configStr, "0,0,0,0")) {
            return true;
        }

        String[] limits = configStr.split(",");

        if (limits == null || limits.length == 0) {
            return true;
        }

        DauLog.LogDByDebug("canReqMaxNum limits : " + limits.length);
        for (int i = 0; i < 4; i++) {
            DauLog.LogDByDebug("canReqMaxNum limits[i] : " + limits[i]);
            int limit = ConvertUtils.ObjectToIntDef(limits[i], 0);
            DauLog.LogDByDebug("canReqMaxNum limit : " + limit);
            if (limit >= 1 && getMaxNum(adzConfig.adzType + "_" + adzConfig.adzId + "_" + priority + "_" + i) >= limit) {
                return false;
            }
        }
        DauLog.LogDByDebug("canReqMaxNum return true : ");

        return true;
    }

    /**
     * Flushes pending data before stopping the timer. The counters are cleared only in memory, so
     * preferences keep the last written values.
     */
    public synchronized void clear() {
        PutData();
        if (mCountScheduled != null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }

        if (mSaveNumCount != null) {
            mSaveNumCount.clear();
        }
    }

    /**
     * Sets the key to 0 whether or not it exists. Before initUtil the map is null and only the
     * dirty flag is set.
     */
    public synchronized void clearNumCount(String key) {
        try {
            if (mSaveNumCount.containsKey(key)) {
                mSaveNumCount.put(key, 0);
            } else {
                mSaveNumCount.put(key, 0);
            }
        } catch (Exception e) {

        }
        mNeedWrite = true;
    }

    public int getNumCount(String key) {
        if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
            return mSaveNumCount.get(key);
        }
        return 0;
    }

    public int getSavePlayTime() {
        return mSavePlayTime;
    }

    /**
     * Must run before the counters are used. The first PutData runs at once because the initial
     * delay is 0.
     */
    public void initUtil(Application application) {
        isResume = true;
        mSavePlayTime = getPlayTimeData();
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();
        if (mCountScheduled == null)
            mCountScheduled = ExecutorFactory.newSingleExecutor("ad-gpBid-numUtil");
        mCountScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                PutData();
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    public void pause() {
        isResume = false;
    }

    public void resume() {
        isResume = true;
    }

    /**
     * Increments the key, starting at 1 for a new key. The write happens on the next tick through
     * the dirty flag.
     */
    public synchronized void setNumCount(String key) {
        try {
            if (mSaveNumCount.containsKey(key)) {
                mSaveNumCount.put(key, mSaveNumCount.get(key) + 1);
            } else {
                mSaveNumCount.put(key, 1);
            }
        } catch (Exception e) {

        }

        mNeedWrite = true;
    }
}
