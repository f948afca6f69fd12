/*
 * Builds report strings in query format and sends them over a socket. setReportParams(Context)
 * fills reportParams with app, channel and device fields, so it has to run before getParam.
 * getParam then appends an event's ad fields, the rotation's A/B tags and a fresh UUID.
 * reportSever signs a string with its MD5 and hands it to SocketDataSender on a cached thread
 * pool. It returns without sending when the build-test flag is set or when the online value
 * ads_up_dbtclient is 0 or 1. getGameParam and getGameValueParam return game-state fragments that
 * start with "&" for callers to append.
 */
package com.jh.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AdsConstantReader;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.net.SocketDataSender;
import com.common.common.utils.AppKeyHelper;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DensityUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.InstallInfoHelper;
import com.common.common.utils.Md5Utils;
import com.common.common.utils.VersionHelper;
import com.common.common.workmanager.ThreadPoolHelper;
import com.common.newstatistic.DeviceInfoCollector;
import com.ads.utils.CodecUtils;
import com.ads.utils.DauLog;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import stats.GameInfoManager;

public class AdsServerReporter {
    /**
     * Stays empty until setReportParams runs. getParam reads it through the singleton.
     */
    private String reportParams = "";
    private int mShowMoreDate = 0;
    private static String UP_VER = "4.0";
    /**
     * -1 means ads_up_dbtclient has not been read yet. The value is kept for the process lifetime
     * once read.
     */
    private static int ads_up_advclient = -1;

    private AdsServerReporter() {
    }

    private  static volatile AdsServerReporter instance;

    public static AdsServerReporter getInstance() {
        if (instance == null) {
            synchronized (AdsServerReporter.class) {
                if (instance == null) {
                    instance = new AdsServerReporter();
                }
            }
        }
        return instance;
    }

    /**
     * gameName and modeName are cast to String and replaced by "" when empty. The result always
     * starts with "&".
     */
    public String getGameParam() {
        HashMap<String, Object> hashMap = GameInfoManager.getInstance().getGameProperties();
        String gameName = (String)hashMap.get("game_name");
        if (TextUtils.isEmpty(gameName)) {
            gameName = "";
        }
        String modeName = (String)hashMap.get("mode_name");
        if (TextUtils.isEmpty(modeName)) {
            modeName = "";
        }
        // String.valueOf turns a missing mode_level into the text "null". That text is not empty,
        // so the check below keeps it.
        String modeLevel = String.valueOf(hashMap.get("mode_level"));
        if (TextUtils.isEmpty(modeLevel)) {
            modeLevel = "";
        }
        return "&gameName=" + gameName + "&modeName=" + modeName + "&modeLevel=" + modeLevel;
    }

    /**
     * "SPLASH2" reports gameName and deputy_game_name as "home". Other non-empty tags append the
     * main and current game names to getGameParam.
     */
    public String getGameValueParam(String adzTag) {
        String params = getGameParam();
        if (TextUtils.isEmpty(adzTag)) {
            return params;
        }
        if (adzTag.equals("SPLASH2")) {
            HashMap<String, Object> hashMap = GameInfoManager.getInstance().getGameProperties();
            String modeName = (String)hashMap.get("mode_name");
            if (TextUtils.isEmpty(modeName)) {
                modeName = "";
            }
            String modeLevel = String.valueOf(hashMap.get("mode_level"));
            if (TextUtils.isEmpty(modeLevel)) {
                modeLevel = "";
            }
            return "&gameName=home&modeName=" + modeName + "&modeLevel=" + modeLevel + "&main_game_name="
                    + GameInfoManager.getInstance().getMainGameName() + "&deputy_game_name=" + "home";
        } else {
            return params + "&main_game_name=" + GameInfoManager.getInstance().getMainGameName() + "&deputy_game_name="
                    + GameInfoManager.getInstance().getGameName();
        }
    }

