/*
 * Static setters taking a player builder and a flag; both bodies are empty.
 */
package app.player.events;

import io.odeeo.internal.b.o_2;

public final class PlayerStateHelper {
    public static void setPlayWhenReadyAllowed(
            o_2.b_2 builder, boolean playWhenReadyAllowed) {}

    public static void setSeekAllowed(o_2.b_2 builder, boolean isSeekAllowed) {}
}
