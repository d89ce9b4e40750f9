/*
 * Background loop paired with an EventDispatcher. setPending stores a node under the lock and
 * opens the owner's gate for a non-null node or closes it for null. run repeats until stopped: it
 * waits on the gate, checks the pending node, then pauses.
 */
package com.welvitro.testing;

class DispatchLoop implements Runnable {
    final EventDispatcher owner;

    ViewNode pending;
    boolean stopped;

    public DispatchLoop(EventDispatcher _owner) {
        owner = _owner;
        pending = null;
        stopped = false;
    }


    public void setPending(ViewNode node){
        synchronized (this){
            pending = node;
            if(pending == null){
                owner.gate.close();
            }
            else {
                owner.gate.open();
            }
        }
    }

    public void stop(){
        stopped = true;
        owner.gate.open();

        synchronized (this) {
            setPending(null);
        }
    }

    @Override
    public void run() {

        while(!stopped){
            try {
                owner.gate.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            synchronized (this) {
                if(pending != null){
                }
            }

            // Ten 15 ms sleeps, about 150 ms in all; testing stopped at each step lets stop end
            // the pause early instead of after the full wait.
            for(int i = 0; i < 10 && !stopped; i += 1){
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void handleUnknown(String system, String description, ViewNode node) {
    }
}
