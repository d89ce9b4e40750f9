/*
 * Runnable that UiEventDispatcher configures with setTarget and then posts to a view. For an
 * attach it installs hierarchy hooks on the target and logs a window-opened event; for a detach it
 * logs a window-closed event. Both events go to the RecorderContext.
 */
package com.welvitro.testing;

import android.view.ViewGroup;

class ViewTreeUpdater implements Runnable {

    final UiEventDispatcher owner;
    private ViewGroup target;
    private boolean attach;

    ViewTreeUpdater(UiEventDispatcher uiEventDispatcher) {
        this.owner = uiEventDispatcher;
        this.target = null;
        attach = true;
    }

    public void setTarget(ViewGroup target, boolean attach) {
        this.attach = attach;
        this.target = target;
    }

    @Override
    public void run() {
        RecorderContext context = RecorderRegistry.getContext();
        // Without a prior setTarget the target is null and run does nothing.
        if (target != null) {
            WindowEvent event;
            if (attach) {
                ViewHierarchyHooks.install(target);
                event = WindowEvent.forWindowOpened(target);
            } else {
                event = WindowEvent.forWindowClosed(target);
            }
            context.addWindowEvent(event);
        }
    }


}
