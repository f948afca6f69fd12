/*
 * Uses reflection on the framework's ActivityThread to hold back some content providers from the
 * app's startup provider list and install them later on demand. initProvider reads the provider
 * list from the bound application data, moves entries whose text contains
 * MobileAdsInitializeProvider into yandexProviders, writes the rest back, and caches the
 * installContentProviders method and the ActivityThread object. initYandexProvider installs the
 * held-back list with that cached method, so it must run after a successful initProvider. All of
 * this state lives in static fields.
 */
package app.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import androidx.annotation.Keep;

import com.common.common.utils.LocalConfigUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Keep
/*从启动时安装的 ContentProvider 中取出 Yandex 的 provider，之后由 initYandexProvider 单独安装*/
public class ProviderHookHelper {
    /**
     * Filled by initProvider and never cleared; the initialized flag keeps it from being filled
     * twice.
     */
    public static List<ProviderInfo> yandexProviders = new ArrayList<>();
    public static List<ProviderInfo> otherProviders = new ArrayList<>();
    public static List<ProviderInfo> remainingProviders = new ArrayList<>();
    public static Method installContentProvidersMethod;
    public static Class<?> activityThreadClass;
    public static Object activityThread;
    private static volatile ProviderHookHelper instance = null;

    /**
     * Set before the reflection runs, so a failed attempt is not retried.
     */
    public boolean initialized = false;

    private void logMessage(String message) {
        Log.d("ProviderHookUtils -- ", message);
    }

    public static ProviderHookHelper getInstance() {
        if (instance == null) {
            synchronized (ProviderHookHelper.class) {
                if (instance == null) {
                    instance = new ProviderHookHelper();
                }
            }
        }
        return instance;
    }
    public void initProvider() {
        // Acts only when LocalConfigUtil reports a foreign local config; otherwise it returns
        // before setting initialized, so a later call checks again.
        if (!LocalConfigUtil.isLocalConfigInForeign()) {
            return;
        }
        logMessage("ProviderHookUtils: init");
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            activityThread = currentActivityThreadMethod.invoke(null);
            Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
            mBoundApplicationField.setAccessible(true);
            Object mBoundApplication = mBoundApplicationField.get(activityThread);
            Field providersField = mBoundApplication.getClass().getDeclaredField("providers");
            providersField.setAccessible(true);
            // The list object held by the bound application data; replacing it below changes which
            // providers it lists.
            List<ProviderInfo> providers = (List<ProviderInfo>) providersField.get(mBoundApplication);
            // An empty list returns after activityThread is cached but before
            // installContentProvidersMethod is looked up, leaving it null.
            if (providers.size() == 0) return;
            logMessage("initProvider providers:" + providers);
            for (ProviderInfo info : providers) {
                // Matches on ProviderInfo.toString(), which includes the provider name, so any
                // provider whose text contains this substring is held back.
                if (info.toString().contains("MobileAdsInitializeProvider")) {
                    yandexProviders.add(info);
                    logMessage("find yandex provider");
                    continue;
                }
                remainingProviders.add(info);
            }
            logMessage("set providers:" + remainingProviders);
            // Writes back a list without the held-back providers; if this line is not reached, the
            // original list stays in place.
            providersField.set(mBoundApplication, remainingProviders);
            installContentProvidersMethod = activityThreadClass.getDeclaredMethod("installContentProviders", Context.class, List.class);
            installContentProvidersMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            logMessage(" Exception" + e.toString());
        }
    }
    public void initYandexProvider(Context app) throws Exception {
        logMessage(" init Yandex Provider");
        // Throws if initProvider never reached the method lookup, since the method field is then
        // null; errors from the install itself arrive wrapped in an InvocationTargetException.
        installContentProvidersMethod.invoke(activityThread, app, yandexProviders);

    }
}
