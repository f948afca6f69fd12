/*
 * Robolectric tests of IpLocationService against a LocalServer. One test serves an area table
 * keyed by client IP and expects a success callback with the entry for 127.0.0.1. The other sends
 * the service's host to a closed port and expects a failure. Each callback adds a tagged line to
 * answers, and the tests wait on that list.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class IpLocationServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> answers = new ArrayList<>();
    private final IpLocationService.LocationCallback callback = new IpLocationService.LocationCallback() {
        @Override
        public void onSuccess(String data) {
            answers.add("success " + data);
        }

        @Override
        public void onFail(String msg) {
            answers.add("fail " + msg);
        }
    };

    @After
    public void tearDown() {
        // The host map set by the failure test is a JVM-wide system property, so it is cleared
        // after every test.
        System.clearProperty("volley.hostmap");
    }

    @Test
    public void theAreaOfThisMachineComesFromTheServer() throws Exception {
        LocalServer server = AppTestSupport.startServer(tmp.newFile(),
                "{\"areas\":{\"127.0.0.1\":{\"country\":\"DE\",\"province\":\"Berlin\"}}}");
        try {
            IpLocationService.getInstance().requestLocation(callback);
            AppTestSupport.idleUntil(() -> !answers.isEmpty(), 5000);
            // The callback receives the matched area object as compact JSON text.
            assertEquals("success {\"country\":\"DE\",\"province\":\"Berlin\"}", answers.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServerThatIsDownGivesAFailure() throws Exception {
        // Sends the service's host to a local port with nothing listening.
        System.setProperty("volley.hostmap", "https://dads.example:8612=http://127.0.0.1:" + AppTestSupport.deadPort());
        IpLocationService.getInstance().requestLocation(callback);
        AppTestSupport.idleUntil(() -> !answers.isEmpty(), 10000);
        // The failure message is not fixed, so only its prefix is checked; the full answer serves
        // as the assertion message.
        assertTrue(answers.get(0), answers.get(0).startsWith("fail "));
    }
}