    /**
     * Used only through CodecUtils.getBase64Decode as the host for the last send branch in
     * reportSever.
     */
    public static final String Reprot_Server_Domain = "uNmL55WYtJXZoR3bn9GduAXdzRWY";
    /**
     * Address and port used when no port can be parsed from the configured addresses.
     */
    public static final String Reprot_Server_Ip = "203.0.113.10";
    public static final int Reprot_Server_Port = 7001;
    public static final double JH_VER = 2.34;

    /**
     * Fields read straight from the map and concatenated print "null" when absent. The five fields
     * read through ObjectToStringDef print "" instead. rotaTest and groupTest stay "" when adzMap
     * has no tag for the rotaId.
     */
    public String getParam(HashMap<String, Object> hasMap) {
        int adzId = ConvertUtils.ObjectToInt(hasMap.get("rotaId"));
        String rotaTest = "";
        String groupTest = "";
        if (AdzConfigManager.getInstance().adzMap.containsKey(adzId)) {
            AdzTag adzTag = AdzConfigManager.getInstance().adzMap.get(adzId);
            if (null != adzTag) {
                rotaTest = adzTag.getRotaTest();
                DauLog.LogE("setReportParams  rotaTest : " + rotaTest);
                groupTest = adzTag.getGroupTest();
                DauLog.LogE("setReportParams  groupTest : " + groupTest);
            }
        }
        // When setReportParams has not run, this is "" and the result begins with "&adzType=".
        String params = AdsServerReporter.getInstance().getReportParams();
        return params + "&adzType=" + hasMap.get("adzType") + "&platformId=" + hasMap.get("platformId") + "&adzId="
                + hasMap.get("adzId") + "&setId=" + hasMap.get("setId") + "&flowGroupId=" + hasMap.get("flowGroupId") + "&rotaId=" + hasMap.get("rotaId")
                + "&adzReserved=" + hasMap.get("adzReserved") + "&setReserved=" + hasMap.get("setReserved") + "&flowGroupReserved=" + hasMap.get("flowGroupReserved")
                + "&rotaReserved=" + hasMap.get("rotaReserved") + "&rotaTest=" + rotaTest + "&groupTest=" + groupTest + "&uuid=" + UUID.randomUUID().toString()
                + "&sdkVer=" + com.common.common.utils.ConvertUtils.ObjectToStringDef(hasMap.get("sdkVer"), "")
                + "&device_memory_size=" + com.common.common.utils.ConvertUtils.ObjectToStringDef(hasMap.get("device_memory_size"), "")
                + "&day_of_week=" + com.common.common.utils.ConvertUtils.ObjectToStringDef(hasMap.get("day_of_week"), "") + "&life_first=" + com.common.common.utils.ConvertUtils.ObjectToStringDef(hasMap.get("life_first"), "")
                + "&error_msg=" + com.common.common.utils.ConvertUtils.ObjectToStringDef(hasMap.get("error_msg"), "");
    }

    public String getReportParams() {
        return reportParams;
    }

    /**
     * Cached pool from ThreadPoolHelper. reportSever fetches it again if the field is null.
     */
    ExecutorService executor = ThreadPoolHelper.getCacheThreadPoolExecutor();

