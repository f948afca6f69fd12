/*
 * Robolectric tests for GameCallback against a RecordingGame. They check that events reach the
 * game as formatted strings in the order they were sent, that value queries parse the game's text
 * answers, and that events are dropped when the game is installed without a view.
 */
package app.game.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestSupport;
import testsupport.RecordingGame;

@RunWith(RobolectricTestRunner.class)
public class GameCallbackBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sdkEventsReachTheGameOnItsGlThread() throws Exception {
        // install(app, true) is used where events should arrive; the last test uses false and
        // expects none.
        RecordingGame game = RecordingGame.install(app, true);
        GameCallback callback = GameCallback.getInstance();
        assertTrue(callback instanceof GameCallbackBridge);

        callback.adECPMCallBack(2, 1.5);
        callback.showGDPRInAppCallback(0, 1, "done");
        // Delivery is asynchronous, so the test waits up to 5000 ms for both events before
        // checking their order.
        AppTestSupport.idleUntil(() -> game.events().size() == 2, 5000);
        assertEquals("AdECPMCallBack {adzType=2, ecpm=1.5} true", game.events().get(0));
        assertEquals("showGDPRInAppCallback {msg=done, code=1, requestType=0} true", game.events().get(1));
    }

    @Test
    public void valueQueriesAnswerFromTheGame() {
        RecordingGame game = RecordingGame.install(app, true);
        game.answers.put("getGameID", "42");
        game.answers.put("isInstallVersion", "1");
        assertEquals(42, GameCallback.getInstance().getGameID());
        assertTrue(GameCallback.getInstance().isInstallVersion());

        // A non-numeric id gives 0, and any answer other than "1", even "true", gives false.
        game.answers.put("getGameID", "forty-two");
        game.answers.put("isInstallVersion", "true");
        assertEquals(0, GameCallback.getInstance().getGameID());
        assertFalse(GameCallback.getInstance().isInstallVersion());
    }

    @Test
    public void eventsWithoutAGameViewAreDropped() throws Exception {
        RecordingGame game = RecordingGame.install(app, false);
        GameCallback.getInstance().onlineParamLoadStateCallBack(1);
        // This is a fixed wait, so the check only shows that no event arrived within 200 ms.
        Thread.sleep(200);
        assertTrue(game.events().isEmpty());
    }
}
