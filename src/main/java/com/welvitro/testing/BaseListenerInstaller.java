/*
 * Common base for installers that wrap a view's listener: it keeps the recorder and remembers the
 * hash codes of the wrappers it installed, so a view is not wrapped twice.
 */
package com.welvitro.testing;

import java.util.HashSet;

public abstract class BaseListenerInstaller implements ViewHook {
  protected HashSet hashes = new HashSet();
  protected RecorderContext recorder = null;
  protected ViewDescriber eventRecorder = null;
  
  public void setRecorder(RecorderContext recorder) {
    this.recorder = recorder;
    if (recorder instanceof ViewDescriber) {
      this.eventRecorder = (ViewDescriber) recorder;
    }
  }

  protected boolean isHashed(Object obj) {    
    if (obj != null) {
      // True when a view's current listener hashes like one of this installer's wrappers; a null
      // listener never counts.
      return hashes.contains(obj.hashCode());
    }
    return false;
  } 
  
  protected void addHash(Object obj) {
    hashes.add(obj.hashCode());
  }
}
