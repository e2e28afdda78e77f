/*
 * Callback that delivers a string result together with the request code it answers.
 */
package app.listener;

public interface ResultListener {
    void notifyResult(int requestCode, String result);
}