    /**
     * params is sent as given apart from the appended signature. The caller builds it, usually
     * from getParam.
     */
    public void reportSever(final String params) {
        if(AdsConstantReader.getAdsContantValueBool("IsBuildTest",false)){
            DauLog.LogDByDebug("自动化测试不上报数据");
            return;
        }
        if(executor == null){
            executor = ThreadPoolHelper.getCacheThreadPoolExecutor();
        }

        if(ads_up_advclient == -1){
            ads_up_advclient = com.common.common.utils.ConvertUtils.ObjectToInt(com.common.common.OnlineConfigAgent
                    .getOnlineConfigParams("ads_up_dbtclient", 0));
        }
        // Sending continues only when ads_up_dbtclient holds a value other than 0 and 1.
        if(ads_up_advclient == 0 || ads_up_advclient == 1){
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String paramsNew = params;
                    // The MD5 covers the string before "&sign=" is added, so a receiver can strip
                    // the sign and recompute it.
                    String md5String = Md5Utils.getMD5String(paramsNew);
                    paramsNew = paramsNew + "&sign=" + md5String.toLowerCase();
                    String serverReportUrl = "reports.example:7001";
                    String serverReprotIp = "reports.example:7001";
                    String port = "";
                    if(!TextUtils.isEmpty(serverReportUrl) && !TextUtils.isEmpty(serverReprotIp)){
                        // Both addresses may carry the port after a ':'
                        serverReprotIp = serverReprotIp.replace("https://", "").replace("http://", "");
                        // Exactly two parts count as host and port. Trace: "reports.example:7001"
                        // gives host "reports.example" and port "7001". An address with no colon,
                        // or with more than one, is kept whole, and the port stays empty.
                        String[] fontIp = serverReprotIp.split(":");
                        if(fontIp != null && fontIp.length == 2){
                            serverReprotIp = fontIp[0];
                            port = fontIp[1];
                        }
                        String[] fontUrl = serverReportUrl.split(":");
                        if(fontUrl != null && fontUrl.length == 2){
                            serverReportUrl = fontUrl[0];
                            // The port taken from serverReprotIp wins. The URL's port is used only
                            // when the first address gave none.
                            if(TextUtils.isEmpty(port)){
                                port = fontUrl[1];
                            }
                        }
                        // With no port found, the message goes to Reprot_Server_Ip and
                        // Reprot_Server_Port with serverReprotIp as the first address.
                        if(TextUtils.isEmpty(port)){
                            SocketDataSender.sendDataByClient(paramsNew, serverReprotIp, Reprot_Server_Ip, Reprot_Server_Port);
                        }else{
                            // Integer.parseInt throws on a non-numeric port. The catch below
                            // handles that.
                            SocketDataSender.sendDataByClient(paramsNew, serverReprotIp, serverReportUrl,Integer.parseInt(port));
                        }

                    }else{
                        SocketDataSender.sendDataByClient(paramsNew, CodecUtils.getBase64Decode(Reprot_Server_Domain),Reprot_Server_Ip,Reprot_Server_Port);
                    }
                } catch (Exception e) {
                    // Any failure while signing, parsing or sending is printed and that report is
                    // dropped, with no retry.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Collects app, channel, install and device fields into a map, then joins them into
     * reportParams. Only model is URL-encoded. Call it with a valid Context before any getParam
     * call.
     */
    public void setReportParams(Context context) {
        Map reportParamMap = new HashMap();
        reportParamMap.put("appId", AdzConfigManager.getInstance().appId);//业务方的APPID
        reportParamMap.put("appVer", VersionHelper.getInstance().getVersionName(context)); //接入应用版本号
        reportParamMap.put("osVer", Build.VERSION.RELEASE);//操作系统版本号
        reportParamMap.put("pkg", DensityUtil.getAppPkgName(context));//应用包名
        reportParamMap.put("tchnl", com.common.common.utils.ChannelHelper.instance().getUmengChannel());//原始渠道号
        reportParamMap.put("insver", InstallInfoHelper.getInstance().getInstallVersion(context));//应用的安装包版本号
        reportParamMap.put("deviceId", DevicesUtils.getDeviceId(false));//设备id
        // isbroken is "1" on a rooted system and "0" otherwise.
        if (DevicesUtils.isRootSystem()) {
            reportParamMap.put("isbroken", String.valueOf(1));//是否root 1是0否
        } else {
            reportParamMap.put("isbroken", String.valueOf(0));//是否root 1是0否
        }
        reportParamMap.put("aid", DevicesUtils.getAndroidId());//android ID
        reportParamMap.put("model", CodecUtils.toURLEncoded(DevicesUtils.getMode()));//手机型号
        reportParamMap.put("imei", DevicesUtils.getIMEI());//国际移动设备标识
        reportParamMap.put("imsi", DevicesUtils.getIMSI());//国际移动用户识别码
        reportParamMap.put("mac", DevicesUtils.getLocalMacAddress(context));//mac地址
        reportParamMap.put("upVer", UP_VER);
        reportParamMap.put("chnl", com.common.common.utils.ChannelHelper.instance().getAppChannel() + AdzConfigManager.getInstance().chanl_TestAB);//接入渠道
        reportParamMap.put("gaid", com.common.common.utils.GaidHelper.getIntance().getGAID());//广告ID
        reportParamMap.put("instDay", String.valueOf(com.common.common.utils.LaunchDaysHelper.getInstance().getLauncherDays(context)));
        // dbtid comes from the current app's id when the app type is SDK, and from the app key
        // otherwise.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            reportParamMap.put("dbtid", AppKeyHelper.getDbtId(UserAppHelper.curApp()));  //业务方D币id
        } else {
            reportParamMap.put("dbtid", AppKeyHelper.getInstance().getUmengAppKey());  //业务方D币id
        }

        reportParamMap.put("chnlFlag", com.common.common.utils.ChannelHelper.instance().getCachedCHNL_FLAG());
        reportParamMap.put("chnlCountry", com.common.common.utils.ChannelHelper.instance().getCachedCHNL_COUNTRY());
        reportParamMap.put("chnlAzb", com.common.common.utils.ChannelHelper.instance().getCachedCHNL_AZB());
        reportParamMap.put("chnlAb", com.common.common.utils.ChannelHelper.instance().getCachedCHNL_AB());
        reportParamMap.put("chnl2Flag",com.common.common.utils.ChannelHelper.instance().getAppChannel2());
        reportParamMap.put("chnlFlag", com.common.common.utils.ChannelHelper.instance().getCachedCHNL_FLAG());
        reportParamMap.put("chnlCountry",com.common.common.utils.ChannelHelper.instance().getCachedCHNL_COUNTRY());
        reportParamMap.put("chnlAzb", com.common.common.utils.ChannelHelper.instance().getCachedCHNL_AZB());
        reportParamMap.put("chnlAb", com.common.common.utils.ChannelHelper.instance().getCachedCHNL_AB());
        // Supplies brand, manufacturer and device model. Brand is lowercased.
        Map<String, Object> deviceInfo = DeviceInfoCollector.getInstance(context).getDeviceInfo();
        reportParamMap.put("instTime", String.valueOf(InstallInfoHelper.getInstance().getFirstInstallTime(context)));
        reportParamMap.put("fstOpenTime", String.valueOf(InstallInfoHelper.getInstance().getCurrentInstallTime(context)));
        reportParamMap.put("brand", ((String) deviceInfo.get("_brand")).toLowerCase());
        if (DevicesUtils.isTabletDevice(context)) {
            reportParamMap.put("ifTablet", "1");
        } else {
            reportParamMap.put("ifTablet", "0");
        }
        reportParamMap.put("manuFacturer", (String) deviceInfo.get("_mfr"));
        reportParamMap.put("devModel", (String) deviceInfo.get("_dev_model"));
        reportParamMap.put("osType", "1");
        reportParamMap.put("lang", DevicesUtils.getOsLanguage(context));
        reportParamMap.put("zone", DevicesUtils.getOsTimeZone(context));

        // Cleared first so that calling again rebuilds the string instead of appending to the old
        // one.
        reportParams = "";
        Set<Map.Entry> entrySet = reportParamMap.entrySet();
        // HashMap gives no fixed order, so the key order in the string can change between runs.
        for(Map.Entry entry : entrySet){
            reportParams += (String) entry.getKey() + "=" + (String) entry.getValue() + "&";
        }
        // Appended last without a trailing "&". Example: {appId=5, osVer=13} gives
        // "appId=5&osVer=13&devType=1", with the first two fields in either order.
        reportParams += "devType=" + 1;
    }
}
