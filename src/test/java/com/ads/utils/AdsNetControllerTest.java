/*
 * Exercises AdsNetController, which holds back named time tasks on low-memory devices while the
 * active network lacks the validated capability, and releases them later. device() sets the
 * shadowed total memory and network capabilities the controller reads, and task() records each run
 * with the thread it ran on. The tests show that a repeated name runs once, that a held task runs
 * on the main looper or off it to match the thread that queued it, and that served online params
 * change the memory limit and the recheck delay.
 */
package com.ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import localserver.LocalServer;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdsNetControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> ran = new CopyOnWriteArrayList<>();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        AppTestSupport.resetProcess();
    }

    private void device(long memoryGb, boolean validated) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // MemoryInfo.totalMem is in bytes, so 2 GB becomes 2 * 1024 * 1024 * 1024 = 2147483648.
        memory.totalMem = memoryGb * 1024L * 1024L * 1024L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // The capabilities are installed on the current active network; the tests treat a network
        // without NET_CAPABILITY_VALIDATED as no network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private AdsNetController.TaskTimeDownCallback task(String name) {
        // Tags each run main or pool, so the tests can tell which thread a released task was sent
        // back to.
        return () -> ran.add(name + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " pool"));
    }

    @Test
    public void aLowMemoryDeviceHoldsRequestsUntilTheNetworkIsBackOnTheThreadItAskedFor() throws Exception {
        device(2, false);
        AdsNetController controller = AdsNetController.getInstance();
        // A 2 GB device with no validated network is held under the default limit.
        assertTrue(controller.isStopRequestWithNoNet());
        controller.addTimeTask("banner", task("banner"));
        // Adding the same name twice still yields a single banner run in the final count of two.
        controller.addTimeTask("banner", task("banner"));
        // Queued from a thread that is not the main looper, so its later run is expected off the
        // main thread and recorded as pool.
        Thread worker = new Thread(() -> controller.addTimeTask("video", task("video")));
        worker.start();
        worker.join();
        assertTrue(ran.isEmpty());

        // Ten seconds of main-looper time pass while the network is still unvalidated; the short
        // real sleep gives any background run time to show up before the emptiness check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(100);
        assertTrue(ran.isEmpty());

        // Once the network is validated, the next recheck releases both distinct names, each on
        // its own kind of thread.
        device(2, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.idleUntil(() -> ran.size() == 2, 2000);
        assertTrue(ran.contains("banner main"));
        assertTrue(ran.contains("video pool"));
    }

    @Test
    public void theServedMemoryLimitAndDelayDecideWhoIsHeldAndWhenItIsCheckedAgain() throws Exception {
        AppTestSupport.resetProcess();
        // Serves no_request_memory 2 and net_controller_time 3; with them a 3 GB device is not
        // held while a 2 GB one is, and a held task is checked again after 3 seconds.
        server = AppTestSupport.syncParams(tmp.newFile("data.json"),
                "{\"params\":{\"no_request_memory\":\"2\",\"net_controller_time\":\"3\"}}");

        device(3, false);
        assertFalse(AdsNetController.getInstance().isStopRequestWithNoNet());
        device(2, false);
        AdsNetController.getInstance().addTimeTask("banner", task("banner"));
        device(2, true);
        // 2900 ms is just under the 3 second delay, so nothing runs yet; the next 100 ms reaches
        // it and the banner runs on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("banner main"), ran);
    }

    @Test
    public void otherDevicesNeverHold() {
        // An 8 GB device is above the limit, so the task runs at once on the calling main thread
        // even without a validated network.
        device(8, false);
        assertFalse(AdsNetController.getInstance().isStopRequestWithNoNet());
        AdsNetController.getInstance().addTimeTask("banner", task("banner"));
        assertEquals(List.of("banner main"), ran);
    }
}
