/*
 * Forwards platform and SDK events into the game engine. Each callback becomes a named event plus
 * a parameter map, and the bridge hands both to the current GLGameTemplate through
 * commonCallbackByMap or commonCallbackByList. Most overrides fetch the template's GLSurfaceView
 * and, when it exists, queue a Runnable that builds the map and makes the call on the GL rendering
 * thread; when the view is null the event is only logged and then dropped. A few methods call the
 * game synchronously on the caller's thread and turn its string answer into an int or a boolean
 * with two private parsers. The only state kept is a lazily created singleton; every method looks
 * the template up again through GameTemplateManager.
 */
package app.game.callback;

import android.opengl.GLSurfaceView;

import com.common.common.act.v2.GameTemplateManager;
import com.common.game.GLGameTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton GameCallback whose event name strings go to the template unchanged. Several of those
 * strings differ from the Java method that sends them: notifyScreenSizeChanged sends
 * changeGlViewSize, and redeemGetCodeCallback sends redeemGetCode. When editing, keep the string
 * in step with the receiving side, not with the method name.
 */
public class GameCallbackBridge extends GameCallback {
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed bridge and never a reference published before its construction finished.
     */
    private static volatile GameCallbackBridge instance;

    /**
     * Private so that getInstance is the only way to obtain the bridge.
     */
    private GameCallbackBridge() {
    }

    /**
     * Double-checked locking. The unsynchronized first test makes every call after the first
     * lock-free. The second test inside the lock stops two threads that both saw null from each
     * creating a bridge. The return type is the base GameCallback, so callers see only that
     * interface.
     */
    public static GameCallback getInstance() {
        if (instance == null) {
            synchronized (GameCallbackBridge.class) {
                if (instance == null) {
                    instance = new GameCallbackBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronous passthrough for events whose payload is a list of string maps. It runs on
     * whatever thread calls it and returns the template's answer unchanged. The current template
     * must be non-null and a GLGameTemplate; a null one fails with NullPointerException and any
     * other type with ClassCastException.
     */
    public static String callbackCommonListMap(String name, List<Map<String, String>> list) {
        return ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).commonCallbackByList(name, list);
    }

    /**
     * Map counterpart used by every map-based event here. Like the list form it runs on the
     * calling thread, so the GL-thread delivery comes only from callers that wrap it in
     * queueEvent. A null paramsMap is passed through as it is, and several no-argument events send
     * exactly that.
     */
    public static String callbackCommonMap(String name, HashMap<String, Object> paramsMap) {
        return ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).commonCallbackByMap(name, paramsMap);
    }

    /**
     * The game answers "1" for true.
     */
    private boolean parseBoolean(String result) {
        // Logging the raw answer before converting it shows both sides of the conversion: an
        // answer of "true" logs as before:true and then result:false.
        logDebug("getBooleanResult---before:" + result);
        // Calling equals on the constant makes a null answer yield false instead of throwing. Only
        // the exact string "1" is true, so " 1", "01" and "true" all give false.
        boolean value = "1".equals(result);
        logDebug("getBooleanResult---result:" + value);
        return value;
    }

    /**
     * Returns 0 when the game's answer is not a number.
     */
    private int parseIntResult(String result) {
        int value;
        try {
            // Integer.parseInt also throws NumberFormatException for null and for the empty
            // string, so both land in the catch and give 0. For example, "42" gives 42 and "-7"
            // gives -7, while "4.5" and "99999999999" (beyond int range) give 0.
            value = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            // The trace goes to standard error and the method still returns normally, so a caller
            // cannot tell a real answer of "0" from one that failed to parse.
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * Reports an ad's eCPM as event AdECPMCallBack. The map boxes adzType as Integer and ecpm as
     * Double, so the game receives numbers, not strings.
     */
    @Override
    public void adECPMCallBack(int adzType, double ecpm) {
        logDebug("adECPMCallBack adzType:" + adzType + " ecpm:" + ecpm);
        // The cast assumes the current template is a GLGameTemplate. A null template throws here,
        // before the check below, which guards only a missing view.
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            // queueEvent runs the Runnable later on the GL rendering thread, so the map is built
            // and the game called there, not on the thread that delivered the ad event. The
            // parameters are captured as effectively final values when the Runnable is created.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    // A raw HashMap is accepted by callbackCommonMap's HashMap<String, Object>
                    // parameter through an unchecked conversion. The key strings are the only
                    // contract with the receiver, so a misspelled key still compiles.
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("adzType", adzType);
                    paramsMap.put("ecpm", ecpm);
                    callbackCommonMap("AdECPMCallBack", paramsMap);

                }
            });
        }

    }

