/*
 * Reflection lookups of fields and methods by name across a class and its superclasses.
 * getClassHierarchy lists classes root first. cacheMembers turns that list into ClassMembers
 * sorted longest name first, keeping those of View, ViewGroup and TextView in a static cache.
 * findMemberByName binary-searches those arrays. collectMatches builds per-class arrays of
 * case-insensitive matches from Class objects, and findMemberByIndex picks the Nth member across
 * them. parseIndexedName splits suffixes like _2 that choose a later match.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

public class MemberLookup 
{
	/**
	 * Maps a class name to its sorted ClassMembers. Entries are added only for names in
	 * builtinClassNames and are shared by every later call.
	 */
	static HashMap classCache = new HashMap();
	/**
	 * Only classes named here have their members cached; the static block below adds View,
	 * ViewGroup and TextView.
	 */
	static HashSet builtinClassNames = new HashSet();
	
	static 
	{
		builtinClassNames.add(View.class.getName());
		builtinClassNames.add(ViewGroup.class.getName());
		builtinClassNames.add(TextView.class.getName());
	}

	/////////////////////////////////////////////////////////////////////////////////////////

	public static MemberMatch findMemberByIndex(ArrayList classes, int index)
	{
		// classes holds ClassMembers from collectMatches. index is 1-based over all members of all
		// entries, with each entry counting its fields and then its methods. An index past the
		// total leaves both result members null.
		MemberMatch result = new MemberMatch();

		int offset = 0;
		ClassMembers matchingMembers = null;
		for (int i = 0; i < classes.size(); i++)
		{
			ClassMembers members = (ClassMembers) classes.get(i);
			int size = members.methods.length + members.fields.length;
			// This picks the first entry whose running total reaches index. With sizes 2 and 3 and
			// index 4, the first gives 2 < 4, so offset becomes 2; the second gives 5 >= 4 and is
			// chosen.
			if (offset + size >= index)
			{
				matchingMembers = members;
				break;
			}
			offset += size;
		}

		if (matchingMembers != null)
		{
			if (matchingMembers.fields.length > 0)
			{
				// Continuing the example, relativeIndex is 4 - 2 - 1 = 1, the second field, so a
				// field is chosen only if the entry has at least two.
				int relativeIndex = index - offset - 1;
				if (relativeIndex < matchingMembers.fields.length)
				{
					// All fields in one entry match the same name ignoring case and so have the
					// same length, which keeps the strict comparator from throwing.
					Arrays.sort(matchingMembers.fields, new FieldNameStrictComparator());
					result.field = matchingMembers.fields[relativeIndex];
				}
	
				// A field pick makes offset at least index, so the method branch below cannot also
				// run and at most one member is set.
				offset += matchingMembers.fields.length;
			}
	
			if (offset < index)
			{
				// If the entry has one field and index is 4, offset is now 3 and relativeIndex is
				// 0, the first method in MethodOrderComparator order.
				int relativeIndex = index - offset - 1;
				Arrays.sort(matchingMembers.methods, new MethodOrderComparator());
				if (relativeIndex < matchingMembers.methods.length)
				{
					result.method = matchingMembers.methods[relativeIndex];
				}
			}
		}
		
		return result;
	}// findMemberByIndex

	/////////////////////////////////////////////////////////////////////////////////////////

	public static IndexedName parseIndexedName(String name)
	{
		// For items_3 this returns base items and index 3, and for a_b_2 it returns a_b and 2.
		// items_1, items_0, items_x, a negative suffix, a suffix too big for int, or a leading
		// underscore all return null.
		IndexedName result = null;

		int index = name.lastIndexOf('_');
		// Requiring index > 0 ensures the base name is not empty.
		if (index > 0)
		{
			String counterStr = name.substring(index + 1);
			int counter = 0;
			try
			{
				counter = Integer.parseInt(counterStr);
			}
			catch (NumberFormatException e)
			{
				counter = 0;
			}

			// Suffix 1 is not treated as indexed, because index 1 is already the plain first
			// match.
			if (counter > 1)
			{
				result = new IndexedName();
				result.index = counter;
				result.baseName = name.substring(0, index);
			}
		}

		return result;
	}// parseIndexedName

	/////////////////////////////////////////////////////////////////////////////////////////

	public static void collectMatches(String name, ArrayList matches, ArrayList classes)
	{
		// Unlike findMemberByName, classes holds Class objects here. Results are appended to
		// matches without clearing it, and classes with no match add nothing, so positions in
		// matches do not line up with positions in classes.
		ClassMembers classMembers = null;
		
		for (int i = 0; i < classes.size(); i++)
		{
			Class clazz = (Class) classes.get(i);
			classMembers = new ClassMembers();

			Method[] methods = clazz.getDeclaredMethods();
			ArrayList dynamicArray = new ArrayList();
			for (int methodIndex = 0; methodIndex < methods.length; methodIndex++)
			{
				// Both methods and fields are matched ignoring case and kept in reflection's
				// declaration order.
				if (methods[methodIndex].getName().equalsIgnoreCase(name))
				{
					dynamicArray.add(methods[methodIndex]);
				}
			}
			classMembers.methods = new Method[dynamicArray.size()];
	        dynamicArray.toArray(classMembers.methods);		        

	        Field[] fields = clazz.getDeclaredFields();
			dynamicArray = new ArrayList();
			for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++)
			{
				if (fields[fieldIndex].getName().equalsIgnoreCase(name))
				{
					dynamicArray.add(fields[fieldIndex]);
				}
			}
			classMembers.fields = new Field[dynamicArray.size()];
	        dynamicArray.toArray(classMembers.fields);		        

			if ((classMembers.fields.length > 0) || (classMembers.methods.length > 0))
				matches.add(classMembers);
		}
	}// collectMatches

	/////////////////////////////////////////////////////////////////////////////////////////

	public static ArrayList getClassHierarchy(Class clazz)
	{
		// This walks getSuperclass until null, then reverses the list, so for C extends B the
		// result is Object, B, C. An interface yields only itself.
		ArrayList result = new ArrayList();

		Class currentClass = clazz;
		while (currentClass != null)
		{
			result.add(currentClass);
			currentClass = currentClass.getSuperclass();
		}// while
		
		Collections.reverse(result);
		return result;
	}//getClassHierarchy

	/////////////////////////////////////////////////////////////////////////////////////////

	public static void cacheMembers(ArrayList dest, ArrayList classes)
	{
		// dest is cleared first and then gets one ClassMembers per class, in the same order as
		// classes.
		dest.clear();

		Method[] methods = null;
		Field[] fields = null;
		
		for (int i = 0; i < classes.size(); i++)
		{
			Class clazz = (Class) classes.get(i);
			ClassMembers classMembers = null;
			String className = clazz.getName();

			// only the built-in view classes are cached
			boolean isBuiltinClass = builtinClassNames.contains(className); 
			// Classes that are not built in are read and sorted again on every call.
			if (isBuiltinClass)
				classMembers = (ClassMembers) classCache.get(className);
			if (classMembers == null)
			{
				classMembers = new ClassMembers();
				methods = clazz.getDeclaredMethods();
				// These sorts give the longest-first, case-insensitive order that the key
				// comparators in findMemberByName search by.
				Arrays.sort(methods, new MethodNameComparator());
				classMembers.methods = methods;
				fields = clazz.getDeclaredFields();
				Arrays.sort(fields, new FieldNameComparator());
				classMembers.fields = fields;

				// A cached entry is reused by later callers, so its arrays must keep this order.
				// findMemberByName therefore sorts copies, never these arrays.
				if (isBuiltinClass)
					classCache.put(className, classMembers);
			}
			else
				classMembers = (ClassMembers) classCache.get(className);
			dest.add(classMembers);
		}
	}//cacheMembers

	/////////////////////////////////////////////////////////////////////////////////////////

	public static MemberMatch findMemberByName(ArrayList classes, String memberName, int index)
	{
		// classes must hold ClassMembers sorted by cacheMembers. index is 1-based over same-named
		// members, counted class by class in list order. In each class, methods are searched only
		// when no field there matches. For index 2, with one x field in A and two in B: A gives 0
		// + 1 > 1 false, so offset becomes 1; B gives 1 + 2 > 1, and B's first strictly sorted x
		// is taken.
		MemberMatch result = new MemberMatch();

		// With no match anywhere, both fields of the result stay null.
		int offset = 0; // number of matches found in earlier classes
		for (int i = 0; i < classes.size(); i++)
		{
			ClassMembers classMembers = (ClassMembers) classes.get(i);

			FieldNameKeyComparator compare = new FieldNameKeyComparator(memberName); 
			// The comparator ignores the null key and compares each element with memberName. A hit
			// is any one element of the run of names equal ignoring case, so findEqualRange widens
			// it to the whole run.
			int insertionPoint = Arrays.binarySearch(classMembers.fields, null, compare);
			if (insertionPoint >= 0)
			{
				MemberRange fieldRange = findEqualRange(classMembers.fields, insertionPoint, compare); 
				if (offset + fieldRange.count > index - 1)
				{
					// copyOfRange excludes its upper bound, hence the + 1. Sorting the copy leaves
					// the possibly cached array in its search order.
					Field[] sameNameFields = Arrays.copyOfRange(classMembers.fields, fieldRange.start, fieldRange.end()+1);
					
					// This puts case variants in a fixed order, for example Name before name, so
					// the same index always picks the same field.
					Arrays.sort(sameNameFields, new FieldNameStrictComparator());
					result.field = sameNameFields[index - 1 - offset];
					break;
				}
				offset += fieldRange.count;
			}
			else
			{
				// This runs only when the class has no field with the name, so a field always wins
				// over a method in the same class.
				MethodNameKeyComparator compareMethods = new MethodNameKeyComparator(memberName); 
				insertionPoint = Arrays.binarySearch(classMembers.methods, null, compareMethods);
				if (insertionPoint >= 0)
				{
					MemberRange methodRange = findEqualRange(classMembers.methods, insertionPoint, compareMethods); 
					if (offset + methodRange.count > index - 1)
					{
						Method[] sameNameMethods = Arrays.copyOfRange(classMembers.methods, methodRange.start, methodRange.end()+1);

						// Overloads share a name, so MethodOrderComparator decides by parameter
						// count, parameter type names and then return type.
						Arrays.sort(sameNameMethods, new MethodOrderComparator());						
						result.method = sameNameMethods[index - 1 - offset];
						break;
					}
					offset += methodRange.count;
				}
			}
		}// for

		return result;
	}//findMemberByName

	/////////////////////////////////////////////////////////////////////////////////////////
	
	protected static MemberRange findEqualRange(Object [] context, int index, Comparator compare)
	{
		// Steps left and then right from a hit while the comparator still returns 0. This depends
		// on context being sorted with the same order, which keeps equal names next to each other.
		// A hit at 5 with equal names at 4 through 6 gives start 4 and count 3. compare is called
		// with each element and null, so only key comparators work here.
		MemberRange result = new MemberRange();

		int start = index;
		while (start > 0)
		{
			if (compare.compare(context[start - 1], null) == 0)
				start--;
			else
				break;
		}

		result.start = start;

		int end = index;
		while (end < context.length - 1)
		{
			int compareResult = compare.compare(context[end + 1], null);
			if (compareResult == 0)
				end++;
			else
				break;
		}

		result.count = end - result.start + 1;

		return result;
	}//findEqualRange

	/////////////////////////////////////////////////////////////////////////////////////////
}
