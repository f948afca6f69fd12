/*
 * Takes a player, speed and pitch, and declares n_2, but its body is empty.
 */
package app.player.events;

import io.odeeo.internal.b.n_2;
import io.odeeo.internal.b.p0_2;

public final class SpeedAndPitchHelper {
    public static void setSpeedAndPitch(
            p0_2 senderPlayer, float speed, float pitch) throws n_2 {
    }
}
