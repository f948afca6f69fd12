/*
 * Shows a force-upgrade dialog when the online ForceUpgrade switch is "1". startCheck posts a
 * ShowDialogRunnable to the activity's UI thread, and that runnable stores the dialog in the
 * package-private dialog field. DismissListener later reads upgradeAppId to choose the store page.
 * The show and close reports send app_force_upgrade with state "1" and "2".
 */
package prompts;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.utils.ConvertUtils;
import com.common.common.utils.LogUtil;
import com.common.route.upgrade.ForceUpdateProvider;

import dialogs.UpgradeDialog;

import java.util.HashMap;

import config.helper.OnlineConfigHelper;
import statistic.StatisticsAgent;

public class ForceUpdateProviderImpl implements ForceUpdateProvider {

    UpgradeDialog dialog;
    private String forceUpgradeEnabled = null;
    String upgradeAppId = null;
    private static String logTag="COM-ForceUpdateProvider";
    @Override
    public void startCheck(Activity activity) {
        // The switch is cached once non-empty, so later config changes are ignored; while it is
        // empty it is re-read on every call.
        if(TextUtils.isEmpty(forceUpgradeEnabled)){
            forceUpgradeEnabled = ConvertUtils.ObjectToStringDef(OnlineConfigHelper.getOnlineConfigParams("ForceUpgrade"),null);
        }
        if("1".equals(forceUpgradeEnabled)){
            //强制升级开关已打开
            if(null == activity){
                return;
            }
            // Re-read on every check, so the dismiss handler sees the latest target app id; null
            // sends the user to this app's own page.
            upgradeAppId = ConvertUtils.ObjectToStringDef(OnlineConfigHelper.getOnlineConfigParams("UpgradeAppID"),null);
            activity.runOnUiThread(new ShowDialogRunnable(this,activity));
        }
    }

    @Override
    public boolean isShowing() {
        return dialog!=null && dialog.isShowing();
    }

    final void reportDialogShown(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("state","1");
        StatisticsAgent.onNewEvent("app_force_upgrade",map);
        LogUtil.LogD(logTag,"强制升级弹窗展示事件上报");
    }

    final void reportDialogClosed(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("state","2");
        StatisticsAgent.onNewEvent("app_force_upgrade",map);
        LogUtil.LogD(logTag,"强制升级弹窗跳转事件上报");
    }

    static String getLogTag(){
        return logTag;
    }
}
