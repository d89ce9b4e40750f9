/*
 * Reads a named value from the node that matches the requested object, which is the provider node
 * itself or one of its direct children. The value is fetched only when that node is a
 * WebViewController. Strings are sent as char arrays, other values with their primitive type name,
 * and a missing value as a null Object.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.NoSuchElementException;

public class GetNodeValueCommand extends TextAnswerTask
{

  @Override
  protected void execute()
  {
    Object o = ObjectCacheHolder.getCache().get(request.objectId);
    if ( o == null || !(o instanceof View) ) {
      reportException();
      completionLatch.open();
      return;
    }

    ProcessNode node = TestHub.getViewAccessor().getProviderHandle();
    // A dialog control is looked up among the dialog's children.
    if( node != null && node.getObjectUid() != request.objectId ) {
      int count = node.getChildCount();
      for (int i = 0; i < count; i++) {
        if (node.getChild(i).getObjectUid() == request.objectId) {
          node = node.getChild(i);
          break;
        }
      }
    }
    // Reached when there is no provider node, or when neither it nor any of its children carries
    // the requested uid.
    if( node == null || node.getObjectUid() != request.objectId ) {
      reportException();
      completionLatch.open();
      return;      
    }

    request.convertArgs();
    // Without arguments, no answer is added.
    if( request.args.length > 0 ) {
      String path = (String) request.argValues.get(0);
      Object value = null;
      // A path that names nothing leaves value null. That is answered as a null Object, not as an
      // error.
      try {
        if (node instanceof WebViewController) {
          value = node.named(path).getTarget();
        }
      }
      catch (NoSuchElementException ex) { }
      if (value != null) {
        // The type name is computed for every value but is used only for values that are not
        // strings.
        String valueType = TypeNames.toPrimitiveName(value.getClass().getName());
        if (value.getClass().equals(String.class))
          answer.addValue(((String)value).toCharArray(), char[].class.getName());
        else
          answer.addValue(value, valueType);
      } else
        answer.addValue(value, Object.class.getName());
    }
    completionLatch.open();
  }
}
