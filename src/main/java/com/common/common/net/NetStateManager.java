/*
 * Checks whether the active network actually reaches the internet.
 */
package com.common.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetStateManager {
    private static final NetStateManager instance = new NetStateManager();

    public static NetStateManager getInstance() {
        return instance;
    }

    /**
     * Whether the active network has been validated (it reaches the internet).
     */
    public boolean isConnectByValidated(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // A connected network that is not validated, such as one behind a captive portal, yields
        // false.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
