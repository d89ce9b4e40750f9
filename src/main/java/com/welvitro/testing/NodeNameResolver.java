/*
 * Picks a display name for one WebElement. When WebOptions is enabled, the name attribute is tried
 * before the HTML id; otherwise the id comes first. Each candidate goes through resolveText, and
 * if both end up empty the name is an empty string. Frames, objects and math elements then get a
 * kind-specific fallback when the chosen name has no letter.
 */
package com.welvitro.testing;

public class NodeNameResolver{

	public NodeNameResolver(){
	}	

	static public NameResult resolveNodeName(WebElement tn)
	{
		NameResult name = new NameResult();
		name.generated = false;
		if(WebOptions.isEnabled()){
			name.value = WebElements.getName(tn);
			TextResult rz = resolveText(name.value);
			if(rz.empty){
				name.value = tn.getHtmlId();
				rz = resolveText(name.value);
				if(rz.empty)
				
					name.value = "";
				else
					name.value = rz.text;
			}
			else{
				name.value = rz.text;
			}
		}else{
			name.value = tn.getHtmlId();
			TextResult rz = resolveText(name.value);
			if(!rz.empty)
			    name.value = rz.text;
			else{
				name.value = WebElements.getName(tn);
				rz = resolveText(name.value);
				if(rz.empty)
					name.value = "";
				else
				    name.value = rz.text;
			}
		}
		
		if(tn.getTagKind() == HtmlTagNames.TAG_FRAME){
			String origName = name.value;
			String liteName = UniqueNameGenerator.sanitizeName(origName,"");
			
			// sanitizeName skips everything before the first letter, so a name such as 123 gives
			// an empty result and the frame falls back to the file name from its URL.
			if((liteName == null) || (liteName.length() == 0)){
				name.value = UrlFileName.getFileName(tn);
			}
		}else if(tn.getTagKind() == HtmlTagNames.TAG_OBJECT){
			String origName = name.value;
			String liteName = UniqueNameGenerator.sanitizeName(origName,"");
			
			if((liteName == null) || (liteName.length() == 0)){
				name.value = "";
				
				int bt = tn.getInputTypeCode();							
				// Only submit, button and reset input types take their value as the name and are
				// marked generated; other objects keep an empty name.
				if(bt == HtmlTagNames.BUTTON_INPUT_SUBMIT || bt == HtmlTagNames.BUTTON_INPUT_BUTTON ||
					bt == HtmlTagNames.BUTTON_INPUT_RESET){		
					name.value = WebElements.getValue(tn);
					name.generated = true;
				}					
			}						
		}else if(tn.getTagKind() == HtmlTagNames.TAG_MATH){
			String origName = name.value;
			String liteName = UniqueNameGenerator.sanitizeName(origName,"");
			
			if((liteName == null) || (liteName.length() == 0)){
				name.value = "";
				name.generated = true;
				name.value = WebElements.getTitle(tn);
				if(name.value.length() > 32)
					name.value = name.value.substring(0,32);						
			}			
		}
		
		return name;
	}
	static private TextResult resolveText(String id){
		TextResult rz = new TextResult();
		rz.text = id;
		
		RuleMatchResult mz = WebOptions.match(id);
		if(mz.matched)
			rz.text = mz.value;
		// empty is true for null or zero-length text, checked after any rule substitution.
		rz.empty = rz.text == null ? true : rz.text.length() == 0;
		return rz;
	}


}
