/*
 * Stand-in for the office-document engine's load-state callback (the real engine is not served).
 */
package progress;

public interface LoadStateListener {
    void hideOverlay();

    void onStateChanged(byte newState);
}
