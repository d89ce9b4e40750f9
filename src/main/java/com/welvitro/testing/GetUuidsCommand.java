/*
 * Answers the type UUIDs registered for an element inside a WebView. Each UUID is added as a char
 * array of its string form, in the order the registry returns them. When the element has no UUIDs,
 * the answer is true instead. A missing WebView, bridge or element reports an exception.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class GetUuidsCommand extends WebViewCommand
{

  @Override
  protected void execute()
  {
    CommandParams params = getParams();
    int elementId = params.getElementId();

    Object o = ObjectCacheHolder.getCache().get(elementId);
    if ( !(o instanceof WebView) ) {
      reportException();
      completionLatch.open();
      return;
    }

    WebView webView = (WebView)o;
    WebViewBridge bridge = WebViewBridge.forWebView(webView);  
    if (bridge == null) {
      reportException();
      completionLatch.open();
      return;
    }
    
    int elementIndex = params.getIndex();
    
    WebElement element = null;
    // A timeout is printed and then treated like a missing element.
    try {
      element = bridge.getElement(elementIndex);
    } catch ( TimeoutException ex ) {
      ex.printStackTrace();
    }
    if (element == null) {
      reportException();
      completionLatch.open();
      return;
    }

    UUID[] uuids = TestHub.getElementRegistry().findTypeIds(element);
    int uuidCount = uuids.length; 
    for(int i=0; i < uuidCount; i++){
      answer.addValue(uuids[i].toString().toCharArray(), char[].class.getName());
    }
    if( uuidCount == 0 ){
      answer.addValue(true, Boolean.TYPE.getName());
    }
    completionLatch.open();
  }
}
