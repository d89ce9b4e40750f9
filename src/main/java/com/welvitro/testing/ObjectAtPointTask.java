/*
 * Finds the visible node at the point and collects positions from the deepest level up to the
 * root, then answers them root first. Element ids inside a WebView are collected first, then
 * either layout-node ids, when a provider handle exists, or plain view positions.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Returns the child positions which lead to the object located at specified point.
 * Output values start from the top-level ancestor and specify child position at each level.
 * If no object is found at the point, an exception answer is sent.
 */
public class ObjectAtPointTask extends TextAnswerTask {
	  @Override
	  protected void execute() {
		    // These are used as screen coordinates directly, with no view offset added.
		    int offsetX = Integer.parseInt((String)request.argValues.get(0));
		    int offsetY = Integer.parseInt((String)request.argValues.get(1));
		    
		    ViewTreeTracker[] infos = TestHub.getViewInfos();
		    ViewNode node = NodeLookup.findVisibleNodeAt(infos, offsetX, offsetY);
		    if (node == null) {
		      reportException();
		      completionLatch.open();
		      return;
		    }

		    List counts = new LinkedList();
		    if (node.getView() instanceof WebView) {
		      WebViewBridge bridge = WebViewBridge.forWebView((WebView)node.getView());
		      if (bridge != null) {
		        try {
		          WebElement element = bridge.findElementAt(offsetX, offsetY);
		          if (element != null) {
		            int[] ids = bridge.getAncestorIds(element.getElementId());
		            if (ids != null) {
		              // Adds ids from the last down to the second, leaving out ids[0].
		              for (int i=ids.length-1; i>0; i--)
		                counts.add(ids[i]);
		            }
		          }
		        } catch (TimeoutException e) {}
		      }
		    }

		    if (TestHub.getViewAccessor().getProviderHandle() != null) {
		      ProcessNode layoutNode = LayoutNodes.findNode(node.getView());
		      while (layoutNode != null) {
		        int count = layoutNode.getObjectUid();
		        // Page-type layout nodes are skipped, but the walk still continues to their
		        // parents.
		        if (layoutNode.getNodeType() != NodeType.NT_PAGE)
		          counts.add(count);
		        layoutNode = layoutNode.getParent();
		      }
		    }
		    else {
		      // The fallback walk records the node's own position, then each parent's position up
		      // to the root.
		      counts.add(node.getPosition());
		      for (node = node.getParent(); node != null; node = node.getParent()) {
		        counts.add(node.getPosition());
		      }
		    }

		    int size = counts.size();
		    for (int i=0; i < size; i++) {
		      // Each step removes the tail, so the list is answered in reverse. For example, [3,
		      // 1, 0] is sent as 0, 1, 3.
		      answer.addValue(counts.remove(counts.size()-1), int.class.getName());
		    }
		    completionLatch.open();
	  }

}
