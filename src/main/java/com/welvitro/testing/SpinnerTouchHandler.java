/*
 * Receives touch records for a spinner and records them again as an item touch on the spinner,
 * keeping the incoming event's arguments and bounds and taking the recorder's current serial as
 * its id.
 */
package com.welvitro.testing;

import android.widget.Spinner;

class SpinnerTouchHandler  implements RecordTarget {
  public int position = -1;
  final SpinnerInstaller owner;
  private Spinner spinner = null;
  
  public SpinnerTouchHandler(SpinnerInstaller owner,Spinner spinner) {
    super();
    this.owner = owner;
    this.spinner = spinner;
  }

  public void onEvent(RecorderContext recorder,ViewActionRecord event) {
    ViewActionRecord record = new ViewActionRecord(spinner, "TouchItem", event.event.args, false);
    record.viewBounds = event.viewBounds;
    record.rootBounds = event.rootBounds;
    record.event.recordId = recorder.getState().serial;
    recorder.addRecord(record);
    // Resetting to -1 means no index is pending until onIndex sets one again.
    position = -1;
  }

  public void onIndex(int position) {
    this.position = position;
  }
}
