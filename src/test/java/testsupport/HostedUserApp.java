/*
 * UserApp with one change, an empty onTerminate, so the JVM survives each Robolectric teardown.
 */
package testsupport;

import com.common.common.UserApp;

/**
 * UserApp as Robolectric hosts it. Robolectric calls Application.onTerminate after each run, which
 * Android never does on a device; UserApp's onTerminate ends the process (System.exit), which would
 * end the test JVM, so this one call is left out. Everything else is UserApp's own.
 */
public class HostedUserApp extends UserApp {
    @Override
    public void onTerminate() {
    }
}
