/*
 * Hands out names unique within one generator, comparing them case-insensitively through
 * upper-cased keys in usedNames. The first request for a name returns it unchanged; later requests
 * get an underscore and the lowest free number from 2 up, keeping the caller's casing.
 * sanitizeName reduces free text to letters, digits and single underscores beforehand.
 */
package com.welvitro.testing;

import java.util.HashMap;
import java.util.Locale;

public class UniqueNameGenerator {
	
	public final static int MAX_LENGTH = 256;
	public final static int CAPACITY = 255;
	
	private HashMap usedNames;
	
	public UniqueNameGenerator(){
		this.usedNames = new HashMap();
	}
	
	public String generateName(String suggestion)
	{
		return this.uniqueNameOf(sanitizeName(suggestion,"Item"));
	}
	
	public String uniqueNameOf(String suggestion)
	{
		UniqueName result = this.resolveUniqueName(suggestion);
		return result.name;
	}	
	
	 public UniqueName resolveUniqueName(String suggestion)
	{
		UniqueName result = new UniqueName();
		result.suffix = 1;
		result.name = suggestion;
		
		// Empty names are returned as is and are not recorded, so they never get a suffix.
		if(result.name.length() == 0)
			return result;

		String nameKey = result.name.toUpperCase(Locale.ENGLISH);
		Object val = this.usedNames.get(nameKey);
		if(val == null)
		{
			this.usedNames.put(nameKey, 2);
			return result;
		}
		else
		{			
			// The stored count for a base key stays 2, so each repeat scans upward from _2.
			// Example: Button, Button, button give Button, Button_2, button_3 with suffixes 1, 2,
			// 3.
			int extra = (Integer)val;		
			int baseLen = nameKey.length();		
			StringBuilder sb = new StringBuilder(nameKey);
			sb.append('_');
			String altKey;
		   do
		    {				
				sb.setLength(baseLen + 1);
				sb.append(extra);
		    	extra++;
		    	altKey = sb.toString();
		    }
		    while(this.usedNames.get(altKey) != null);
		
		    sb.replace(0, baseLen, result.name);
		    result.name = sb.toString();
		    
			this.usedNames.put(altKey,2);
			result.suffix = extra - 1;
			return result;
		}			
	}	
		
    void clearNames(){
    	this.usedNames.clear();
    }
	
	/**
	 * Example: "  my-field name!" becomes my_field_name_; null or empty input returns defaultName,
	 * and output stops at CAPACITY characters.
	 */
	public static String sanitizeName(String name,String defaultName){
		int len = (name != null ? name.length() : 0);
		if(len == 0){
   		   return defaultName;
		}
		else{
			int size = len;
			if(size > MAX_LENGTH)
				size = MAX_LENGTH;
			char[] ca = new char[size];
			int count = 0;
			boolean init = false;
			for(int i = 0;i < len;i++){
				char ch = name.charAt(i);
				// characters before the first letter are skipped
				if(count != 0 || Character.isLetter(ch)){
					if(Character.isLetter(ch) || Character.isDigit(ch)){
						ca[count++] = ch;
						init = false;
					}
					else{
						if(!init){
							// replace character to underscore and don't allow subsequent									
							ca[count++] = '_';
							init = true;
						}
					}
					if(count==CAPACITY)
						break;
				}	
			}
			
			return new String(ca,0,count);
		}		
	}
}
