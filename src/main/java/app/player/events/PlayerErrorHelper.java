/*
 * Returns whatever the player's getPlayerError_2 reports, which may be null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import io.odeeo.internal.b.i0_2;
import io.odeeo.internal.b.o_2;

public final class PlayerErrorHelper {
    @Nullable
    public static i0_2 getPlayerError(o_2 player) {
        return player.getPlayerError_2();
    }
}
