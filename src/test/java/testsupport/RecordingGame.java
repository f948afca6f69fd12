/*
 * A GLGameTemplate for tests. install registers it with GameTemplateManager, tests fill answers
 * beforehand, and events() reads back each commonCallbackByMap call.
 */
package testsupport;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.common.common.act.v2.GameTemplateManager;
import com.common.game.GLGameTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A game that records each named event it is handed, with its values and the thread it came on,
 * and answers value queries from a table.
 */
public class RecordingGame extends GLGameTemplate {
    public final List<String> events = new ArrayList<>();
    public final Map<String, String> answers = new HashMap<>();
    private final boolean hasView;

    public RecordingGame(Context context, boolean hasView) {
        super(context, () -> {
        });
        this.hasView = hasView;
    }

    /** Makes this the current game template and returns it. */
    public static RecordingGame install(Context context, boolean hasView) {
        RecordingGame game = new RecordingGame(context, hasView);
        GameTemplateManager.getInstance().setGameTemplate(game);
        return game;
    }

    @Override
    public GLSurfaceView getGameGLSurfaceView() {
        // With hasView false there is no GL surface, for code paths that must cope without one.
        return hasView ? super.getGameGLSurfaceView() : null;
    }

    @Override
    public String commonCallbackByMap(String name, HashMap<String, Object> paramsMap) {
        synchronized (events) {
            // The flag is true when the calling thread's name starts with GLThread, the name
            // GLSurfaceView gives its render thread.
            events.add(name + " " + paramsMap + " " + Thread.currentThread().getName().startsWith("GLThread"));
        }
        // A name with no entry in answers gets null.
        return answers.get(name);
    }

    public List<String> events() {
        synchronized (events) {
            // A copy is taken under the lock, so a caller can iterate while other threads keep
            // adding.
            return new ArrayList<>(events);
        }
    }
}
