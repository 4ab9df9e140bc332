/* Stand-in for the game-box aggregator SDK: the answer of a channel's launch. */
package fly.fish.aidl;

public interface CallBackListener {
    void callback(int code, boolean isHasExitBox);
}
