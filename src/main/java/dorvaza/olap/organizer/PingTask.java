/*
 * Pings a Client once a minute until halt is called, a RemoteException occurs or the thread is
 * interrupted, then drops its reference to the client.
 */
package dorvaza.olap.organizer;

import com.dorvaza.cs.Client;

import dorvaza.util.task.Task;

import java.rmi.RemoteException;

public class PingTask extends Task{
    
    private Client client;
    private boolean halted;
        
    public PingTask(Client client){
        super(true);
        this.client = client;
        this.halted = false;        
    }
        
    public void run()  {
        
        // halt is only checked between pings, so stopping can take up to one 60 second sleep.
        while(!halted) {
            try{
                client.ping();
                Thread.sleep(60000);//1 min.
            }
            catch(RemoteException e) {
                break;
            }
            catch(InterruptedException e) {
                break;
            }
        }
        
        releaseClient();
    }
    
    public void halt() {
        halted = true;
    }
        
    private void releaseClient() {
        client = null;
    }
}
