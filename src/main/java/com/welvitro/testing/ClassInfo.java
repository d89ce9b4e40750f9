/*
 * Mutable holder that ClassDescriber fills and XmlClassWriter reads; both lists hold raw Method or
 * Field objects.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class ClassInfo 
{
	public String name = "";
	public ArrayList methods = new ArrayList();
	public ArrayList fields = new ArrayList();
	public String superclassName = "";
}