    /**
     * Forwards ad revenue as event adsShowValue and merges the caller's gameParam entries into the
     * same payload as the ad code and revenue.
     */
    @Override
    public void adValueCallBack(String adzCode, double revenue, final HashMap<String, Object> gameParam) {
        logDebug("adValueCallBack adzCode:" + adzCode + " revenue:" + revenue + " gameParam: " + gameParam);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("adzCode", adzCode);
                    paramsMap.put("revenue", revenue);
                    // putAll runs after the two fixed keys, so a gameParam entry named adzCode or
                    // revenue replaces the value set just above. A null gameParam makes putAll
                    // throw NullPointerException on the GL thread, after this method has already
                    // returned.
                    paramsMap.putAll(gameParam);
                    callbackCommonMap("adsShowValue", paramsMap);

                }
            });
        }
    }

    /**
     * Sends the AI ask result as event aigcAskCallback, with the code and msg strings under keys
     * of the same names.
     */
    @Override
    public void aigcAskCallback(String code, String msg) {
        logDebug("aigcAskCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("aigcAskCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Empty override: feed ad displays are neither logged nor forwarded to the game.
     */
    @Override
    public void onFeedAdShow() {
    }

    /**
     * Empty override: banner displays are neither logged nor forwarded to the game.
     */
    @Override
    public void onBannerShow() {
    }

    /**
     * Sends ad clicks as event adsClickCallback, carrying only the ad zone type boxed as Integer.
     */
    @Override
    public void onAdsClick(int adzType) {
        logDebug("onAdsClick---adzType: " + adzType);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("adzType", adzType);
                    callbackCommonMap("adsClickCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Four-argument overload. It sends event loginGetUserDataWithUserIdCallback and includes
     * userId. The three-argument overload further down uses event loginGetUserDataCallback and has
     * no userId key.
     */
    @Override
    public void loginGetUserDataCallback(int code, String userId, String key, String info) {
        logDebug("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + info);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("userId", userId);
                    paramsMap.put("key", key);
                    // The key is value, not info, so a receiver that looks up info finds nothing.
                    // The three-argument overload uses the same key.
                    paramsMap.put("value", info);
                    callbackCommonMap("loginGetUserDataWithUserIdCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Sends the offer wall reward as event offerWallAdsRewardCallback, with the ads code and the
     * reward amount boxed as Integer.
     */
    @Override
    public void offerWallAdsRewardCallback(String adsCode, int reward) {
        logDebug("offerWallAdsRewardCallback---adsCode:" + adsCode + ",reward:" + reward);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("adsCode", adsCode);
                    paramsMap.put("reward", reward);
                    callbackCommonMap("offerWallAdsRewardCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Sent when the offer wall page closes; the payload holds only the ads code.
     */
    @Override
    public void closedOfferWallAdsPageCallback(String adsCode) {
        logDebug("closedOfferWallAdsPageCallback---adsCode:" + adsCode);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("adsCode", adsCode);
                    callbackCommonMap("closedOfferWallAdsPageCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Sends the account-cancel result. The ext argument goes out under key result, matching the
     * label in the log line rather than the parameter name.
     */
    @Override
    public void cancelAccountCallback(int code, int status, String ext) {
        logDebug("cancelAccountCallback---code:" + code + ",status:" + status + ",result:" + ext);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("status", status);
                    paramsMap.put("result", ext);
                    callbackCommonMap("cancelAccountCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Sends backKeyBoard with no parameters. The view is used directly with no null check, so a
     * template without a surface view throws NullPointerException here, where the guarded methods
     * would drop the event.
     */
    @Override
    public void backKeyBoard() {
        logDebug("backKeyBoard");
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The template receives null here, not an empty map. Other no-argument
                        // events, such as gameLogUploadSusCallback, send an empty map, so check
                        // what commonCallbackByMap does with null before swapping one form for the
                        // other.
                        callbackCommonMap("backKeyBoard", null);

                    }
                });
    }

    /**
     * Sends the test-mode check result as event checkTestModeCallback. The single string ext goes
     * out under key code.
     */
    @Override
    public void checkTestModeCallback(String ext) {
        logDebug("checkTestModeCallback---code:" + ext);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", ext);
                    callbackCommonMap("checkTestModeCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Asset download failure, with the module name and the error code boxed as Integer. Like the
     * progress and success variants, its log line records only the method name and not the
     * arguments.
     */
    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        logDebug("downloadGoogleAssetFailCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("moduleName", moduleName);
                    paramsMap.put("errorCode", errorCode);
                    callbackCommonMap("downloadGoogleAssetFailCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Progress report. totalSize and downloadSize are boxed as Long and sent as they are; no ratio
     * is computed. For example, 1048576 of 4194304 bytes arrives as those two numbers, not as 25.
     */
    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
        logDebug("downloadGoogleAssetScheduleCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("moduleName", moduleName);
                    paramsMap.put("totalSize", totalSize);
                    paramsMap.put("downloadSize", downloadSize);
                    callbackCommonMap("downloadGoogleAssetScheduleCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Download success, with the module name and the local asset path as plain strings under their
     * own key names.
     */
    @Override
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
        logDebug("downloadGoogleAssetSuccessCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("moduleName", moduleName);
                    paramsMap.put("assetPath", assetPath);
                    callbackCommonMap("downloadGoogleAssetSuccessCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Screen size changes go out as event changeGlViewSize, not under this method's name, with
     * width and height boxed as Integer.
     */
    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        logDebug("notifyScreenSizeChanged---width:" + width + ",height:" + height);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("width", width);
                    paramsMap.put("height", height);
                    callbackCommonMap("changeGlViewSize", paramsMap);

                }
            });
        }
    }

    /**
     * Watch connection setup. The code argument goes out under key state, in event
     * initWatchConnectCallBack.
     */
    @Override
    public void initWatchConnect(final int code) {
        logDebug("initWatchConnect");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("state", code);
                    callbackCommonMap("initWatchConnectCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * The msgID argument goes out under key code. The event name,
     * sendMessageToWatchOnSendResultCallBack, inserts On into the method's name.
     */
    @Override
    public void sendMessageToWatchSendResultCallBack(final int msgID) {
        logDebug("sendMessageToWatchSendResultCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", msgID);
                    callbackCommonMap("sendMessageToWatchOnSendResultCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * Subscription result. The three arguments are renamed on the way: orderID becomes pProductID,
     * code becomes iStatue and msg becomes expiresDate, matching the log labels rather than the
     * parameter names.
     */
    @Override
    public void getSubscriptionResultCallBack(String orderID, int code, String msg) {
        logDebugNoRemove("getSubscriptionResultCallBack---pProductID:" + orderID + ",iStatue:" + code + ",expiresDate:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("pProductID", orderID);
                    paramsMap.put("iStatue", code);
                    paramsMap.put("expiresDate", msg);
                    callbackCommonMap("getSubscriptionResultCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * List payload: the whole list goes through callbackCommonListMap instead of a map, as event
     * failedOrdersByPlatCallback, which drops the get prefix of the method name.
     */
    @Override
    public void getFailedOrdersByPlatCallback(final List<Map<String, String>> failList) {
        logDebugNoRemove("getFailedOrdersByPlatCallback---result:" + failList);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("failedOrdersByPlatCallback", failList);
                }
            });
        }
    }

    /**
     * List payload sent as fixOrdersByPlatCallback; like the failed-orders event, it drops the get
     * prefix.
     */
    @Override
    public void getFixOrdersByPlatCallback(final List<Map<String, String>> fixList) {
        logDebugNoRemove("getFixOrdersByPlatCallback---result:" + fixList);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("fixOrdersByPlatCallback", fixList);
                }
            });
        }
    }

    /**
     * List payload sent as getQryGivenGiftCallback. This name keeps the get prefix but drops
     * ByPlat, unlike the two order events above.
     */
    @Override
    public void getQryGivenGiftByPlatCallback(final List<Map<String, String>> giftList) {
        logDebugNoRemove("getQryGivenGiftByPlatCallback---result:" + giftList);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();//获取GLSurfaceView对象
        if (null != glSurfaceView) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("getQryGivenGiftCallback", giftList);
                }
            });
        }
    }

    /**
     * List payload sent as refundProductCallback, without the get prefix.
     */
    @Override
    public void getRefundProductCallback(final List<Map<String, String>> products) {
        logDebug("getRefundProductCallback---result:" + products);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonListMap("refundProductCallback", products);
                }
            });
        }
    }

    /**
     * Rewarded video finished. Only iType reaches the game, under key videoFlag; dwTime appears in
     * the log as rewardTime but is not put in the map. The view is used without a null check, as
     * in backKeyBoard.
     */
    @Override
    public void afterVideo(final int iType, final long dwTime) {
        logDebug("afterVideo---videoFlag:" + iType + ",rewardTime:" + dwTime);
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {

                        HashMap paramsMap = new HashMap();
                        paramsMap.put("videoFlag", iType);
                        callbackCommonMap("afterVideo", paramsMap);

                    }
                });
    }

    /**
     * Rewarded video failure, with videoFlag only. Like afterVideo, it uses the view without a
     * null check.
     */
    @Override
    public void afterVideoFailed(final int iType) {
        logDebug("afterVideoFailed---videoFlag:" + iType);
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {

                        HashMap paramsMap = new HashMap();
                        paramsMap.put("videoFlag", iType);
                        callbackCommonMap("afterVideoFailed", paramsMap);

                    }
                });
    }

    /**
     * Sent after a comment, with a null map. The view is used without a null check.
     */
    @Override
    public void afterComment() {
        logDebug("afterComment");
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackCommonMap("afterComment", null);
                    }
                });
    }

    /**
     * Sent after a share, with the platform type under key platType. The view is used without a
     * null check.
     */
    @Override
    public void afterShareApp(final int iType) {
        logDebug("afterShareApp， platType：" + iType);
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {

                        HashMap paramsMap = new HashMap();
                        paramsMap.put("platType", iType);
                        callbackCommonMap("afterShareApp", paramsMap);

                    }
                });
    }

    /**
     * Sends the online parameter load state. HashMap(1) only sets the initial capacity; the
     * payload is the single code key.
     */
    @Override
    public void onlineParamLoadStateCallBack(final int code) {
        logDebug("onlineParamLoadStateCallBack code:" + code);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap(1);
                    paramsMap.put("code", code);
                    callbackCommonMap("onlineParamLoadStateCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * Empty override: the country code string is neither logged nor forwarded.
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String strCountrySort) {
    }

    /**
     * buyProductCallBack type: 2 new order, 3 platform order succeeded, 4 payment failed.
     */
    @Override
    public void startNewOrderCallback(final String callbackID) {
        logDebugNoRemove("startNewOrderCallback, orderId:" + callbackID);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    // All three buyProductCallBack senders use the same event name, so type is the
                    // only field that tells a new order, a platform success and a failure apart on
                    // arrival.
                    paramsMap.put("type", 2);
                    paramsMap.put("orderID", callbackID);
                    // errorMsg is put as an empty string rather than left out, so this payload
                    // always has the same three keys.
                    paramsMap.put("errorMsg", "");
                    callbackCommonMap("buyProductCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Payment failure, sent as buyProductCallBack with type 4, the order ID and the message, plus
     * an error code only when one was given.
     */
    @Override
    public void payFailedCallback(final String payID, final int code, final String msg) {
        logDebugNoRemove("payFailedCallback---orderId:" + payID + ",errorMsg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("type", 4);
                    paramsMap.put("orderID", payID);
                    // -1 means no error code
                    if (code != -1) {
                        // An error code of 1001 is sent as errorCode 1001, while -1 leaves the key
                        // out entirely rather than sending -1. errorMsg is always put, even when
                        // msg is null.
                        paramsMap.put("errorCode", code);
                    }
                    paramsMap.put("errorMsg", msg);
                    callbackCommonMap("buyProductCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * Platform purchase success, sent as type 3. The json argument travels under key errorMsg, the
     * same key the failure path uses for its message.
     */
    @Override
    public void platSucceedCallback(final String callbackID, final String json) {
        logDebugNoRemove("platSucceedCallback---orderId:" + callbackID + ",json:" + json);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("type", 3);
                    paramsMap.put("orderID", callbackID);
                    paramsMap.put("errorMsg", json);
                    callbackCommonMap("buyProductCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * Payment tracking with platform details. errCode goes under ordrStatus, msg under resMsg and
     * platOrdrID under platOrderID; finishDate is boxed as Long and receipt is sent as a string.
     * All six arguments are forwarded.
     */
    @Override
    public void trackPlatPayResultToServer(final String ordrID, final String errCode, final String msg,
                                           final String platOrdrID, final long finishDate, final String receipt) {
        logDebugNoRemove("trackPlatPayResultToServer---ordrID:" + ordrID + ",orderStatus:" + errCode + ",resMsg:" + msg
                + ",platOrderID:" + platOrdrID + ",finishDate:" + finishDate + ",receipt:" + receipt);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("ordrID", ordrID);
                    paramsMap.put("ordrStatus", errCode);
                    paramsMap.put("resMsg", msg);
                    paramsMap.put("platOrderID", platOrdrID);
                    paramsMap.put("finishDate", finishDate);
                    paramsMap.put("receipt", receipt);
                    callbackCommonMap("trackPlatPayResultToServer", paramsMap);

                }
            });
        }
    }

    /**
     * Same event shape as trackPlatPayResultToServer without the platform order ID and the
     * receipt. The four keys it does send use identical names, so the receiver can read both
     * events with one field layout.
     */
    @Override
    public void trackPayResultToServer(final String ordrID, final String errCode, final String msg, final long finishDate) {
        logDebugNoRemove("trackPayResultToServer, ordrID:" + ordrID + ",ordrStatus:" + errCode + ", msg:" + msg
                + ", finishDate:" + finishDate);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("ordrID", ordrID);
                    paramsMap.put("ordrStatus", errCode);
                    paramsMap.put("resMsg", msg);
                    paramsMap.put("finishDate", finishDate);
                    callbackCommonMap("trackPayResultToServer", paramsMap);

                }
            });
        }
    }

    /**
     * Empty override: the restore list is ignored and not logged.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> list) {

    }

    /**
     * Sends the certification check result, with type under key result.
     */
    @Override
    public void checkCertificationedCallback(final int type) {
        logDebug("checkCertificationedCallback---result:" + type);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("result", type);
                    callbackCommonMap("checkCertificationedCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Sends the certification outcome, with type under key result and an event name matching the
     * method.
     */
    @Override
    public void certificationCallback(final int type) {
        logDebug("certificationCallback---result:" + type);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("result", type);
                    callbackCommonMap("certificationCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Synchronous query. The game is called on the current thread rather than through queueEvent,
     * since the int must be returned directly. A null or non-numeric answer becomes 0 through
     * parseIntResult.
     */
    @Override
    public int getGameID() {
        logDebug("getGameID");
        int id = parseIntResult(callbackCommonMap("getGameID", null));
        logDebug("getGameID---result:" + id);
        return id;
    }

    /**
     * Synchronous, like getGameID: an answer of "1500" returns 1500, while "" or "n/a" returns 0.
     */
    @Override
    public int getTotalUserGold() {
        logDebug("getTotalUserGold");
        int gold = parseIntResult(callbackCommonMap("getTotalUserGold", null));
        logDebug("getTotalUserGold---result:" + gold);
        return gold;
    }

    /**
     * Marked deprecated but still forwards the code, under key result, as
     * needCertificationCallback.
     */
    @Override
    @Deprecated
    public void needCertificationCallback(final int code) {
        logDebug("needCertificationCallback---result:" + code);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("result", code);
                    callbackCommonMap("needCertificationCallback", paramsMap);

                }
            });
        }
    }

    @Override
    public void gameLogUploadSusCallback() {
        logDebug("gameLogUploadSusCallback");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    // Sends an empty map of initial capacity 1 rather than null.
                    callbackCommonMap("gameLogUploadSusCallback", new HashMap<>(1));

                }
            });
        }
    }

    /**
     * Sends the file-cancel result to the game with msgID under key code. The event name matches
     * the method name exactly.
     */
    @Override
    public void cancelFileToWatchCancelResultCallBack(int msgID) {
        logDebug("cancelFileToWatchCancelResultCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", msgID);
                    callbackCommonMap("cancelFileToWatchCancelResultCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * The msgID argument goes out under key code. The event sendFileToWatchOnSendResultCallBack
     * inserts On, as the message variant does.
     */
    @Override
    public void sendFileToWatchSendResultCallBack(int msgID) {
        logDebug("sendFileToWatchSendResultCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", msgID);
                    callbackCommonMap("sendFileToWatchOnSendResultCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * The connect state goes out under key state, with the event renamed to
     * receiveDataFromWatchOnConnectCallback.
     */
    @Override
    public void receiveMessageConnectStateCallBack(final int msgID) {
        logDebug("receiveMessageConnectStateCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("state", msgID);
                    callbackCommonMap("receiveDataFromWatchOnConnectCallback", paramsMap);

                }
            });
        }
    }

    /**
     * The received file path goes out as receiveDataFromWatchOnFileCallback, under key filePath.
     */
    @Override
    public void receiveFileFromWatchCallBack(final String filePath) {
        logDebug("receiveFileFromWatchCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("filePath", filePath);
                    callbackCommonMap("receiveDataFromWatchOnFileCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Sent as receiveDataFromWatchOnMessageCallBack. It ends in CallBack with a capital B, unlike
     * the Connect and File variants, which end in Callback.
     */
    @Override
    public void receiveMessageFromWatchCallBack(final String receiveMsg) {
        logDebug("receiveMessageFromWatchCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("msg", receiveMsg);
                    callbackCommonMap("receiveDataFromWatchOnMessageCallBack", paramsMap);

                }
            });
        }
    }

    /**
     * The send progress is boxed as Long, under key progress.
     */
    @Override
    public void querySendFileToWatchProgress(final long progress) {
        logDebug("querySendFileToWatchProgress");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("progress", progress);
                    callbackCommonMap("querySendFileToWatchProgress", paramsMap);

                }
            });
        }
    }

    /**
     * Sends the picked or captured image path as event imagePickCallback.
     */
    @Override
    public void imagePickCallback(final String path) {
        logDebug("图片相册和拍照获取成功的回调, path:" + path);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("path", path);
                    callbackCommonMap("imagePickCallback", paramsMap);

                }
            });
        }
    }

    /**
     * The boolean is boxed as Boolean in the map. It is not converted to "1", the format the
     * synchronous boolean query in this bridge reads back.
     */
    @Override
    public void isRequestLocationInEeaOrUnknownCallback(final boolean result) {
        logDebug("isRequestLocationInEeaOrUnknownCallback, result: " + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("result", result);
                    callbackCommonMap("isRequestLocationInEeaOrUnknownCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Sends the GDPR dialog result: requestType and code as Integer and msg as a string.
     */
    @Override
    public void showGDPRInAppCallback(int iRequestType, int code, String msg) {
        logDebug("showGDPRInAppCallback---requestType:" + iRequestType + ",code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("requestType", iRequestType);
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("showGDPRInAppCallback", paramsMap);

                }
            });
        }
    }

    /**
     * Synchronous boolean query answered on the calling thread; only an answer of exactly "1"
     * returns true.
     */
    @Override
    public boolean isInstallVersion() {
        logDebug("isInstallVersion");
        boolean result = parseBoolean(callbackCommonMap("isInstallVersion", null));
        logDebug("isInstallVersion---result:" + result);
        return result;
    }

    /**
     * Synchronous. The game's string answer is returned without any conversion. The action
     * argument goes under socketMsg, the message under ip, and port is boxed as Short.
     */
    @Override
    public String gameSocket(String action, String message, short port) {
        logDebug("gameSocket---socketMsg:" + action + ",ip:" + message + ",port:" + port);
        HashMap paramsMap = new HashMap();
        paramsMap.put("socketMsg", action);
        paramsMap.put("ip", message);
        paramsMap.put("port", port);
        String result = callbackCommonMap("gameSocket", paramsMap);
        logDebug("gameSocket---result:" + result);
        return result;
    }

    /**
     * Sent as event redeemGetCode, which drops the Callback suffix of the method name; code and
     * msg are passed as strings.
     */
    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        logDebug("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("redeemGetCode", paramsMap);

                }
            });
        }
    }

    /**
     * Sent as event exchangeCodeConfirm, without the Callback suffix.
     */
    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        logDebug("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("exchangeCodeConfirm", paramsMap);

                }
            });
        }
    }

    /**
     * Sent as event redeemVerifyCode, without the Callback suffix.
     */
    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        logDebug("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("redeemVerifyCode", paramsMap);
                }
            });
        }
    }

    /**
     * Sent as event exchangeCodeVerify, without the Callback suffix.
     */
    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        logDebug("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("exchangeCodeVerify", paramsMap);

                }
            });
        }
    }

    /**
     * Sent as event redeemOffCode, without the Callback suffix.
     */
    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        logDebug("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("redeemOffCode", paramsMap);

                }
            });
        }
    }

    /**
     * The msg value is a JSON string that the game parses itself.
     */
    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        logDebug("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    // The event name redeemGetAllInfo drops the Callback suffix, as the other
                    // redeem events do.
                    callbackCommonMap("redeemGetAllInfo", paramsMap);

                }
            });
        }
    }

    /**
     * Only logs the value; no event reaches the game.
     */
    @Override
    public void userBirCallBack(String bir) {
        logDebug("userBirCallBack bir:" + bir);
    }

    /**
     * Checks the template for null before reaching the view, so a missing template is skipped
     * instead of throwing. errMsg goes out under key msg.
     */
    @Override
    public void uploadGameDataFailCallback(int code, String errMsg) {
        logDebug("uploadGameDataFailCallback");
        GLGameTemplate gameTemplate = (GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate();
        if (gameTemplate != null) {
            GLSurfaceView glSurfaceView = gameTemplate.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        HashMap paramsMap = new HashMap();
                        paramsMap.put("code", code);
                        paramsMap.put("msg", errMsg);
                        callbackCommonMap("uploadGameDataFailCallback", paramsMap);
                    }
                });
            }
        }

    }

    /**
     * Same null checks as the failure variant. It sends a new empty map rather than null.
     */
    @Override
    public void uploadGameDataSuccessCallback() {
        logDebug("uploadGameDataSuccessCallback");
        GLGameTemplate gameTemplate = (GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate();
        if (gameTemplate != null) {
            GLSurfaceView glSurfaceView = gameTemplate.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackCommonMap("uploadGameDataSuccessCallback", new HashMap<>());
                    }
                });
            }
        }
    }

    /**
     * Uses a typed HashMap<String, Object>, unlike the raw maps elsewhere; the payload is the
     * state under key result.
     */
    @Override
    public void requestGameOverBigAdsCallback(int state) {
        logDebug("requestGameOverBigAdsCallback---result:" + state);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("result", state);
                    callbackCommonMap("requestGameOverBigAdsCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Synchronous. code and msg are sent, and the game's answer is parsed as an int, so "1"
     * returns 1 and a null or non-numeric answer returns 0.
     */
    @Override
    public int launcherMiniGameCallback(int code, String msg) {
        logDebug("launcherMiniGameCallback---code:" + code + ",msg:" + msg);
        HashMap paramsMap = new HashMap();
        paramsMap.put("code", code);
        paramsMap.put("msg", msg);
        int result = parseIntResult(callbackCommonMap("launcherMiniGameCallback", paramsMap));
        logDebug("launcherMiniGameCallback---result:" + result);
        return result;
    }

    /**
     * The permission flag is boxed as Boolean, and the event name matches the method name.
     */
    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        logDebug("图片相册和拍照获取成功的回调, permission:" + permission);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("permission", permission);
                    callbackCommonMap("cameraAlbumPermissionCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Synchronous. For example, number -50 with a game answer of "950" returns 950, while an
     * unparseable answer returns 0, with no way for the caller to tell the two apart.
     */
    @Override
    public int changeUserGold(int number) {
        logDebug("changeUserGold---number:" + number);
        HashMap paramsMap = new HashMap();
        paramsMap.put("number", number);
        int result = parseIntResult(callbackCommonMap("changeUserGold", paramsMap));
        logDebug("changeUserGold---result:" + result);
        return result;
    }

    /**
     * Sends the checked word under key word.
     */
    @Override
    public void checkSensitiveWordCallback(String word) {
        logDebug("checkSensitiveWordCallback---word:" + word);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("word", word);
                    callbackCommonMap("checkSensitiveWordCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the third-party sensitive-info check result under key result.
     */
    @Override
    public void checkThirdSensitiveInfoCallback(String result) {
        logDebug("checkThirdSensitiveInfoCallback---result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("result", result);
                    callbackCommonMap("checkThirdSensitiveInfoCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the copy-to-gallery status boxed as Integer under key status.
     */
    @Override
    public void copy2SystemDCIMCallback(int status) {
        logDebug("copy2SystemDCIMCallback---status:" + status);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("status", status);
                    callbackCommonMap("copy2SystemDCIMCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the generated QR code image path under key path.
     */
    @Override
    public void createQRcodeCallback(String path) {
        logDebug("获取二维码的回调, path:" + path);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("path", path);
                    callbackCommonMap("createQRcodeCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the delete result with code, msg and keys. Unlike most methods here, it logs nothing
     * before queuing.
     */
    @Override
    public void deleteCloudArchiveCallback(int code, String msg, String keys) {
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    paramsMap.put("keys", keys);
                    callbackCommonMap("deleteCloudArchiveCallback", paramsMap);
                }
            });
        }
    }

    /**
     * HashMap(2) only sets the initial capacity; the payload is the single tag key.
     */
    @Override
    public void feedbackOverCallback(String tag) {
        logDebug("feedbackOverCallback tag:" + tag);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap(2);
                    paramsMap.put("tag", tag);
                    callbackCommonMap("feedbackOverCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the game service user info with code as Integer and userInfo as a string.
     */
    @Override
    public void gameServiceGetUserInfoCallback(int code, String userInfo) {
        logDebug("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("userInfo", userInfo);
                    callbackCommonMap("gameServiceGetUserInfoCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Uses the same three keys as cancelAccountCallback (code, status, result) under its own event
     * name, so the receiver can share parsing between the two.
     */
    @Override
    public void getCancelAccountStatusCallback(int code, int status, String result) {
        logDebug("getCancelAccountStatusCallback---code:" + code + ",status:" + status + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("status", status);
                    paramsMap.put("result", result);
                    callbackCommonMap("getCancelAccountStatusCallback", paramsMap);
                }
            });
        }
    }

    /**
     * The five hongbao callbacks share one shape: successOrFail boxed as Integer plus a result
     * string, each sent under an event name equal to its method name.
     */
    @Override
    public void hongbaoExchangeScoreCallback(int successOrFail, String result) {
        logDebug("hongbaoExchangeScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("successOrFail", successOrFail);
                    paramsMap.put("result", result);
                    callbackCommonMap("hongbaoExchangeScoreCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Same two-field hongbao shape, sent as hongbaoGetUserRuleCallback.
     */
    @Override
    public void hongbaoGetUserRuleCallback(int successOrFail, String result) {
        logDebug("hongbaoGetUserRuleCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("successOrFail", successOrFail);
                    paramsMap.put("result", result);
                    callbackCommonMap("hongbaoGetUserRuleCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Same two-field hongbao shape, sent as hongbaoGetUserScoreCallback.
     */
    @Override
    public void hongbaoGetUserScoreCallback(int successOrFail, String result) {
        logDebug("hongbaoGetUserScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("successOrFail", successOrFail);
                    paramsMap.put("result", result);
                    callbackCommonMap("hongbaoGetUserScoreCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Same two-field hongbao shape, sent as hongbaoLoginCallback.
     */
    @Override
    public void hongbaoLoginCallback(int successOrFail, String result) {
        logDebug("hongbaoLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("successOrFail", successOrFail);
                    paramsMap.put("result", result);
                    callbackCommonMap("hongbaoLoginCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Same two-field hongbao shape, sent as hongbaoThirdUserLoginCallback.
     */
    @Override
    public void hongbaoThirdUserLoginCallback(int successOrFail, String result) {
        logDebug("hongbaoThirdUserLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("successOrFail", successOrFail);
                    paramsMap.put("result", result);
                    callbackCommonMap("hongbaoThirdUserLoginCallback", paramsMap);
                }
            });
        }
    }

    /**
     * IP-based location: code and msg are both strings here, unlike locationCallback, which sends
     * separate fields.
     */
    @Override
    public void locationByIpCallback(String code, String msg) {
        logDebug("locationByIpCallback---code:" + code + ",msg:" + msg);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    callbackCommonMap("locationByIpCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Forwards all seven location fields. lat and lng are boxed as Double and type as Integer; the
     * place names are strings.
     */
    @Override
    public void locationCallback(int type, String country, String state, String city, String subLocality, double lat, double lng) {
        logDebug("locationCallback---type:" + type + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:"
                + subLocality + ",lat:" + lat + ",lng:" + lng);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("type", type);
                    paramsMap.put("country", country);
                    paramsMap.put("state", state);
                    paramsMap.put("city", city);
                    paramsMap.put("subLocality", subLocality);
                    paramsMap.put("lat", lat);
                    paramsMap.put("lng", lng);
                    callbackCommonMap("locationCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the app server login result with code and userInfo.
     */
    @Override
    public void loginAppServerCallback(int code, String userInfo) {
        logDebug("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("userInfo", userInfo);
                    callbackCommonMap("loginAppServerCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the game login result with code and userInfo under an event name matching the method.
     */
    @Override
    public void loginCallback(int code, String userInfo) {
        logDebug("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("userInfo", userInfo);
                    callbackCommonMap("loginCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Three-argument overload sent as loginGetUserDataCallback; like the four-argument one, it
     * puts info under key value.
     */
    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        logDebug("loginGetUserDataCallback---code:" + code + ",key:" + key + ",info:" + info);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("key", key);
                    paramsMap.put("value", info);
                    callbackCommonMap("loginGetUserDataCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends only the userInfo string.
     */
    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        logDebug("loginGetUserInfoCallback, userInfo:" + userInfo);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("userInfo", userInfo);
                    callbackCommonMap("loginGetUserInfoCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the upload result with code and key.
     */
    @Override
    public void loginUploadUserDataCallback(int code, String key) {
        logDebug("loginUploadUserDataCallback---code:" + code + ",key:" + key);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("key", key);
                    callbackCommonMap("loginUploadUserDataCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sent with a null map, but, unlike backKeyBoard, only when the view exists.
     */
    @Override
    public void onAppEnterBackground() {
        logDebug("onAppEnterBackground");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("onAppEnterBackground", null);
                }
            });
        }
    }

    /**
     * Sent with a null map when the view exists, mirroring onAppEnterBackground.
     */
    @Override
    public void onAppEnterForeground() {
        logDebug("onAppEnterForeground");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("onAppEnterForeground", null);
                }
            });
        }
    }

    /**
     * Forwards the pulled archive entry with code, msg, key and value. Nothing is logged first.
     */
    @Override
    public void pullCloudArchiveCallback(int code, String msg, String key, String value) {
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    paramsMap.put("key", key);
                    paramsMap.put("value", value);
                    callbackCommonMap("pullCloudArchiveCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Rank-list callbacks all send code as Integer and result as a string, under event names equal
     * to their method names.
     */
    @Override
    public void ranklistAddRankDataCallback(int code, String result) {
        logDebug("ranklistAddRankDataCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("result", result);
                    callbackCommonMap("ranklistAddRankDataCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Same rank-list shape, sent as ranklistQueryRankCallback.
     */
    @Override
    public void ranklistQueryRankCallback(int code, String result) {
        logDebug("ranklistQueryRankCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("result", result);
                    callbackCommonMap("ranklistQueryRankCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Same rank-list shape, sent as ranklistQueryRankListCallback.
     */
    @Override
    public void ranklistQueryRankListCallback(int code, String result) {
        logDebug("ranklistQueryRankListCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("result", result);
                    callbackCommonMap("ranklistQueryRankListCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Same rank-list shape, sent as ranklistQueryUserRankListCallback.
     */
    @Override
    public void ranklistQueryUserRankListCallback(int code, String result) {
        logDebug("ranklistQueryUserRankListCallback---code:" + code + ",result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("result", result);
                    callbackCommonMap("ranklistQueryUserRankListCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the selected file path under key path.
     */
    @Override
    public void serverFileSelectorCallBack(String path) {
        logDebug("serverFileSelectorCallBack path:" + path);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("path", path);
                    callbackCommonMap("serverFileSelectorCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the server login data with code, key and value under the same key names.
     */
    @Override
    public void serverLoginGetDataCallBack(int code, String key, String value) {
        logDebugNoRemove("serverLoginGetDataCallBack code:" + code + " key:" + key + " value:" + value);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("key", key);
                    paramsMap.put("value", value);
                    callbackCommonMap("serverLoginGetDataCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the server login type and server code.
     */
    @Override
    public void serverLoginResultCallBack(int type, String serverCode) {
        logDebugNoRemove("serverLoginResultCallBack---type:" + type + " serverCode:" + serverCode);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("type", type);
                    paramsMap.put("serverCode", serverCode);
                    callbackCommonMap("serverLoginResultCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * The no-argument server login events send a new empty map, not null.
     */
    @Override
    public void serverLoginStateExitCallBack() {
        logDebugNoRemove("serverLoginStateExitCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginStateExitCallBack", new HashMap<>());
                }
            });
        }
    }

    /**
     * Sends an empty map.
     */
    @Override
    public void serverLoginStateInvalidCallBack() {
        logDebugNoRemove("serverLoginStateInvalidCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginStateInvalidCallBack", new HashMap<>());
                }
            });
        }
    }

    /**
     * Sends the upload result with code and key.
     */
    @Override
    public void serverLoginUploadDataCallBack(int code, String key) {
        logDebugNoRemove("serverLoginUploadDataCallBack code:" + code + " key:" + key);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("key", key);
                    callbackCommonMap("serverLoginUploadDataCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Sends an empty map when the user center closes.
     */
    @Override
    public void serverLoginUserCenterCloseCallBack() {
        logDebugNoRemove("serverLoginUserCenterCloseCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginUserCenterCloseCallBack", new HashMap<>());
                }
            });
        }
    }

    /**
     * Sends an empty map.
     */
    @Override
    public void serverLoginUserOverCallBack() {
        logDebugNoRemove("serverLoginUserOverCallBack");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverLoginUserOverCallBack", new HashMap<>());
                }
            });
        }
    }

    /**
     * Sends an empty map.
     */
    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        logDebugNoRemove("serverNoUiLoginAccountExitCallBack ");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverNoUiLoginAccountExitCallBack", new HashMap<>());
                }
            });
        }
    }

    /**
     * Here state is a string, not an int, and it goes out with serverCode.
     */
    @Override
    public void serverNoUiLoginCallBack(String state, String serverCode) {
        logDebugNoRemove("serverNoUiLoginCallBack state:" + state + " serverCode:" + serverCode);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("state", state);
                    paramsMap.put("serverCode", serverCode);
                    callbackCommonMap("serverNoUiLoginCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Sends only the state string.
     */
    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(String state) {
        logDebugNoRemove("serverNoUiLoginGetUnionCodeCallBack state:" + state);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("state", state);
                    callbackCommonMap("serverNoUiLoginGetUnionCodeCallBack", paramsMap);
                }
            });
        }
    }

    /**
     * Sends an empty map.
     */
    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        logDebugNoRemove("serverNoUiLoginTokenInvalidCallBack ");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("serverNoUiLoginTokenInvalidCallBack", new HashMap<>());
                }
            });
        }
    }

    /**
     * Returns early when there is no template, so the cast below never sees null. The caller's own
     * map is the payload, sent under event setAdConfig with no copying or added keys.
     */
    @Override
    public void setGameAdsConfig(HashMap<String, Object> gameAdsConfig) {
        if (GameTemplateManager.getInstance().getGameTemplate() == null) {
            return;
        }
        GLGameTemplate gameTemplate = (GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate();
        GLSurfaceView glSurfaceView = gameTemplate.getGameGLSurfaceView();
        logDebug(" setGameAdsConfig gameAct " + gameTemplate + " gameAdsConfig " + gameAdsConfig + " glSurfaceView " + glSurfaceView);
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callbackCommonMap("setAdConfig", gameAdsConfig);
                }
            });
        }
    }

    /**
     * Sends the in-app message click URL under key clickUrl.
     */
    @Override
    public void setInAppMsgUrl(String clickUrl) {
        logDebug("setInAppMsgUrl---clickUrl:" + clickUrl);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("clickUrl", clickUrl);
                    callbackCommonMap("setInAppMsgUrl", paramsMap);
                }
            });
        }
    }

    /**
     * Checks both the template and its view before queuing, so neither null case throws; the view
     * is fetched twice.
     */
    @Override
    public void setVideoButtonStatus(int status) {
        logDebug("nativeSetVideoButtonStatus---status:" + status);
        GLGameTemplate gameTemplate = (GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate();
        if (gameTemplate != null && gameTemplate.getGameGLSurfaceView() != null) {
            gameTemplate.getGameGLSurfaceView().queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("status", status);
                    callbackCommonMap("setVideoButtonStatus", paramsMap);
                }
            });
            // Returning here keeps the null-case log line below from running after a successful
            // queue.
            return;
        }
        logDebug("nativeSetVideoButtonStatus---gameAct or GLSurfaceView is null, return.");
    }

    /**
     * The result is boxed as Boolean under key result.
     */
    @Override
    public void setWallpaperForResult(boolean result) {
        logDebug("setWallpaperForResult---result:" + result);
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("result", result);
                    callbackCommonMap("setWallpaperForResult", paramsMap);
                }
            });
        }
    }

    /**
     * Sent as interstitialCloseCallback with a null map. The view is used without a null check.
     */
    @Override
    public void showInterstitialCloseCallback() {
        logDebug("nativeInterstitialCloseCallback");
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackCommonMap("interstitialCloseCallback", null);
                    }
                });
    }

    /**
     * Sent as interstitialResultCallback, dropping the show prefix. The view is used without a
     * null check.
     */
    @Override
    public void showInterstitialResultCallback(int result) {
        logDebug("showInterstitialResultCallback---result:" + result);
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        HashMap paramsMap = new HashMap();
                        paramsMap.put("result", result);
                        callbackCommonMap("interstitialResultCallback", paramsMap);
                    }
                });
    }

    /**
     * Only logs; the type and status are neither logged nor forwarded.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int status) {
        logDebug("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
    }

    /**
     * Sends the unzip result with code and info.
     */
    @Override
    public void unZipPathToPathCallback(int code, String info) {
        logDebug("unZipPathToPathCallback");
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("info", info);
                    callbackCommonMap("unZipPathToPathCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Sends the upload result with code, msg and key. Nothing is logged first.
     */
    @Override
    public void uploadCloudArchiveCallback(int code, String msg, String key) {
        GLSurfaceView glSurfaceView = ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("code", code);
                    paramsMap.put("msg", msg);
                    paramsMap.put("key", key);
                    callbackCommonMap("uploadCloudArchiveCallback", paramsMap);
                }
            });
        }
    }

    /**
     * Marked deprecated but still sends videoFlag as event videoShow. The view is used without a
     * null check.
     */
    @Override
    @Deprecated
    public void videoShow(int videoFlag) {
        logDebug("videoShow---videoFlag:" + videoFlag);
        ((GLGameTemplate) GameTemplateManager.getInstance().getGameTemplate()).getGameGLSurfaceView()
                .queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        HashMap paramsMap = new HashMap();
                        paramsMap.put("videoFlag", videoFlag);
                        callbackCommonMap("videoShow", paramsMap);
                    }
                });
    }
}
