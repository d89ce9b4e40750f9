/*
 * Records user changes of a rating bar as a position action and forwards every change,
 * programmatic ones included, to the listener it replaced.
 */
package com.welvitro.testing;

import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

class RatingBarListener implements OnRatingBarChangeListener {
  final SeekBarInstaller owner;
  private OnRatingBarChangeListener delegate;
  
  public RatingBarListener(SeekBarInstaller owner, OnRatingBarChangeListener delegate) {
    super();
    this.owner = owner;
    this.delegate = delegate;
  }

  public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
    if (fromUser) {
      // The integer progress is recorded rather than the float rating, the same value seek bars
      // record.
      int progress = bar.getProgress();
      ViewActionRecord event = new ViewActionRecord(bar, "wPosition", new Object[] { progress }, true);
      owner.recorder.addRecord(event);
    }
    if (delegate != null) {
      delegate.onRatingChanged(bar, rating, fromUser);
    }
  }
}
