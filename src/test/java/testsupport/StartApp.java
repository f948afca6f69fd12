/*
 * A runnable start of the app rather than a check of results. The server runs once for the class,
 * and launch waits for the online params, starts the launcher activity, draws one frame and prints
 * what it saw.
 */
package testsupport;

import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.common.common.act.v2.template.TemplateAct;
import com.common.game.engine.GameEngineView;

import java.io.File;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.onlineconfig.OnlineConfigManager;
import config.helper.OnlineConfigHelper;
import localserver.LocalServer;

/**
 * The start command (see README): the local server answers from the data file (property
 * start.data, default stubs/server-data.json), the app's hosts point at it, and the app starts as
 * Android starts it: the application from the manifest (whose launch phase fetches the online
 * config), then the launcher created and resumed, then the game's first frame. The app's log and what it fetched are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The data file comes from the start.data property and is resolved against the working
        // directory.
        server = LocalServer.start(new File(System.getProperty("start.data", "stubs/server-data.json")));
        System.setProperty("volley.hostmap", server.hostMap());
        // ShadowLog output goes to standard out, so the app's log prints as it runs.
        ShadowLog.stream = System.out;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        // Waits up to 15 s for the fetch that the application's launch phase began.
        AppTestSupport.idleUntil(OnlineConfigHelper::isOnlineParamReady, 15000);
        System.out.println("== online params: " + OnlineConfigManager.getAllOnlineParams());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TemplateAct> controller = Robolectric.buildActivity(TemplateAct.class, launcher).setup();

        // The game view is taken to be the first child of the content view.
        GLSurfaceView view = (GLSurfaceView) ((android.view.ViewGroup) controller.get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Every call on this GL10 returns null; the frame is drawn by calling the renderer on the
        // test thread.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        ((GameEngineView) view).renderer.onDrawFrame(gl);
        AppTestSupport.idleUntil(() -> true, 0);
        // start.linger, 1000 ms by default, gives work begun by the first frame time to run before
        // the looper turns again.
        Thread.sleep(Long.getLong("start.linger", 1000L));
        AppTestSupport.idleUntil(() -> true, 0);
        System.out.println("== started: " + controller.get().getClass().getSimpleName() + " showing " + view.getClass().getSimpleName());
    }
}
