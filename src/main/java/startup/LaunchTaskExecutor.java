/*
 * Each static method is one start-up phase and reaches its services through singletons.
 * executeLaunch hooks the privacy provider into foreground and background changes and starts the
 * remote config update. executeResume takes the current top activity for both the GDPR prompt and
 * the force-update check. executeGame passes the first-scene signal to OnlineConfigManager. The
 * providers come from ProviderRegistry, so these calls depend on its constructor having registered
 * them.
 */
package startup;

import android.app.Activity;

import com.common.common.OnAppForeBackListener;
import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityStackManager;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.upgrade.ForceUpdateProvider;

import app.game.callback.GameCallback;
import app.onlineconfig.OnlineConfigManager;
import config.helper.OnlineConfigHelper;
import privacy.gdpr.GdprConsentManager;
import v2.ProviderRegistry;

/**
 * Runs the program's own start-up tasks for each phase: launch (the application is created),
 * resume (the first activity resumes) and game (the game draws its first frame).
 */
public class LaunchTaskExecutor {

    /** Tells the privacy provider when the app goes to and comes back from the background. */
    private static final OnAppForeBackListener privacyForeBack = new OnAppForeBackListener() {
        @Override
        public void onAppForeground() {
            // getSingleProvider returns null for a type with no registered provider, and this call
            // would then throw; ProviderRegistry registers PrivacyBaseProvider when it is built.
            ProviderRegistry.getInstance().getSingleProvider(PrivacyBaseProvider.class).setAppEnterBackgroundState(false);
        }

        @Override
        public void onAppBackground() {
            ProviderRegistry.getInstance().getSingleProvider(PrivacyBaseProvider.class).setAppEnterBackgroundState(true);
        }
    };

    public static void executeLaunch() {
        // Registering at launch lets the listener report background changes from the start of the
        // process.
        ActivityStackManager.getInstance(UserAppHelper.curApp()).registerAppForeBackground(privacyForeBack);
        OnlineConfigHelper.updateRemoteConfig(UserAppHelper.curApp());
    }

    public static void executeResume() {
        // The activity on top at this moment is used for both the GDPR prompt and the update check
        // below.
        Activity activity = ActivityStackManager.getInstance(UserAppHelper.curApp()).getTopAct();
        GdprConsentManager.getInstance().showGDPRInLauncher(activity, new NewGDPRDelegate() {
            @Override
            public void onComplete(int requestType, int code, String message) {
                // The consent result is passed to the game through GameCallback without change.
                GameCallback.getInstance().showGDPRInAppCallback(requestType, code, message);
            }
        });
        ProviderRegistry.getInstance().getSingleProvider(ForceUpdateProvider.class).startCheck(activity);
    }

    public static void executeGame() {
        OnlineConfigManager.instance().onGameFirstSceneLoad();
    }
}
