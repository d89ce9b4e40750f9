/*
 * Maps a property name to a value, for either a WebElement or a WebViewQuery. For an element,
 * names are matched ignoring case; a null element gives false, an empty string or 0; an unknown
 * name or a TimeoutException gives null. For a query, names are matched case-sensitively and
 * several names always give fixed values. Names not listed there are resolved on the provider's
 * view through ViewPropertyHelper.
 */
package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

public class PropertyReader 
{
	/////////////////////////////////////////////////////////////////////////////////////////

	public static Object getProperty(String name, WebElement element)
	{
		// Every matched branch returns directly, so result stays null only for unknown names and
		// timeouts.
		Object result = null;
		try
		{
			// Boolean and int results are autoboxed into the returned Object.
			if (name.equalsIgnoreCase("Visible"))
				return (element != null) && (element.isDisplayed());
			else if (name.equalsIgnoreCase("VisibleOnScreen"))
				return (element != null) && (element.isShown());
			else if (name.equalsIgnoreCase("Exists"))
				return (element != null) && (element.exists());
			else if (name.equalsIgnoreCase("Enabled"))
				return (element != null) && (element.isEnabled());
			else if (name.equalsIgnoreCase("InnerHTML"))
				return element != null ? element.getVisibleText() : "";
			else if (name.equalsIgnoreCase("OuterHTML"))
				return element != null ? element.getValue() : "";
			else if (name.equalsIgnoreCase("idStr"))
				return element != null ? element.getHtmlId() : "";
			else if (name.equalsIgnoreCase("tagName"))
				return element != null ? element.getTagName() : "";
			else if (name.equalsIgnoreCase("nodeName"))
				return element != null ? element.getNodeName() : "";
			else if (name.equalsIgnoreCase("namePropStr"))
			{
				if (element == null)
					return "";
				
				// A null name becomes an empty string, like a null element.
				String tempName = WebElements.getName(element);
				return tempName != null ? tempName : "";
			}
			else if (name.equalsIgnoreCase("ControlText"))
				return element != null ? element.getHref() : "";
			else if (name.equalsIgnoreCase("IsFocused"))
				return element != null ? element.isFocused() : false;
			else if (name.equalsIgnoreCase("Height"))
				return element != null ? element.getBounds().height() : 0;
			else if (name.equalsIgnoreCase("Width"))
				return element != null ? element.getBounds().width() : 0;
			else if (name.equalsIgnoreCase("Height"))
				return element != null ? element.getBounds().height() : 0;
			else if (name.equalsIgnoreCase("Left") || name.equalsIgnoreCase("ScreenLeft"))
				return element != null ? element.getBounds().left : 0;
			else if (name.equalsIgnoreCase("Top") || name.equalsIgnoreCase("ScreenTop"))
				return element != null ? element.getBounds().top : 0;
		}//try
        catch (TimeoutException e)
        {
        	// A timeout gives null, the same as an unknown name.
        	result = null;
        }

		return result;
	}//getProperty
	
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static Object getProperty(String name, WebViewQuery query)
	{
		Object result = null;

		// equals makes these names case-sensitive, unlike the WebElement overload; Exists,
		// Enabled, Visible and VisibleOnScreen always give true without querying anything.
		if("URL".equals(name))
			result = query.getUrl();
		else if("Title".equals(name))
			result = query.getTitle();
		else if("Exists".equals(name))
			result = true;
		else if("IsLoaded".equals(name))
			result = query.isProviderAvailable();
		else if("Enabled".equals(name))
			result = true;

		// Names that no branch above matches reach the view lookup in the final else.
		else if("Visible".equals(name))
			result = true;
		else if("VisibleOnScreen".equals(name))
			result = true;
		else if("IsFocused".equals(name))
		{
			// The result stays false unless some element reports focus, and a timeout also leaves
			// it false; the first focused element ends the search.
			result = false;
			
			try
			{
				WebElement [] elements = query.getProvider().getElements();
				for(int i = 0; i < elements.length; i++)
				{
					if(elements[i].isFocused())
						return true;
				}
			}//try
	        catch (TimeoutException e) {}
		}
		else
		{
			// A name the helper does not find gives null.
			PropertyResult property = ViewPropertyHelper.resolveProperty(query.getProvider().getView(), name);
			if(property.found)
				result = property.value;
		}

		return result;
	}//getProperty
	
	/////////////////////////////////////////////////////////////////////////////////////////
	
}//PropertyReader
