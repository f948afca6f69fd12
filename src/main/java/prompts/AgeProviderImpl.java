/*
 * Decides whether to show an age prompt, shows it on the UI thread, and stores the answer. The
 * answer is kept in SharedPreferences under IS_AGE_ABOVE_13 and in cachedAgeValue, which
 * getAgeValue prefers once set. canShowAgeDialog first requires a matching age_control mode, then
 * either an unanswered value or an elapsed retry interval, both timed from show_dialog_time. Each
 * show and each answer is reported to StatisticsAgent under age_dialog.
 */
package prompts;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DensityUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.LogUtil;
import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import dialogs.AgeDialog;

import java.util.HashMap;

import config.helper.OnlineConfigHelper;
import statistic.StatisticsAgent;

public class AgeProviderImpl implements AgeProvider {

    /**
     * Read from age_control on first use and then kept, so later config changes do not reach this
     * instance.
     */
    private String ageControlMode;
    private String cachedAgeValue;
    private AgeOptionListener ageOptionListener;

    @Override
    public String getAgeValue() {
        String ageValue;
        // Before any answer in this instance it falls back to the stored value, which is "0" when
        // nothing was stored.
        if(TextUtils.isEmpty(cachedAgeValue)){
            ageValue = SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13","0");
        }else{
            ageValue = cachedAgeValue;
        }
        return ageValue;
    }

    @Override
    public void setAgeOptionListener(AgeOptionListener ageOptionListener) {
        this.ageOptionListener = ageOptionListener;
    }

    @Override
    public void showAge(final Activity activity, String ageMode, final ShowAgeCallBack callback) {

        final boolean showDialog = canShowAgeDialog(ageMode);

        if(showDialog){
            onNewEvent("age_dialog_show");
            LogUtil.LogD("年龄弹窗展示");
            // Recorded before the dialog appears; both interval checks count days from this time.
            SharedPreferencesUtil.getInstance().setLong("show_dialog_time",System.currentTimeMillis());
            //用户未保存记录值,获取年龄弹窗默认值
            // Stores "4" before any answer, so an abandoned dialog leaves a value that
            // shouldShowAgeDialog still treats as needing the dialog.
            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13","4");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgeDialog ageDialog = new AgeDialog(activity);
                    ageDialog.onCreateView(new ShowAgeCallBack() {
                        @Override
                        public void ageFinish(String ageText,Boolean isRetry) {
                            LogUtil.LogD("年龄弹窗展示结束，年龄大于13："+ageText+"\n");
                            // The answer is cached and persisted, overwriting the "4" placeholder.
                            // "1" and "2" are the two real answers, and any other text is reported
                            // as a close.
                            cachedAgeValue = ageText;
                            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13",ageText);
                            if(TextUtils.equals(ageText,"1")){
                                onNewEvent("age_above_click");
                            }else if(TextUtils.equals(ageText,"2")){
                                onNewEvent("age_below_click");
                            }else{
                                onNewEvent("age_dialog_close");
                            }
                            if(callback!=null){
                                callback.ageFinish(ageText,isRetry);
                            }
                            if(ageOptionListener!=null){
                                ageOptionListener.onResult(isRetry);
                            }
                        }
                    });
                }
            });
        }else{
            // When no dialog is needed, the callback still fires at once with the stored value and
            // isRetry false.
            if(callback!=null){
                callback.ageFinish(getAgeValue(),false);
            }
        }
    }

    private boolean isRetryIntervalElapsed(){
        String ageValue = getAgeValue();
        boolean result = false;

        int retryInterval = 0;
        // Only answered values have retry intervals: "1" reads adult_retry_interval and "2" reads
        // child_retry_interval, while other values keep 0 and never retry. For example, "2" with
        // child_retry_interval 7 returns true once 7 or more days have passed since the last show.
        if(TextUtils.equals(ageValue,"1")){
            String retryIntervalStr = OnlineConfigHelper.getOnlineConfigParams("adult_retry_interval");
            retryInterval = ConvertUtils.ObjectToIntDef(retryIntervalStr, 0);
        }else if(TextUtils.equals(ageValue,"2")){
            String retryIntervalStr =  OnlineConfigHelper.getOnlineConfigParams("child_retry_interval");
            retryInterval = ConvertUtils.ObjectToIntDef(retryIntervalStr, 0);
        }
         if(retryInterval >= 1){
            result = isDaysSinceLastShownAtLeast(retryInterval);
        }
        return result;
    }

    private boolean shouldShowAgeDialog(){
        String dialogIntervalStr =  OnlineConfigHelper.getOnlineConfigParams("age_dialog_interval");
        int showMode = ConvertUtils.ObjectToIntDef(dialogIntervalStr, 0);
        String ageValue =  getAgeValue();
        boolean conditionsMet = false;
        // "0", "3" and "4" all count as no real answer.
        if(TextUtils.equals(ageValue,"0") || TextUtils.equals(ageValue,"3") || TextUtils.equals(ageValue,"4")){
            conditionsMet = true;
        }

        // An age_dialog_interval of 1 limits unanswered prompts to one per day; any other value
        // lets them show on every call.
        if(showMode == 1 && conditionsMet && !isDaysSinceLastShownAtLeast(1)){
            conditionsMet = false;
        }

        return conditionsMet;
    }

    private boolean isDaysSinceLastShownAtLeast(int days) {
        // A prompt that was never shown reads as 0L, which DensityUtil.getIntervalDay receives as
        // the start time.
        long lastShown = SharedPreferencesUtil.getInstance().getLong("show_dialog_time", 0L);
        long intervalDay = DensityUtil.getIntervalDay(lastShown, System.currentTimeMillis());
        return intervalDay >= days;
    }

    private boolean canShowAgeDialog(String ageMode) {
        if (this.ageControlMode == null) {
            this.ageControlMode = ConvertUtils.ObjectToStringDef(OnlineConfigHelper.getOnlineConfigParams("age_control"),"0");
        }

        // A mismatch returns false, which sends showAge down the path that answers the callback
        // with the stored value.
        if (!TextUtils.equals(ageMode, this.ageControlMode)) {
            return false;
        }

        return shouldShowAgeDialog() || isRetryIntervalElapsed();
    }

    private void onNewEvent(String type){
        HashMap<String,Object> map = new HashMap<>();
        map.put("type",type);
        StatisticsAgent.onNewEvent("age_dialog",map);
    }

}
