/*
 * Checks that VideoReportSubscriber, registered on a private EventBus, turns each VideoReportEvent
 * posted from a background thread into the matching VideoAdCallback method and runs it on the main
 * looper. The assertion lists six callbacks in the order of VideoReportEvent.values(), so the test
 * expects exactly six constants in that order.
 */
package app.video.report;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.adv.ortb.video.event.VideoReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adcallback.VideoAdCallback;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class VideoReportSubscriberTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Records the callback name with the thread it ran on, so the assertion can prove each call
     * reached the main looper even though every post came from another thread.
     */
    private void call(String name) {
        calls.add(name + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
    }

    @Test
    public void eachPostedEventReachesItsCallbackOnTheMainThread() throws Exception {
        EventBus bus = EventBus.builder().build();
        bus.register(new VideoReportSubscriber(new VideoAdCallback() {
            public void onClick() { call("click"); }
            public void onDisplay() { call("display"); }
            public void onReward() { call("reward"); }
            public void onClose() { call("close"); }
            public void onComplete() { call("complete"); }
            public void onShowError() { call("error"); }
        }));
        // Posting from a separate thread is what makes the main-thread tag meaningful; a post from
        // the test thread would not show a thread switch.
        Thread poster = new Thread(() -> {
            for (VideoReportEvent event : VideoReportEvent.values()) {
                bus.post(event);
            }
        });
        poster.start();
        poster.join();
        // The poster has finished, but the callbacks are expected on the main looper, so the test
        // idles until all six have run or 5000 ms pass.
        AppTestSupport.idleUntil(() -> calls.size() == 6, 5000);
        assertEquals(List.of("click main", "display main", "reward main", "close main", "complete main", "error main"), calls);
    }
}
