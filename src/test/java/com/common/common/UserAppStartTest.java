/*
 * Runs UserApp.onCreate end to end under Robolectric. The first test serves online params from a
 * local server and checks that start-up registers the app, makes the CMStore stores usable,
 * fetches the config, logs the remote config request event, and that the launcher shows the game's
 * GLSurfaceView, whose first drawn frame leads to an onlineParamLoadStateCallBack event. The
 * second marks required splits in the package metadata and checks that start-up stops before the
 * online config and disables the launcher activity.
 */
package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.common.common.act.v2.template.TemplateAct;
import com.common.common.store.CMStore;
import com.common.game.engine.GameEngineView;

import java.io.File;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.onlineconfig.OnlineConfigManager;
import config.helper.OnlineConfigHelper;
import localserver.LocalServer;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class UserAppStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        AppTestSupport.resetProcess();
    }

    @Test
    public void startsFetchesTheConfigAndShowsTheGame() throws Exception {
        // The server starts first and the process is then reset so onCreate runs fresh; the
        // volley.hostmap property is set to the server's host map so the app's requests reach it.
        server = AppTestSupport.startServer(tmp.newFile("data.json"), "{\"params\":{\"greeting\":\"hello\"}}");
        AppTestSupport.resetProcess();
        System.setProperty("volley.hostmap", server.hostMap());
        UserApp app = (UserApp) RuntimeEnvironment.getApplication();
        app.onCreate();

        assertSame(app, UserAppHelper.curApp());
        // Writing and reading back a key shows the USER_INFO store works right after onCreate.
        CMStore.getStore("USER_INFO").putString("k", "v");
        assertEquals("v", CMStore.getStore("USER_INFO").getString("k", ""));
        assertTrue(OnlineConfigManager.getInitialized());
        // The fetch finishes in the background, so the test waits up to 10 s for the params to
        // become ready.
        AppTestSupport.idleUntil(OnlineConfigHelper::isOnlineParamReady, 10000);
        assertEquals("hello", OnlineConfigHelper.getOnlineConfigParams("greeting"));
        // The statistics agent must have logged a request_event carrying bizid=remotecfg.
        assertTrue(ShadowLog.getLogsForTag("COM-StatisticsAgent").stream()
                .anyMatch(l -> l.msg.startsWith("request_event") && l.msg.contains("bizid=remotecfg")));

        TemplateAct act = Robolectric.buildActivity(TemplateAct.class).setup().get();
        ViewGroup content = act.findViewById(android.R.id.content);
        // The game view must be the content view's first child, and the built activity must be
        // registered as the main activity.
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
        assertSame(act, UserAppHelper.getInstance().getMainAct());

        // A GL10 proxy whose every method returns null is enough for one onDrawFrame call, which
        // is expected to deliver the load-state event with code 1 to the game engine.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        ((GameEngineView) content.getChildAt(0)).renderer.onDrawFrame(gl);
        AppTestSupport.idleUntil(() -> !AppTestSupport.logs("GameEngine", "event onlineParamLoadStateCallBack {code=1}").isEmpty(), 5000);
    }

    @Test
    public void missingRequiredSplitsStopTheStartAndDisableTheApp() throws Exception {
        UserApp app = (UserApp) RuntimeEnvironment.getApplication();
        // The flag is written into the package info Robolectric keeps before the reset and
        // onCreate, so start-up reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("com.android.vending.splits.required", true);
        AppTestSupport.resetProcess();
        app.onCreate();

        assertFalse(OnlineConfigManager.getInitialized());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, TemplateAct.class)));
    }
}
