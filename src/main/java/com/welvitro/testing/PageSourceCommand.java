/*
 * Serializes a list of process nodes to XML text, which getAnswerText returns. For a page request
 * the list is the provider handle node followed by nodes built from the root elements. For a web
 * control it is the element's node path. Other node types and timeouts give an empty list.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class PageSourceCommand extends WebViewCommand {
	private String output;

	@Override
	protected void execute() {
		CommandParams params = getParams();
		int hwndElement = params.getElementId();
		Object e = ObjectCacheHolder.getCache().get(hwndElement);
		if (!(e instanceof WebView)) {
			reportException();
			completionLatch.open();
			return;
		}
		WebViewBridge bridge = WebViewBridge.forWebView((WebView) e);
		if (bridge == null) {
			reportException();
			completionLatch.open();
			return;
		}
		int index = params.getIndex();
		WebElement wc = null;
		// Starts empty so every failed branch still writes a valid, empty node list.
		ProcessNode[] nodes = new ProcessNode[0];
		try {
			if (request.nodeType == NodeType.NT_PAGE) {
				ProcessNode wvNode = TestHub.getViewAccessor().getProviderHandle();
				if (wvNode != null) {
					nodes = new ProcessNode[1];
					nodes[0] = wvNode;
				}
				
				try {
					WebElement[] elements = bridge.getRootElements();
					ProcessNode[] pNodes;
					pNodes = WebNodeLookup.buildNodes(elements);
					// The merged array places the provider node, when present, before the page
					// nodes.
					ProcessNode[] sourceNodes = new ProcessNode[pNodes.length + nodes.length];
					System.arraycopy(nodes, 0, sourceNodes, 0, nodes.length);
					System.arraycopy(pNodes, 0, sourceNodes, nodes.length, pNodes.length);
					nodes = sourceNodes;
				}
				catch (Exception e1) {
				}
			}
			else if (request.nodeType == NodeType.NT_WEBCTRL) {
				wc = bridge.getElement(index);
				if (wc != null)
					nodes = WebNodeLookup.getNodePath(wc);
			}
		}
		catch (TimeoutException toe) {
		}
		ArrayList<ProcessNode> nodeList = new ArrayList<ProcessNode>();
		for (int k = 0; k < nodes.length; k++)
			nodeList.add(nodes[k]);

		StringWriter buffer = new StringWriter();
		XmlNodeWriter writer = new XmlNodeWriter();
		try {
			try {
				writer.writeNodes(nodeList, buffer);

				output = buffer.toString();
			}
			catch (Throwable e1) {
				output = "";
				e1.printStackTrace();
				return;
			}
		}
		finally {
			completionLatch.open();
		}
	}

	@Override
	protected String getAnswerText() {
		return output;
	}
}
