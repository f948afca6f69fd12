/*
 * Checks which pay API PayApiFactory.create builds from the online param enable_pay_api_v3 and the
 * enablePayApiV3 constant.
 */
package pay.api;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PayApiFactoryTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetProcess();
    }

    /** The API that a new process with these online params and constant makes. */
    private static String created(String params, String constant) throws Exception {
        AppTestSupport.cachedParams(params);
        if (constant != null) {
            AppTestSupport.meta("enablePayApiV3", constant);
        }
        // A fresh copy of the factory class is loaded for each case so its static choice is made
        // again with the params just set; create is called by reflection and its class's simple
        // name returned.
        return AppTestSupport.freshCopy(PayApiFactory.class).getMethod("create").invoke(null).getClass().getSimpleName();
    }

    @Test
    public void theOnlineParamThenTheConstantChooseV3() throws Exception {
        // The online param wins when present, otherwise the constant decides, and with neither the
        // result is DefaultPayApi.
        assertEquals("DefaultPayApi", created("{}", null));
        assertEquals("PayApiV3", created("{\"enable_pay_api_v3\":\"1\"}", "0"));
        assertEquals("DefaultPayApi", created("{\"enable_pay_api_v3\":\"0\"}", "1"));
        assertEquals("PayApiV3", created("{}", "1"));
    }
}
