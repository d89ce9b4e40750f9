/*
 * Owns a DispatchLoop and the thread running it, started from the constructor. enqueue passes a
 * node to the loop, which opens or closes the shared gate; shutdown stops the loop and joins the
 * thread.
 */
package com.welvitro.testing;

import android.widget.EditText;

public class EventDispatcher {

    private DispatchLoop dispatcher;
    private Thread thread = null;

    BooleanGate gate = new BooleanGate(false);

    public EventDispatcher(){
        dispatcher = new DispatchLoop(this);

        startThread();
    }

    private void startThread() {
        thread = new Thread(dispatcher);
        // A daemon thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void shutdown(){
        dispatcher.stop();
        if(thread != null){
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueue(ViewNode node) {

        if(node != null){
            ( (EditText)node.getView() ).getText().toString();
        }

        dispatcher.setPending(node);
    }

}
