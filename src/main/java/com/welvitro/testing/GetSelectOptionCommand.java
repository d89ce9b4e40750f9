/*
 * Reads data about one option of an HTML select element shown in a WebView. The parameter index
 * names the select, the first argument is an option position and the second a property name. Names
 * that start with "wSynth" are computed from the select's child structure; other names are read
 * from the option through the bridge. Each helper opens the latch in a finally block, so its early
 * return also completes the command.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class GetSelectOptionCommand extends WebViewCommand {

  @Override
  protected void execute() {
    CommandParams params = getParams();

    int elementId = params.getElementId();

    Object o = ObjectCacheHolder.getCache().get(elementId);
    if (!(o instanceof WebView)) {
      reportException();
      completionLatch.open();
      return;
    }

    WebView webView = (WebView) o;
    WebViewBridge bridge = WebViewBridge.forWebView(webView);
    if (bridge == null) {
      reportException();
      completionLatch.open();
      return;
    }

    int optNodeIndex = params.getIndex();
    // The position is zero-based over OPTION elements only, including those nested in an OPTGROUP.
    int elemIndex = Integer.parseInt((String) params.argValues.get(0));
    String propName = (String) params.argValues.get(1);
    if(propName==null){
    	reportException();
        completionLatch.open();
        return;
    }

    if(propName.startsWith("wSynth")){
    	getSyntheticPopupValue(bridge, optNodeIndex, elemIndex, propName);
    } else {
    	getOptionProperty(bridge, optNodeIndex, elemIndex, propName);
    }
    
    return;
  }

	/**
	 * Flattens the select's options in document order, taking direct OPTION children and the
	 * OPTION children of each OPTGROUP, one level deep, then reads propName from the option at
	 * elemIndex. Example: children OPTION, OPTGROUP(OPTION, OPTION), OPTION give four options, and
	 * elemIndex 2 picks the second option inside the group.
	 */
	private void getOptionProperty(WebViewBridge bridge, int optNodeIndex,
			int elemIndex, String propName) {
		try{
	      WebElement selectElem = bridge.getElement(optNodeIndex);
	      if (selectElem == null) {
	    	  answer.addResult(ErrorCode.Exception, "");
	    	  return;
	      }
	      WebElement[] children = selectElem.getChildren();
	      ArrayList options = new ArrayList();
	      for(WebElement child : children){
	    	  String nodeName = child.getNodeName();
	    	  if("OPTION".equalsIgnoreCase(nodeName)){
	    		  options.add(child);
	    	  } else if("OPTGROUP".equalsIgnoreCase(nodeName)){
	    		  WebElement[] grandChildren = child.getChildren();
	    		  for(WebElement grandChild : grandChildren){
	    			  if( "OPTION".equalsIgnoreCase(grandChild.getNodeName()) ){
	    				  options.add(grandChild);
	    			  }
	    		  }
	    	  }
	      }
	      
	      // An index at or past the end answers MemberNotFound, as does a property the option
	      // lacks.
	      if (elemIndex < options.size()) {
	    	  WebElement option = (WebElement)options.get(elemIndex);
	    	  // Only one property name is requested, so only props[0] is read.
	    	  String[] props = bridge.getElementValues( "prop", option.getElementId(), new String[] { propName } );
	    	  if( props[0] != null ) {
	    	  	answer.addValue(props[0].toCharArray(), char[].class.getName());
	    	  } else {
	    		  answer.addResult(ErrorCode.MemberNotFound, "");
	    	  }
	      } else {
	    answer.addResult(ErrorCode.MemberNotFound, "");
	      }
		} catch ( TimeoutException ex ) {
	  answer.addResult(ErrorCode.Exception, "");	  
	} finally {
	  completionLatch.open();
	}
    
	}
  
	/**
	 * Computes popup values from the select's children. The item count treats each OPTGROUP as one
	 * item besides its options, and the item index gives the position of the option at elemIndex
	 * in that combined list.
	 */
	private void getSyntheticPopupValue(WebViewBridge bridge, int optNodeIndex,
			int elemIndex, String propName) {
		try{
	      WebElement selectElem = bridge.getElement(optNodeIndex);
	      if (selectElem == null) {
	    	  answer.addResult(ErrorCode.Exception, "");
	    	  return;
	      }
	      WebElement[] children = selectElem.getChildren();
	      // A wSynth name that matches neither branch answers an empty string.
	      String syntheticVal = new String();
	      // Example: OPTION, OPTGROUP(OPTION, OPTION), OPTION count as 1 + 1 + 2 + 1 = 5 items.
	      if(propName.equalsIgnoreCase("wSynthPopupItemCount")){
	    	  long childCount = 0;
	    	  for(WebElement child : children){
	        	  String nodeName = child.getNodeName();
	        	  if("OPTION".equalsIgnoreCase(nodeName)){
	        		  childCount++;
	        	  } else if("OPTGROUP".equalsIgnoreCase(nodeName)){
	        		  childCount++;
	        		  WebElement[] grandChildren = child.getChildren();
	        		  for(WebElement grandChild : grandChildren){
	        			  if( "OPTION".equalsIgnoreCase(grandChild.getNodeName()) ){
	    	    			  childCount++;
	        			  }
	        		  }
	        	  }
	      	  }
	    	  syntheticVal = String.valueOf(childCount);
	      } else if(propName.equalsIgnoreCase("wSynthPopupItemIndex")){
	    	  long childCount = 0;
	    	  long optgroupCount = 0;
	    	  // actIndex is the one-based option number to find, childCount counts the options
	    	  // seen so far and optgroupCount the groups entered. The position is childCount +
	    	  // optgroupCount - 1 when they meet. Example: with the children above and elemIndex
	    	  // 2, actIndex is 3; the group's second option brings childCount to 3 and breaks the
	    	  // inner loop, and the check on the next child gives 3 + 1 - 1 = 3.
	    	  long actIndex = elemIndex+1L;
	    	  
	    	  for(WebElement child : children){
	    		  // The match is checked before the next child is examined, and once more after the
	    		  // last child.
	    		  if(actIndex == childCount){
	    			  //current element is selected OPTION element
	    			  syntheticVal = String.valueOf(childCount+optgroupCount-1);
	    			  break;
	    		  }
	        	  String nodeName = child.getNodeName();
	        	  if("OPTION".equalsIgnoreCase(nodeName)){
	        		  childCount++;
	        	  } else if("OPTGROUP".equalsIgnoreCase(nodeName)){
	        		  optgroupCount++;
	        		  WebElement[] grandChildren = child.getChildren();
	        		  for(WebElement grandChild : grandChildren){
	        			  if( "OPTION".equalsIgnoreCase(grandChild.getNodeName()) ){
	    	    			  childCount++;
	    	    			  if(actIndex == childCount) break;
	        			  }
	        		  }
	        	  }
	      	  }
	    	  // An elemIndex beyond the last option never matches and leaves the answer empty.
	    	  if(actIndex == childCount){
	    		  syntheticVal = String.valueOf(childCount+optgroupCount-1);
	    	  }
	      }
	      answer.addValue(syntheticVal.toCharArray(), char[].class.getName());
		} catch ( TimeoutException ex ) {
		  answer.addResult(ErrorCode.Exception, "");	  
		} finally {
		  completionLatch.open();
		}
	}
}
