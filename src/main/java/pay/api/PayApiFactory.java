/*
 * Chooses the PayApi implementation: PayApiV3 when the switch read at class load equals 1,
 * otherwise DefaultPayApi.
 */
package pay.api;

import pay.events.PayApiV3;

import payment.PayApi;

import config.helper.OnlineConfigHelper;

import com.common.common.AdsConstantHelper;
import com.common.common.utils.ConvertUtils;
import com.common.pay.DefaultPayApi;

public class PayApiFactory {
    /**
     * The online value is converted with the local constant as its fallback (0 if unset). Any
     * result other than 1 keeps DefaultPayApi.
     */
    public static boolean payApiV3Enabled = ConvertUtils.ObjectToIntDef(OnlineConfigHelper.getOnlineConfigParams("enable_pay_api_v3"),
            AdsConstantHelper.getAdsContantValueInt("enablePayApiV3", 0)) == 1;
    
    public static PayApi create() {
        if(payApiV3Enabled) {
            return new PayApiV3();
        }
        return new DefaultPayApi();
    }
}
