/*
 * Handles dismissal of the force-upgrade dialog: it reports the close, then sends the user to a
 * store page. That is the configured upgrade app's page when UpgradeAppID was set, otherwise this
 * app's own page via MarketUtil.showComment.
 */
package prompts;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.common.common.utils.DensityUtil;
import com.common.common.utils.MarketUtil;
import com.common.common.utils.LogUtil;

class DismissListener implements DialogInterface.OnDismissListener{
    final ShowDialogRunnable runnable;

    DismissListener(ShowDialogRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        runnable.provider.reportDialogClosed();
        if(!TextUtils.isEmpty(runnable.provider.upgradeAppId)){
            LogUtil.LogD(ForceUpdateProviderImpl.getLogTag(),"onDismiss: 跳转指定的页面 "+runnable.provider.upgradeAppId);
            MarketUtil.gotoMaket(runnable.activity,runnable.provider.upgradeAppId,DensityUtil.getChannelApp(),false);
        }else{
            LogUtil.LogD(ForceUpdateProviderImpl.getLogTag(),"onDismiss:  跳转自己的商店页面 ");
            MarketUtil.showComment(runnable.activity);
        }
    }
}
