/*
 * Answers property queries about the provider node, or about one of its direct children whose uid
 * matches the request. The first argument selects the answer: the node's name, one property name
 * by index, or the number of properties. No provider node, no matching child, no arguments, an
 * unknown key or an unusable index all end in the exception answer at the bottom.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class GetPropertyCommand extends TextAnswerTask
{
  private static final String NAME_KEY = "DefaultName";
  private static final String PROPERTY_KEY = "DefaultProperty";
  private static final String PROPERTIES_COUNT_KEY = "DefaultPropertiesCount";  
  
  /**
   * Property Get Command execution.
   * <p>Args: property name|[property index].
   */
  @Override
  protected void execute()
  {
    ProcessNode node = TestHub.getViewAccessor().getProviderHandle();
    // The provider node is used directly when its uid matches. Otherwise only its immediate
    // children are searched, one level deep.
    if( node != null && node.getObjectUid() != request.objectId ) {
      int count = node.getChildCount();
      boolean found = false;
      for(int i=0;i<count;i++) {
        ProcessNode potential = node.getChild(i);
        if( potential.getObjectUid() == request.objectId ) {
          found = true;
          node = potential;
          break;
        }
      }
      if( !found ) {
        reportException();
        completionLatch.open();
        return;
      }
    }
    if( node != null ) {
      request.convertArgs();
      if( request.args.length > 0 ) {
        String key = (String) request.argValues.get(0);
        if (key.equals(NAME_KEY)) {
          answer.addValue(NodeNames.buildName(node).toCharArray(), char[].class.getName());
          completionLatch.open();
          return;
        }
        else if (key.equals(PROPERTY_KEY)) {
          // Example: the arguments "DefaultProperty" and "2" answer the third entry of
          // getPropertyNames.
          if(request.args.length > 1) {
            try {
              int propIndex = Integer.parseInt((String) request.argValues.get(1));
              ArrayList childInfos = node.getPropertyNames();
              // A bad number or an index outside the list falls through to the error answer.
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
          // The count is sent as an int, not as text.
          answer.addValue(childInfos.size(), Integer.TYPE.getName());
          completionLatch.open();
          return;
        }
      }
    }
    
    reportException();
    completionLatch.open();
  }
}
