/*
 * Checks how OnlineConfigHelper reads online params: cached params come first, Firebase Remote
 * Config values act as a fallback or are read when asked for by platform, and version-gated reads
 * pass only for a matching c_appVer. tearDown empties the Firebase test values and resets the
 * process between tests.
 */
package config.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.onlineconfig.OnlineConfigManager;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        FirebaseRemoteConfig.getInstance().setValuesForTest(new HashMap<>());
        AppTestSupport.resetProcess();
    }

    @Test
    public void versionGatedParamsNeedTheAppsVersion() throws Exception {
        // A c_appVer of 1.0 returns the value; 2.0, or no c_appVer at all, yields the empty
        // string.
        AppTestSupport.cachedParams("{\"c_appVer\":\"1.0\",\"gated\":\"on\"}");
        assertEquals("on", OnlineConfigHelper.getOnlineConfigParamsByAppVer(app, "gated"));
        AppTestSupport.cachedParams("{\"c_appVer\":\"2.0\",\"gated\":\"on\"}");
        assertEquals("", OnlineConfigHelper.getOnlineConfigParamsByAppVer(app, "gated"));
        AppTestSupport.cachedParams("{\"gated\":\"on\"}");
        assertEquals("", OnlineConfigHelper.getOnlineConfigParamsByAppVer(app, "gated"));
    }

    @Test
    public void paramsAreReadByPlatformWithFirebaseAsFallback() throws Exception {
        AppTestSupport.cachedParams("{\"shared\":\"new\"}");
        Map<String, String> remote = new HashMap<>();
        remote.put("shared", "fire");
        remote.put("fire_only", "f");
        FirebaseRemoteConfig.getInstance().setValuesForTest(remote);

        // Platform 0 reads the cached params, 1 reads Firebase and 2 yields an empty string; the
        // one-argument form returns an empty string for an unknown key.
        assertEquals("new", OnlineConfigHelper.getOnlineConfigParams("shared", 0));
        assertEquals("fire", OnlineConfigHelper.getOnlineConfigParams("shared", 1));
        assertEquals("", OnlineConfigHelper.getOnlineConfigParams("shared", 2));
        assertEquals("fire", OnlineConfigHelper.getOnlineConfigParamsFireconfig("shared"));
        // OnlineConfigManager also falls through to Firebase for a key only Firebase holds.
        assertEquals("f", OnlineConfigManager.getConfigParams("fire_only"));
        assertEquals("", OnlineConfigHelper.getOnlineConfigParams("missing"));
    }
}
