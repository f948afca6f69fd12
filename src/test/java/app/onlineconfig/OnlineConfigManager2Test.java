/*
 * Robolectric tests of the online config sync against a LocalServer. Each test serves a JSON reply
 * and syncs, then checks the cached params, the server time, the load-state event sent to the
 * RecordingGame, event filtering in StatisticsAgent, AB callbacks, or the result of repeated
 * failures. setUp and tearDown reset process state around every test so that one sync's cache and
 * state do not carry into the next. tearDown also stops any server a test started.
 */
package app.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.toolbox.Volley;
import com.common.common.workmanager.ThreadWorkManager;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import config.helper.OnlineConfigHelper;
import localserver.LocalServer;
import statistic.StatisticsAgent;
import testsupport.AppTestSupport;
import testsupport.RecordingGame;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManager2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;
    private Application app;
    private RecordingGame game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.resetProcess();
        game = RecordingGame.install(app, true);
    }

    @After
    public void tearDown() throws Exception {
        // Only tests that start a server set this field; tenFailedSyncsGiveLoadStateZero leaves it
        // null.
        if (server != null) {
            server.stop();
        }
        AppTestSupport.resetProcess();
    }

    private void sync(String data) throws Exception {
        // The served params are readable as soon as this returns, as the tests assert right after
        // it; the server is kept so tearDown can stop it.
        server = AppTestSupport.syncParams(tmp.newFile(), data);
    }

    private void awaitGameEvent(String event) throws Exception {
        AppTestSupport.idleUntil(() -> game.events().contains(event), 5000);
    }

    @Test
    public void paramsArriveAreCachedAndTheLoadStateWaitsForTheFirstScene() throws Exception {
        sync("{\"params\":{\"ForceUpgrade\":\"0\",\"greeting\":\"hello\"},\"zoneTime\":\"+8\"}");

        assertEquals("hello", OnlineConfigManager.getConfigParams("greeting"));
        assertEquals("hello", OnlineConfigManager.getAllOnlineParams().get("greeting"));
        // The reply is also cached in the onlineSp2 preferences under onlineJson2.
        assertTrue(app.getSharedPreferences("onlineSp2", 0).getString("onlineJson2", "").contains("hello"));
        assertEquals("+8", OnlineConfigManager.instance().getExactServerTimeZone());
        // Allows up to one minute between the server's time and the device clock.
        assertTrue(Math.abs(OnlineConfigManager.getServerTime() - System.currentTimeMillis()) < 60000);
        assertTrue(OnlineConfigManager.getDynamicServerTime() >= OnlineConfigManager.getServerTime());
        // Params are already loaded, yet no load state reaches the game before the first scene.
        Thread.sleep(200);
        assertTrue(game.events().isEmpty());

        // After the first scene loads the pending state is delivered; code 1 follows a sync that
        // brought new params.
        OnlineConfigManager.instance().onGameFirstSceneLoad();
        awaitGameEvent("onlineParamLoadStateCallBack {code=1} true");

        // The second sync sends the hash it was given; the server answers "same" and the cache stays.
        AppTestSupport.idleUntil(() -> OnlineConfigManager.instance().restartNewOnlineConfigImmediately(), 5000);
        // Code 2 follows a sync that found the params unchanged.
        awaitGameEvent("onlineParamLoadStateCallBack {code=2} true");
        assertEquals("hello", OnlineConfigManager.getConfigParams("greeting"));
    }

    @Test
    public void aSyncStartedWithItsOwnRequestParamsKeepsTheServedParamsAndHash() throws Exception {
        // startServer only serves the reply; the sync is started by hand with a request map the
        // test owns.
        server = AppTestSupport.startServer(tmp.newFile(), "{\"params\":{\"greeting\":\"hello\"}}");
        HashMap<String, Object> params = new HashMap<>();
        OnlineConfigManager2.init(app).updateOnlineConfig(app, Volley.newRequestQueue(app), params);
        AppTestSupport.idleUntil(OnlineConfigHelper::isOnlineParamReady, 10000);

        assertEquals("hello", OnlineConfigManager.getConfigParams("greeting"));
        // The sync writes its cache hash into the caller's request map under cache_code, as a
        // String.
        assertTrue(params.get("cache_code") instanceof String);
    }

    @Test
    public void ossFileParamsAndTheirEventFilterAreApplied() throws Exception {
        // ossParams maps keys to file paths whose contents are served from ossFiles, and big_conf
        // is flagged in ossEncrypted.
        sync("{\"params\":{\"plain\":\"p\"},"
                + "\"ossParams\":{\"big_conf\":\"/cfg/big.json\",\"nds_event_filter\":\"/cfg/filter.json\"},"
                + "\"ossFiles\":{\"/cfg/big.json\":\"{\\\"level\\\":3}\",\"/cfg/filter.json\":\"[\\\"blocked_event\\\"]\"},"
                + "\"ossEncrypted\":{\"big_conf\":true},\"ossSecretKey\":\"OSS_KEY_16_CHARS\"}");

        // The encrypted OSS key reads back as the plain file content, and ordinary params stay as
        // given.
        assertEquals("{\"level\":3}", OnlineConfigManager.getConfigParams("big_conf"));
        assertEquals("p", OnlineConfigManager.getConfigParams("plain"));
        // The served filter file lists blocked_event, so after the sync only kept_event reaches
        // the log.
        ShadowLog.clear();
        StatisticsAgent.onNewEvent("blocked_event");
        StatisticsAgent.onNewEvent("kept_event");
        assertEquals(1, ShadowLog.getLogsForTag(StatisticsAgent.TAG).size());
        assertTrue(ShadowLog.getLogsForTag(StatisticsAgent.TAG).get(0).msg.startsWith("kept_event"));
    }

    @Test
    public void readingAnAbKeyPostsItsCallback() throws Exception {
        sync("{\"params\":{\"level_ab\":\"b\"},\"abValues\":{\"level_ab\":\"ab-value-1\"}}");

        OnlineConfigHelper.getOnlineConfigParams("level_ab");
        // Reading an AB key makes the manager post that key's abValues entry to the server.
        AppTestSupport.idleUntil(() -> server.receivedCallbacks().contains("ab-value-1"), 5000);
        // A second read of the same key posts nothing, so after a 300 ms wait there is still
        // exactly one callback.
        OnlineConfigHelper.getOnlineConfigParams("level_ab");
        Thread.sleep(300);
        assertEquals(Collections.singletonList("ab-value-1"), server.receivedCallbacks());
    }

    @Test
    public void tenFailedSyncsGiveLoadStateZero() throws Exception {
        // Sends the config host to a local port with nothing listening, so every sync fails to
        // connect.
        System.setProperty("volley.hostmap", "https://remotecfg.example:8608=http://127.0.0.1:" + AppTestSupport.deadPort());
        OnlineConfigManager2 manager = OnlineConfigManager2.init(app);
        // SyncTask is built directly so the test can run it an exact number of times in a row.
        OnlineConfigManager2.SyncTask task = manager.new SyncTask(
                ThreadWorkManager.newSingleExecutor("test-sync"), app, Volley.newRequestQueue(app), new HashMap<>());
        // The syncs run on a separate thread while the test thread waits through idleUntil, so
        // their blocking calls do not stall the Robolectric main thread.
        Thread runner = new Thread(() -> {
            for (int i = 0; i < 10; i++) {
                task.run();
            }
        });
        runner.start();
        AppTestSupport.idleUntil(() -> !runner.isAlive(), 20000);

        // Ten failed syncs still send nothing before the first scene loads, and code 0 is sent
        // once it does.
        assertTrue(game.events().isEmpty());
        OnlineConfigManager.instance().onGameFirstSceneLoad();
        awaitGameEvent("onlineParamLoadStateCallBack {code=0} true");
    }
}
