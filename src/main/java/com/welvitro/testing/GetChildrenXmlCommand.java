/*
 * Serializes the children of the provider node as XML and returns that text as the answer. The
 * requested object must be a cached View and must also be the provider node itself; otherwise an
 * exception is reported. The result field carries the text from execute to getAnswerText.
 */
package com.welvitro.testing;

import android.view.View;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public class GetChildrenXmlCommand extends TextAnswerTask
{
  private String result;


  @Override
  protected void execute()
  {
    Object o = ObjectCacheHolder.getCache().get(request.objectId);
    // instanceof is false for null, so a missing cache entry is rejected here too.
    if ( !(o instanceof View) ) {
      reportException();
      completionLatch.open();
      return;
    }

    ProcessNode node = TestHub.getViewAccessor().getProviderHandle();
    if( node != null && node.getObjectUid() == request.objectId ) {
      ArrayList<ProcessNode> nodes;
      int childrenCount = node.getChildCount();
      nodes = new ArrayList<ProcessNode>(childrenCount);
      for (int i = 0; i < childrenCount; ++i) {
        nodes.add(node.getChild(i));
      }
      XmlNodeWriter xmlWriter = new XmlNodeWriter();

      StringWriter writer;
      writer = new StringWriter();

      // Write errors are only printed. Whatever text was written before the error still becomes
      // the answer.
      try {
        xmlWriter.writeNodes(nodes, writer);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

      this.result =  writer.toString();
    }
    else {
      reportException();
    }
    completionLatch.open();
  }

  /**
   * Returns null when execute reported an exception, because result is then never assigned.
   */
  @Override
  protected String getAnswerText() {
    return result;
  }
}
