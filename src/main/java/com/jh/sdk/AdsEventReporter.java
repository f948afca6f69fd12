/*
 * Filters ad events and forwards the ones that pass as JSON. reportEventSever runs each event map
 * through isFilterAdsEventReport. That check drops the event when the build-test flag is set, when
 * adzId is empty or when the ads_up_newevent setting is nonzero. It also drops the event when its
 * upType is listed in the app-wide online parameter or in the parameter for its ad slot type. A
 * map that passes gets rotaTest and groupTest tags from AdzConfigManager and an upVer field, then
 * goes to AdsEventDispatcher under one fixed event name. Online parameters are cached in
 * onlineConfigParams and ads_up_newevent in a static field, and both are reused after their first
 * read.
 */
package com.jh.sdk;

import android.text.TextUtils;

import com.common.common.AdsConstantReader;
import com.common.common.OnlineConfigAgent;
import com.common.common.utils.ConvertUtils;
import com.google.gson.Gson;
import com.ads.utils.DauLog;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import stats.AdsEventDispatcher;
import stats.GameInfoManager;

public class AdsEventReporter {

    /**
     * Per-key cache of online parameters. An empty lookup is stored as the marker "invalidValue",
     * so later calls skip OnlineConfigAgent. Values are never refreshed while the singleton lives.
     */
    private final ConcurrentHashMap<String, String> onlineConfigParams = new ConcurrentHashMap<>();
    private static final String UP_VER_KEY = "upVer";

    private static final String UP_VER = "4.0";
    private static final String EVENT_NAME="ads_up_event";
    private static final String EVENT_TYPE="ADS";

    private AdsEventReporter() {

    }
    /**
     * Tags the event with the A/B test fields of its rotation. The tags are added only when rotaId
     * converts to a nonzero int that has an entry in AdzConfigManager.adzMap. The same map is
     * changed in place and returned.
     */
    private HashMap<String, Object> addABTestParamMap(HashMap<String, Object> hasMap) {
        int adzId = ConvertUtils.ObjectToInt(hasMap.get("rotaId"));
        if (adzId != 0 && AdzConfigManager.getInstance().adzMap.containsKey(adzId)) {
            AdzTag adzTag = AdzConfigManager.getInstance().adzMap.get(adzId);
            if (null != adzTag) {
                hasMap.put("rotaTest", adzTag.getRotaTest());
                hasMap.put("groupTest", adzTag.getGroupTest());
            }
        }
        return hasMap;
    }

    private static volatile AdsEventReporter instance;

