/*
 * Records user-made progress changes of a seek bar as a position action with the new progress, and
 * forwards every callback to the replaced listener.
 */
package com.welvitro.testing;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class SeekBarListener  implements OnSeekBarChangeListener {
  final SeekBarInstaller owner;
  OnSeekBarChangeListener delegate;

  public SeekBarListener(SeekBarInstaller owner, OnSeekBarChangeListener delegate) {
    super();
    this.owner = owner;
    this.delegate = delegate;
  }

  public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
    // Changes made by code arrive with fromUser false and are only forwarded, so they leave no
    // record.
    if (fromUser) {
      // record
      ViewActionRecord event = new ViewActionRecord(seek, "wPosition", new Object[] { progress }, true);
      owner.recorder.addRecord(event);
    }
    if (delegate != null) {
      delegate.onProgressChanged(seek,progress,fromUser);
    }
  }

  /**
   * The start and stop of tracking are forwarded but not recorded.
   */
  public void onStartTrackingTouch(SeekBar seekBar) {
    if (delegate != null) {
      delegate.onStartTrackingTouch(seekBar);
    }
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
    if (delegate != null) {
      delegate.onStopTrackingTouch(seekBar);
    }
  }
}
