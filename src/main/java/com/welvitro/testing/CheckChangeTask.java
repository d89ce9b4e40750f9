/*
 * Decides, after a menu item is handled, whether the tap toggled its checked state. capture stores
 * the record and the item's current checked flag, and a later run compares that flag, names the
 * event as a plain item touch or a check change, then hands it to the owner's recorder. run needs
 * a prior capture and clears the fields after use.
 */
package com.welvitro.testing;

import android.view.MenuItem;

class CheckChangeTask implements Runnable {
    final ActionBarTouchHook owner;

    CheckChangeTask(ActionBarTouchHook _owner) {
        owner = _owner;

        menuItem = null;
        wasChecked = false;
        pendingRecord = null;
    }

    ViewActionRecord pendingRecord;
    private MenuItem menuItem;
    private boolean wasChecked;

    public void capture(ViewActionRecord record, MenuItem _menuItem) {
        menuItem = _menuItem;
        wasChecked = menuItem.isChecked();
        pendingRecord = record;
    }

    @Override
    public void run() {
        if(wasChecked == menuItem.isChecked()){
            pendingRecord.event.name = ItemEventTypes.TOUCH_ITEM;
        }
        else {
            pendingRecord.event.name = ItemEventNames.CHECK_ITEM;
            // For a check change, args becomes two elements: the original first arg and the new
            // checked flag, e.g. {args[0], true}.
            pendingRecord.event.args = new Object[]{pendingRecord.event.args[0], menuItem.isChecked()};
        }

        owner.recorder.addRecord(pendingRecord);

        pendingRecord = null;
        menuItem = null;
    }
}