    /**
     * Double-checked locking. Because instance is volatile, a thread that skips the lock still
     * sees a fully built object.
     */
    public static AdsEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdsEventReporter.class) {
                if (instance == null) {
                    instance = new AdsEventReporter();
                }
            }
        }
        return instance;
    }

    public HashMap<String, Object> getGameParam() {
        return GameInfoManager.getInstance().getGameProperties();
    }

    /**
     * For the tag "SPLASH2", game_name and deputy_game_name are forced to "home". Any other
     * non-empty tag gets deputy_game_name from the current game name. An empty tag returns the
     * properties untouched.
     */
    public HashMap<String, Object> getGameValueParam(String adzTag) {
        HashMap<String, Object> hashMap = GameInfoManager.getInstance().getGameProperties();
        if (TextUtils.isEmpty(adzTag)) {
            return hashMap;
        }
        if (adzTag.equals("SPLASH2")) {
            hashMap.put("main_game_name", GameInfoManager.getInstance().getMainGameName());
            hashMap.put("game_name", "home");
            hashMap.put("deputy_game_name", "home");
        } else {
            hashMap.put("main_game_name", GameInfoManager.getInstance().getMainGameName());
            hashMap.put("deputy_game_name", GameInfoManager.getInstance().getGameName());
        }
        return hashMap;
    }

    /**
     * Returns true when the event must be dropped. The checks run in order, and the first one that
     * decides ends the method.
     */
    private boolean isFilterAdsEventReport(HashMap<String, Object> hasMap) {

        if (AdsConstantReader.getAdsContantValueBool("IsBuildTest", false)) {
            DauLog.LogDByDebug("reportEventSever 自动化测试不上报数据" + " hasMap " + hasMap);
            return true;
        }
        String adzId = com.common.common.utils.ConvertUtils.ObjectToStringDef(hasMap.get("adzId"), "");
        if(TextUtils.isEmpty(adzId)){
            DauLog.LogDByDebug("reportEventSever adzId 为空 不上报此条数据" + " hasMap " + hasMap);
            return true;
        }

        // -1 means the setting has not been read yet. After the first read the value stays in the
        // static field.
        if(ads_up_newevent == -1){
             ads_up_newevent = com.common.common.utils.ConvertUtils.ObjectToInt(OnlineConfigAgent
                    .getOnlineConfigParams("ads_up_newevent", 0));
        }
        if(ads_up_newevent != 0){
            DauLog.LogDByDebug("reportEventSever ads_up_newevent 配置 非 0 拦截全上报" + " hasMap " + hasMap);
            return true;
        }

        // An event with no upType skips both list filters below and is reported.
        String upType =  com.common.common.utils.ConvertUtils.ObjectToStringDef(hasMap.get("upType"), "");
        if(TextUtils.isEmpty(upType)){
            DauLog.LogDByDebug("reportEventSever upType null 不拦截上报" + " " + hasMap);
            return false;
        }
        //app维度过滤
        String online_ad_message_report = com.common.common.utils.ConvertUtils.ObjectToStringDef(getOnlineConfigParams("ad_message_report"), "");
        if ( !TextUtils.isEmpty(online_ad_message_report)) {
            // Entries must match upType exactly. For example, "3,20" drops upType "3" and "20",
            // but " 20" with a space would not match.
            String[] split = online_ad_message_report.split(",");
            for (String s : split) {
                if (TextUtils.equals(upType, s)) {
                    DauLog.LogDByDebug("reportEventSever app 维度过滤拦截 在线参数：" + online_ad_message_report  + " upType " + upType +" 过滤信息：" + hasMap);
                    return true;
                }
            }
        }
        //广告位维度
        int adzType =  com.common.common.utils.ConvertUtils.ObjectToIntDef(hasMap.get("adzType"), -1);
        //广告时长转换
        if(TextUtils.equals(upType,"20")){
            // Event type "20" takes its slot type from timeType: 1 becomes 1, 2 becomes 0 and 3
            // becomes 4. Any other timeType, including a missing one read as -1, ends filtering
            // and keeps the event.
            int timeType = com.common.common.utils.ConvertUtils.ObjectToIntDef(hasMap.get("timeType"),-1);
            switch (timeType){
                case 1:
                    adzType = 1;
                    break;
                case 2:
                    adzType = 0;
                    break;
                case 3:
                    adzType = 4;
                    break;
                default:
                    return  false;
            }
        }
        // A missing or unreadable adzType arrives here as -1 and keeps the event.
        if(adzType < 0){
            return false;
        }
        String adz_ad_message_report = "";
        // Maps the slot type to the name of its online list. Types 5, 6 and any others have no
        // list, so the key stays empty.
        switch (adzType) {
            case 1:
                adz_ad_message_report = "int_ad_message_report";
                break;
            case 0:
                adz_ad_message_report = "banner_ad_message_report";
                break;
            case 3:
                adz_ad_message_report = "native_ad_message_report";
                break;
            case 2:
                adz_ad_message_report = "sp_ad_message_report";
                break;
            case 4:
                adz_ad_message_report = "rv_ad_message_report";
                break;
            case 7:
                adz_ad_message_report = "icon_ad_message_report";
                break;
        }
        if(TextUtils.isEmpty(adz_ad_message_report)){
            DauLog.LogDByDebug("reportEventSever online_ad_message_report null 不拦截上报"+"  adzType "+ adzType + " " + hasMap);
            return false;
        }
        // Example: for adzType 4 the list comes from "rv_ad_message_report". If that list is
        // "7,9", an event with upType "9" is dropped.
        String adz_ad_report_config = com.common.common.utils.ConvertUtils.ObjectToStringDef(getOnlineConfigParams(adz_ad_message_report),"");
        if(!TextUtils.isEmpty(adz_ad_report_config)){
            String[] adzsplit = adz_ad_report_config.split(",");
            for (String s : adzsplit) {
                if (TextUtils.equals(upType, s)) {
                    DauLog.LogDByDebug(" reportEventSever 广告位 维度过滤 在线参数：" + adz_ad_report_config + " upType " + upType + " 过滤信息：" + hasMap);
                    return true;
                }
            }
        }
        // The debug log below does not change the result.
        if (com.ads.utils.AdsTestHelper.getInstance().isOpenAdsTest) {
            DauLog.LogDByDebug("reportEventSever " + hasMap);
        }
        return false;
    }

    /**
     * Returns "" for an empty key or an absent parameter. A non-empty value is cached and returned
     * as is.
     */
    private String getOnlineConfigParams(String key){
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String s = this.onlineConfigParams.get(key);
        if(TextUtils.isEmpty(s)){
            s = OnlineConfigAgent.getOnlineConfigParams(key);
            if(TextUtils.isEmpty(s)){
                this.onlineConfigParams.put(key,"invalidValue");
                return "";
            }else{
                this.onlineConfigParams.put(key,s);
                return s;
            }
        }else{
            return TextUtils.equals("invalidValue",s) ? "":s;
        }
    }

    /**
     * Filtering runs before the tags and upVer are added, so the filters only see the caller's
     * fields.
     */
    public void reportEventSever(HashMap<String, Object> hashMap) {
        if (isFilterAdsEventReport(hashMap)) {
            return;
        }
        HashMap<String, Object> afterHasMap = addABTestParamMap(hashMap);
        afterHasMap.put(UP_VER_KEY, UP_VER);
        AdsEventDispatcher.onAdsEvent(EVENT_NAME, new Gson().toJson(afterHasMap));
    }

    /**
     * Flushes the dispatcher right after queuing, even when the event was filtered out.
     */
    public void reportEventSeverRealTime(HashMap<String, Object> hashMap) {
        reportEventSever(hashMap);
        AdsEventDispatcher.flushAdsEvents();
    }

    /**
     * Like getGameValueParam but only overrides game_name, and only for "SPLASH2".
     */
    public HashMap<String, Object> getGameParam(String adzTag) {
        HashMap<String, Object> hashMap = getGameParam();
        if (TextUtils.isEmpty(adzTag)) {
            return hashMap;
        }
        if (adzTag.equals("SPLASH2")) {
            hashMap.put("game_name", "home");
        }
        return hashMap;
    }

    /**
     * Indents a JSON-like string with a newline after each "{", "[" and ",". Each line is prefixed
     * by one tab per open bracket, and each closer goes on its own line one level out. Example:
     * "{a:1}" becomes "{\n\ta:1\n}". Brackets inside quoted text are treated the same way.
     */
    private String responseFormat(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        int level = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Indentation is added only at the start of a line, detected by the last appended
            // character being a newline.
            if (level > 0 && '\n' == stringBuilder.charAt(stringBuilder.length() - 1)) {
                String levelStr = getLevelStr(level);
                stringBuilder.append(levelStr);
            }
            switch (ch) {
                case '{':
                case '[':
                    stringBuilder.append(ch + "\n");
                    level++;
                    break;
                case ',':
                    stringBuilder.append(ch + "\n");
                    break;

                case '}':
                case ']':
                    stringBuilder.append("\n");
                    level--;
                    String levelStr = getLevelStr(level);
                    stringBuilder.append(levelStr);
                    stringBuilder.append(ch);
                    break;
                default:
                    stringBuilder.append(ch);
                    break;
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Returns level tabs, or "" when level is zero or negative.
     */
    private String getLevelStr(int level) {
        StringBuilder levelStr = new StringBuilder();
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append("\t");
        }
        return levelStr.toString();
    }

    /**
     * Shared by all callers. -1 is the not-yet-read sentinel checked in isFilterAdsEventReport.
     */
    private static int ads_up_newevent = -1;
}
