/*
 * Stand-in for the game engine's view (the engine is a host, not part of this program): a GL view
 * whose renderer clears the screen, and tells its owner on the main thread when it drew the first
 * frame.
 */
package com.common.game.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameEngineView extends GLSurfaceView {
    public final Renderer renderer;

    public GameEngineView(Context context, final Runnable onFirstFrame) {
        super(context);
        setEGLContextClientVersion(2);
        renderer = new Renderer() {
            private boolean firstFrame = true;

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                gl.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                if (firstFrame) {
                    firstFrame = false;
                    new Handler(Looper.getMainLooper()).post(onFirstFrame);
                }
            }
        };
        setRenderer(renderer);
    }
}
