/*
 * Static ad-event hooks for shown, clicked, closed and reward-earned events; every body is empty,
 * so each call returns at once and never touches the passed arguments.
 */
package app.ads.callbacks;

import io.odeeo.internal.b0.a_2;
import io.odeeo.internal.b0.b_2;
import io.odeeo.internal.b0.c_2;
import io.odeeo.internal.p0.m_2;

/**
 * No-op ad event hooks; every method intentionally does nothing.
 */
public final class AdEventCallbacks {

    public static void onAdShown(b_2.a_2 callbacks, a_2 info) {
    }

    public static void onAdClicked(b_2.a_2 callbacks) {
    }

    public static void onAdClosed(b_2.a_2 callbacks) {
    }

    public static void onRewardEarned(b_2.a_2 callbacks, c_2.a_2 rewardData, m_2 remoteReward) {
    }

}
