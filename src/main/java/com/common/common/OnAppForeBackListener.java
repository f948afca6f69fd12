/*
 * ActivityStackManager tells these listeners when the first activity starts or the last one stops.
 */
package com.common.common;

public interface OnAppForeBackListener {
    void onAppForeground();

    void onAppBackground();
}
