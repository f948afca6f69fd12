/*
 * Fetches the device's location area from a fixed HTTP endpoint through Volley and hands the raw
 * response string to a caller-supplied callback. getInstance returns a shared instance;
 * requestLocation builds a StringRequest, marks it for framework encryption and a business name,
 * and queues it on the app-wide request queue.
 */
package app.utils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

public class IpLocationService {
    public static String TAG = "COM-IpLocationUtil";

    /**
     * Exactly one method runs per request: onSuccess with the raw body, or onFail with the Volley
     * error's text.
     */
    public interface LocationCallback {
        void onSuccess(String data);
        void onFail(String msg);
    }

    //返回：Singleton
    private static volatile IpLocationService instance = null;
    private IpLocationService () {}
    public static IpLocationService getInstance() {
        if(instance == null) {
            synchronized (IpLocationService.class) { // 同步代码块
                instance = new IpLocationService();
            }
        }
        return instance;
    }

    public void requestLocation(final LocationCallback cb) {
        String LOCATION_HOST = "https://dads.example:8612";
        LogUtil.LogD(TAG, "host"+LOCATION_HOST);

        // The format=json query asks the endpoint for JSON, but the body is passed on as an
        // unparsed string.
        String fixHostUrl = LOCATION_HOST + "/dbt/getMyArea.do?format=json";

        StringRequest stringRequest = new StringRequest(fixHostUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.LogD(TAG, "response" + response);
                cb.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cb.onFail(error.toString());
            }
        }) {
            // Hooks of this project's Volley request class that tag the request for its encryption
            // and business routing.
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }
        };
        // The callbacks run when the shared queue delivers the response; requestLocation itself
        // returns at once.
        RequestQueue queue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        queue.add(stringRequest);
    }
}
