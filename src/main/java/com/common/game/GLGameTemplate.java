/*
 * Holds a GameEngineView created from the context and a first-frame callback, and exposes it as a
 * GLSurfaceView for the host to attach. The two commonCallback methods forward a named event to
 * one GameEngineReceiver, with either a map or a list of string maps, and return the receiver's
 * string reply.
 */
package com.common.game;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.common.game.engine.GameEngineReceiver;
import com.common.game.engine.GameEngineView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template of a GL game: the engine's view, and the calls that hand named events to the game.
 */
public class GLGameTemplate {
    private final GameEngineView gameView;
    /**
     * One receiver serves both callback forms for the whole life of the template.
     */
    private final GameEngineReceiver receiver = new GameEngineReceiver();

    public GLGameTemplate(Context context, Runnable onFirstFrame) {
        gameView = new GameEngineView(context, onFirstFrame);
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return gameView;
    }

    public String commonCallbackByMap(String name, HashMap<String, Object> paramsMap) {
        return receiver.receive(name, paramsMap);
    }

    public String commonCallbackByList(String name, List<Map<String, String>> list) {
        return receiver.receive(name, list);
    }
}
