/*
 * Answers whether a cached view is visible. It reads an optional x/y offset pair, then posts a
 * VisibilityCheckTask to the view's UI thread, and that task adds the answer and opens the latch.
 */
package com.welvitro.testing;

import android.view.View;

public class CheckVisibleCommand extends TextAnswerTask
{

  @Override
  protected void execute()
  {
    Object o = ObjectCacheHolder.getCache().get(request.objectId);
    // -1 means no offset was given, and the task then only checks that some part of the view is
    // visible. Any argument count other than two keeps these defaults.
    int ofsX = -1;
    int ofsY = -1;
    if (request.argValues.size() == 2) {
      ofsX = Integer.parseInt((String) request.argValues.get(0));
      ofsY = Integer.parseInt((String) request.argValues.get(1));
    }
    if (o != null && o instanceof View) {
      View view = (View) o;
      view.post(new VisibilityCheckTask(this, view, ofsX, ofsY));     
    } else {
      reportException();
      completionLatch.open();
    }
  }
}
