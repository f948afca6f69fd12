package startup;

import com.common.common.UserAppHelper;

import app.onlineconfig.OnlineConfigManager;
import config.helper.OnlineConfigHelper;

/**
 * Runs the program's own start-up tasks for each phase: launch (the application is created),
 * resume (the first activity resumes) and game (the game draws its first frame).
 */
public class LaunchTaskExecutor {

    public static void executeLaunch() {
        OnlineConfigHelper.updateRemoteConfig(UserAppHelper.curApp());
    }

    public static void executeResume() {
        UserAppHelper.LogD("COM-LaunchTaskExecutor", "resume tasks");
    }

    public static void executeGame() {
        OnlineConfigManager.instance().onGameFirstSceneLoad();
    }
}
