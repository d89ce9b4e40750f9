package com.welvitro.testing;

/**
 * Accept the string which defines requested node kind (ctrl or web)
 * and returns a space-separated list of names for known types of objects of specified kind
 */
public class ObjectTypesTask extends TextAnswerTask {
	  private String typeNames;

	  @Override
	  protected void execute() {
	    // Only "ctrl" and "web" are recognised. Any other value yields an empty string.
	    String typePack = (String)request.argValues.get(0);
	    String[] structNames;
	    if (typePack.equals("ctrl"))
	      structNames = ViewTypes.viewTypeNames();
	    else if (typePack.equals("web")) {
	      structNames = HtmlTagNames.getAllNames();
	    }
	    else
	      structNames = new String[0];
	    // Names are joined by single spaces, so ["A","B"] becomes "A B".
	    StringBuilder typeNamesValue = new StringBuilder();
	    for (int i=0; i < structNames.length; i++) {
	      if (i > 0)
	        typeNamesValue.append(" ");
	      typeNamesValue.append(structNames[i]);
	    }
	    this.typeNames = typeNamesValue.toString();
	    completionLatch.open();
	  }

	  @Override
	  protected String getAnswerText() {
	    return typeNames;
	  }
}
