/*
 * Callbacks from Chronometer: per-second time text, warning threshold, count end.
 */
package dorvaza.util.timer;

public interface ChronometerListener {
    void update(Object o);
    void notifyTimeout();
    void notifyEnd();
}
