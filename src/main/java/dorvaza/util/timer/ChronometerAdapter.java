/*
 * ChronometerListener with empty callbacks, so subclasses override only what they need.
 */
package dorvaza.util.timer;

public class ChronometerAdapter implements ChronometerListener {
    public void update(Object o) {
    }

    public void notifyTimeout() {
    }

    public void notifyEnd() {
    }
}
