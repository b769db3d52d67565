/*
 * Monitor-based gate. Threads block in awaitOpen or awaitClosed until another thread calls open or
 * close, which wake all waiters so each one rechecks the state. An interrupt makes either await
 * method return at once, whatever the gate state.
 */
package dorvaza.olap.mdm;

public class Gate {
    protected boolean open = false;

    public boolean isOpen() {
        return open;
    }

    public synchronized void open() {
        open = true;
        notifyAll();
    }

    public synchronized void close() {
        open = false;
        notifyAll();
    }

    public synchronized void awaitOpen() {
        try {
            while (!open)
                wait();
        } catch (InterruptedException e) {
            return;
        }
    }

    public synchronized void awaitClosed() {
        try {
            while (open)
                wait();
        } catch (InterruptedException e) {
            return;
        }
    }
}
