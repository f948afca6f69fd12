/*
 * The GL game runs inside this single activity. It creates the game template, publishes it
 * globally and forwards lifecycle events to the GL view and to the app.
 */
package com.common.common.act.v2.template;

import android.app.Activity;
import android.os.Bundle;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.GameTemplateManager;
import com.common.game.GLGameTemplate;

/**
 * The launcher: starts the app, shows the game's view and tells the app when it resumes and when
 * the game draws its first frame.
 */
public class TemplateAct extends Activity {
    private GLGameTemplate gameTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done first, so this activity is registered before any app start-up runs.
        UserAppHelper.getInstance().setMainAct(this);
        // Throws ClassCastException unless the application class is UserApp.
        final UserApp app = (UserApp) getApplication();
        app.onAppStart();
        gameTemplate = new GLGameTemplate(this, new Runnable() {
            @Override
            public void run() {
                app.onAppInGame();
            }
        });
        // Published before the view is shown, so other code can reach the template.
        GameTemplateManager.getInstance().setGameTemplate(gameTemplate);
        setContentView(gameTemplate.getGameGLSurfaceView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must be resumed and paused together with its activity, so that its render
        // thread restarts and stops.
        gameTemplate.getGameGLSurfaceView().onResume();
        UserAppHelper.getInstance().onResume(this);
        ((UserApp) getApplication()).onAppResume();
    }

    @Override
    protected void onPause() {
        // The render thread is paused before the activity pauses.
        gameTemplate.getGameGLSurfaceView().onPause();
        super.onPause();
    }
}
