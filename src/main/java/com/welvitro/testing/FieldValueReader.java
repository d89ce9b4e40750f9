/*
 * Reads named fields from an object, giving one FieldReadResult per name in request order. The
 * classes list must hold ClassMembers from MemberLookup.cacheMembers, because findMemberByName
 * binary-searches their sorted arrays. A name such as items_2 that finds no field is retried as
 * the second field named items. Exceptions other than the two caught below still propagate.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class FieldValueReader 
{
	/////////////////////////////////////////////////////////////////////////////////////////

	public static ArrayList readFieldValues(Object object, ArrayList classes, ArrayList fieldNames)
	{
		ArrayList result = new ArrayList();
		int count = fieldNames.size();
		for (int i = 0; i < count; i++)
		{
			String fieldName = (String) fieldNames.get(i);
			// Index 1 takes the first field with this name ignoring case, searching the classes in
			// list order, root first.
			MemberMatch match = MemberLookup.findMemberByName( classes, fieldName, 1 );
			if (match.field == null)
			{
				IndexedName indexedFieldName = MemberLookup.parseIndexedName(fieldName); // names such as items_2
				if (indexedFieldName != null)
				{
					if (indexedFieldName.baseName == null)
						throw new NullPointerException();
					// Only fields count here: a method match leaves match.field null, and the name
					// is then reported as MemberNotFound.
					match = MemberLookup.findMemberByName(classes, indexedFieldName.baseName, indexedFieldName.index);
				}
			}
			if (match.field != null)
			{
				try
				{
					// This makes private and protected fields readable as well.
					match.field.setAccessible(true);
					Object value = match.field.get(object);
					result.add(new FieldReadResult(value, match.field.getType().getName()));
				}
				catch (IllegalArgumentException e)
				{
					// get throws IllegalArgumentException when the object is not an instance of
					// the field's declaring class.
					result.add(new FieldReadResult(ErrorCode.TypeMismatch));
				}
				catch (IllegalAccessException e)
				{
					// An access failure is reported with the same code as an absent field.
					result.add(new FieldReadResult(ErrorCode.MemberNotFound));
				}
			}
			else
				result.add(new FieldReadResult(ErrorCode.MemberNotFound));
		}

		return result;
	}//readFieldValues

	/////////////////////////////////////////////////////////////////////////////////////////
}//FieldValueReader
