/*
 * Stand-in for the game's side of the bridge (the game's scripts are not part of this program): it
 * takes each named event with its values, logs it, and answers nothing.
 */
package com.common.game.engine;

import android.util.Log;

public class GameEngineReceiver {

    public String receive(String name, Object values) {
        Log.d("GameEngine", "event " + name + " " + values + " on " + Thread.currentThread().getName());
        return null;
    }
}
