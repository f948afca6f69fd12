/*
 * Callbacks a video ad fires as it is clicked, shown, rewarded, closed, completed or fails to
 * show.
 */
package adcallback;

public interface VideoAdCallback {
    void onClick();

    void onDisplay();

    void onReward();

    void onClose();

    void onComplete();

    void onShowError();
}
