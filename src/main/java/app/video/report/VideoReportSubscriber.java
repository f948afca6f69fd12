/*
 * An EventBus subscriber that turns each VideoReportEvent into the matching call on the
 * VideoAdCallback supplied at construction. Delivery happens on the main thread, and only while
 * the object is registered with EventBus.
 */
package app.video.report;

import adcallback.VideoAdCallback;

import com.adv.ortb.video.event.VideoReportEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoReportSubscriber {

    private VideoAdCallback callback;

    /**
     * Stores the callback as given. A null callback throws NullPointerException at the first event
     * that reaches a listed case.
     */
    public VideoReportSubscriber(VideoAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the six listed constants trigger a call; any other value leaves the switch without
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoReportEvent event) {
        switch (event) {
            case CLICK_EVENT:
               callback.onClick();
               break;
            case DISPLAY_EVENT:
                callback.onDisplay();
                break;
            case REWARD_EVENT:
                callback.onReward();
                break;
            case CLOSE_EVENT:
                callback.onClose();
                break;
            case COMPLETE_EVENT:
                callback.onComplete();
                break;
            case SHOW_ERROR_EVENT:
                callback.onShowError();
                break;
        }
    }
}
