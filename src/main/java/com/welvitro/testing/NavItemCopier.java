/*
 * Record target that re-emits each received record as a navigation-item touch on the owner's
 * action view, keeping its args and both bounds, and adds it to the given context.
 */
package com.welvitro.testing;

class NavItemCopier implements RecordTarget {
    final ActionBarTouchHook owner;

    NavItemCopier(ActionBarTouchHook _owner) {
        owner = _owner;
        index = -1;
    }

    private int index;

    @Override
    public void onEvent(RecorderContext context, ViewActionRecord record) {
        ViewActionRecord viewRecord = new ViewActionRecord(owner.actionView, ItemEventNames.TOUCH_NAV_ITEM, record.event.args, false);
        viewRecord.viewBounds = record.viewBounds;
        viewRecord.rootBounds = record.rootBounds;

        context.addRecord(viewRecord);
    }

    @Override
    public void onIndex(int _index) {
        index = _index;
    }
}
