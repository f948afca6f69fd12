/*
 * A single global holder that links the launcher's template to later consumers.
 */
package com.common.common.act.v2;

/**
 * Holds the game template that the launcher created, for the bridge that hands events to the game.
 */
public class GameTemplateManager {
    private static final GameTemplateManager instance = new GameTemplateManager();
    /**
     * Null until TemplateAct.onCreate sets it. It is typed Object, so readers must cast it.
     */
    private Object gameTemplate;

    public static GameTemplateManager getInstance() {
        return instance;
    }

    public Object getGameTemplate() {
        return gameTemplate;
    }

    public void setGameTemplate(Object template) {
        gameTemplate = template;
    }
}
