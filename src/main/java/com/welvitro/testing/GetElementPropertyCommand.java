/*
 * Answers property queries about an element inside a WebView. The element id selects a cached
 * WebView, and its bridge resolves the index either to the page root, wrapped as a PageWrapper
 * around the WebView's layout node, or to a web element mapped to a node. The first argument then
 * selects the answer: the node name followed by all property names, the name alone, one property
 * name by index, or the property count. A failure at any of these steps ends in finish, which
 * reports an exception and opens the latch.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class GetElementPropertyCommand extends WebViewCommand
{
  private static final String NAME_KEY = "DefaultName";
  private static final String PROPERTY_KEY = "DefaultProperty";
  private static final String PROPERTIES_COUNT_KEY = "DefaultPropertiesCount";  
  private static final String ALL_KEY = "All";

  void finish() {
    reportException();
    completionLatch.open();
  }
  /**
   * Property Get Command execution.
   * <p>Args: property name|[property index].
   */
  @Override
  protected void execute()
  {
    CommandParams params = getParams();
    int elementId = params.getElementId();

    Object o = ObjectCacheHolder.getCache().get(elementId);
    if ( !(o instanceof WebView) ) {
      finish();
      return;
    }

    WebView webView = (WebView)o;
    WebViewBridge bridge = WebViewBridge.forWebView(webView);
    if (bridge == null) {
      finish();
      return;
    }
    // The arguments are converted before params.args is read below.
    params.convertArgs(); 
    int elementIndex = params.getIndex();

    ProcessNode node;
    if (bridge.isRootIndex(elementIndex)) {
      WebViewQuery query = bridge.getQuery();
      if (query == null) {
        finish();
        return;
      }
      ProcessNode viewNode = LayoutNodes.findNode(webView);
      node = new PageWrapper(query, viewNode);
    }
    else {
      WebElement element = null;
      // A timeout leaves element null, so it is handled like a missing element.
      try {
        element = bridge.getElement(elementIndex);
      } catch ( TimeoutException ex ) {

      }
      if (element == null) {
        finish();
        return;
      }  
      node = WebNodeLookup.findNodeFor(element);      
    }

    if( node != null && params.args.length >= 1) {
      String key = (String) params.argValues.get(0);
      if (key.equals(ALL_KEY)) {
        // Example: a node named N with properties a and b answers "N a b".
        String nodeName = NodeNames.buildName(node);
        ArrayList children = node.getPropertyNames();
        StringBuilder childInfo = new StringBuilder();
        childInfo.append(nodeName);
        for (int i=0;i < children.size();i++) {
          childInfo.append(" ");
          childInfo.append((String)children.get(i));
        }
        answer.addValue(childInfo.toString().toCharArray(), char[].class.getName());
        completionLatch.open();
        return;
      }
      else if (key.equals(NAME_KEY)) {
        answer.addValue(NodeNames.buildName(node).toCharArray(), char[].class.getName());
        completionLatch.open();
        return;
      }
      else if (key.equals(PROPERTY_KEY)) {
        // Without an index argument this key falls through to finish.
        if(params.args.length > 1) {
          try {
            int propIndex = Integer.parseInt((String) params.argValues.get(1));
            ArrayList childInfos = node.getPropertyNames();
            // A bad number or an out-of-range index falls through to the error answer.
            if (childInfos.get(propIndex) != null) {
              answer.addValue(((String) childInfos.get(propIndex)).toCharArray(), char[].class.getName());
              completionLatch.open();
              return;
            }
          } catch (NumberFormatException | IndexOutOfBoundsException ex) { }          
        }
      }
      else if (key.equals(PROPERTIES_COUNT_KEY)) {
        ArrayList childInfos = node.getPropertyNames();
        answer.addValue(childInfos.size(), Integer.TYPE.getName());
        completionLatch.open();
        return;
      }
    }
    
      
    // Reached for a null node, no arguments, an unknown key, or a property index that could not be
    // used.
    finish();
  }
}
