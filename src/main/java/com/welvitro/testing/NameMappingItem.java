/*
 * Tree node of the name mapping: each item holds named property values in insertion order and
 * child items keyed by UUID. read builds a whole subtree recursively from a ByteStream, while
 * write serializes one item's id, name and properties. matches decides whether a process node
 * corresponds to this item, either by evaluating a stored expression or by comparing properties
 * through NameMappingMatcher, and then requires each filtered child to match some child of the
 * node. addChild renames root-flagged items whose name and shape clash with an existing sibling.
 */
package com.welvitro.testing;

import android.util.Pair;

import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameMappingItem
{
	private LiteralSource resolver;

	/**
	 * properties maps each name to its value, and propertyOrder keeps the insertion order used by
	 * write, matchesProperties and index access. putProperty with a repeated name overwrites the
	 * value but appends the name again.
	 */
	private HashMap properties = new HashMap();
	private Vector propertyOrder = new Vector();
	/**
	 * children maps each UUID to its item, and childOrder holds the index order. Methods that
	 * iterate children.values() follow HashMap order rather than insertion order.
	 */
	private HashMap children = new HashMap();
	private Vector childOrder = new Vector();

	private UUID id;
	private String name;
	/**
	 * These four counts come from the stream in read and are zero in items that NameMappingManager
	 * creates; getPropertyTotal returns childCount.
	 */
	private int activeCount = 0;
	private int storedFlag = 0;
	private int childCount = 0;
	private int filterCount = 0;

	/**
	 * Serialized expression bytes, read when the stream gives a nonzero storedFlag; matches parses
	 * them when storedFlag is 1.
	 */
	private byte[] data = null;
	
	/**
	 * read passes false and createOrFindItem passes true; only when it is true does addChild
	 * rename on a clash.
	 */
	private boolean root;

	private NameMappingItem parent = null;

	public NameMappingItem(LiteralSource resolver,
			NameMappingItem parent,
			UUID id,
			String name,
			int activeCount,
			int storedFlag,
			int childCount,
			int filterCount,
			boolean root)
	{
		this.resolver = resolver;
		this.id = id;
		this.name = name;
		this.activeCount = activeCount;
		this.storedFlag = storedFlag;
		this.childCount = childCount;
		this.filterCount = filterCount;
		this.parent = parent;
		this.root = root;
	}
	
	public boolean isRoot()
	{
		return root;
	}
	
	public boolean hasProperty(String name, Variant value)
	{
		Variant v = (Variant)properties.get(name);
		
		// A missing stored property or a missing value from the caller counts as a mismatch.
		if (v == null || value == null)
		{
			return false;
		}
	
		boolean useRegexp = false;
		
		// Compares without regular expressions; only an exact CR_EQUAL result counts.
		CompareResult r = value.compare(v, useRegexp);
		
		return r == CompareResult.CR_EQUAL;
	}

	public boolean matchesProperties(LinkedHashMap values)
	{

		// Every stored property name must be present in values and equal; an item with no
		// properties matches any map.
		for (String name : (Vector<String>)propertyOrder)
		{
			if (!hasProperty(name, (Variant)values.get(name)))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Two items have the same shape when they hold equally many properties and this one contains
	 * each of item's names. Values are ignored, so {a,b} and {b,a} match.
	 */
	public boolean sameShape(NameMappingItem item)
	{

		if (this.getPropertyCount() != item.getPropertyCount())
		{
			return false;
		}

		Vector order = item.propertyOrder;

		if (!propertyOrder.containsAll(order))
		{
			return false;
		}

		return true;
	}

	public NameMappingItem getParent()
	{
		return parent;
	}

	public UUID getId()
	{
		return id;
	}

	/**
	 * Increments a trailing number or appends "1": "Button2" becomes "Button3", "Label" becomes
	 * "Label1", and "Item007" becomes "Item8" because parsing drops leading zeros.
	 */
	private static String incrementName(String name)
	{

		// the whole trailing number is captured
		Pattern p = Pattern.compile(".*?([0-9]+)$");
		Matcher m = p.matcher(name);

		String lastDigit = "";

		int n = 0;

		if (m.find())
		{
			try
			{
				lastDigit = m.group(1);
				n = Integer.parseInt(lastDigit);
			}
			catch (Exception e)
			{
				// A digit run too long for an int makes parseInt throw, and the name then just
				// gets "1" appended.
				return name + "1";
			}
		}
		else
		{
			return name + "1";
		}

		// lastIndexOf lands on the trailing run, because the captured digits are a suffix of the
		// name.
		name = name.substring(0, name.lastIndexOf(lastDigit));

		name += Integer.valueOf(n + 1).toString();

		return name;
	}

	public void addChild(NameMappingItem item)
	{
		final UUID id = item.getId();

		// Only root-flagged items are renamed. While a child with the same name and shape exists,
		// the name is incremented from that sibling's name and checked again, so "Btn" clashing
		// with "Btn" and "Btn1" ends as "Btn2".
		if (item.isRoot())
		{
			NameMappingItem x = this.findSameShape(item);
	
			while (x != null)
			{
				item.setName(incrementName(x.getName()));
				x = this.findSameShape(item);
			}
		}

		// Children are keyed by id, so a child with an existing id replaces the map entry while
		// its id is appended to childOrder again.
		this.children.put(id, item);
		this.childOrder.add(id);
	}

	/**
	 * Out-of-range indexes return null.
	 */
	public NameMappingItem getChild(int index)
	{
		try
		{
			UUID id = (UUID)childOrder.get(index);
			return (NameMappingItem)children.get(id);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	public int getChildCount()
	{
		return childOrder.size();
	}

	/**
	 * Adds each direct child whose active flag is nonzero to list, in HashMap order.
	 */
	public void collectStored(List list)
	{
		for (Object x : children.values())
		{
			NameMappingItem item = (NameMappingItem)x;

			if (item.getActiveFlag() != 0)
			{
				list.add(item);
			}
		}
	}

	public List collectActive()
	{
		List activeChildren = new LinkedList();

		// Returns an empty list when childCount is zero; otherwise it returns the direct children
		// with a nonzero filterCount.
		if (this.getPropertyTotal() != 0)
		{
			for (Object x : children.values())
			{
				NameMappingItem item = (NameMappingItem)x;

				if (item.getFilterCount() != 0)
				{
					activeChildren.add(item);
				}
			}
		}

		return activeChildren;
	}

	public void putProperty(String n, Variant v)
	{
		properties.put(n, v);
		propertyOrder.add(n);
	}

	/**
	 * Returns the name and value at the given insertion position, or null when the index is out of
	 * range.
	 */
	public Pair getPropertyPair(int index)
	{
		try
		{
			String name = (String)propertyOrder.get(index);
			Variant value = (Variant)properties.get(name);
			return new Pair(name, value);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	/**
	 * Unlike getChild and getPropertyPair, this method and getPropertyValue throw for an
	 * out-of-range index.
	 */
	public String getPropertyName(int index)
	{
		return (String)propertyOrder.get(index);
	}

	public Variant getPropertyValue(int index)
	{
		String name = (String)propertyOrder.get(index);
		return (Variant)properties.get(name);
	}

	/**
	 * Counts distinct names, which can be fewer than the propertyOrder entries when a name was put
	 * twice.
	 */
	public int getPropertyCount()
	{
		return properties.size();
	}

	public int getActiveFlag()
	{
		return activeCount;
	}

	public int getStoredFlag()
	{
		return storedFlag;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public byte[] getData()
	{
		return data;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getPropertyTotal()
	{
		return childCount;
	}

	public int getFilterCount()
	{
		return filterCount;
	}

	/**
	 * Searches direct children first, then each child's subtree depth-first in childOrder. This
	 * item's own id is not checked, so findById on the root with the root's id returns null.
	 */
	public NameMappingItem findById(UUID id)
	{
		int r = childOrder.indexOf(id);

		if (r >= 0)
		{
			return (NameMappingItem)children.get(id);
		}

		for (int i = 0; i < childOrder.size(); i++)
		{
			NameMappingItem item = getChild(i);

			item = item.findById(id);

			if (item != null)
			{
				return item;
			}
		}

		return null;
	}

	/**
	 * Returns the first direct child, in HashMap order, whose name equals shape's name and whose
	 * property names are the same.
	 */
	public NameMappingItem findSameShape(NameMappingItem shape)
	{

		final String name = shape.getName();

		for (Object x : children.values())
		{
			NameMappingItem b = (NameMappingItem)x;

			if (b.getName().equals(name) && b.sameShape(shape))
			{
				return b;
			}
		}

		return null;
	}

	public List getChildren()
	{

		ArrayList list = new ArrayList();

		for (int i = 0; i < getChildCount(); i++)
		{
			list.add(getChild(i));
		}

		return list;
	}

	/**
	 * Writes the id, the name, the property count, then each name and value in insertion order. A
	 * BufferOverflowException yields false.
	 */
	public boolean write(ByteStream s)
	{
		try
		{
			TraceLog.debug("NameMappingItem", "Saving item to patch: %s.", id.toString());
			
			s.writeUuid(id);
			s.writeString(name);

			s.writeInt(properties.size());

			for (Object x : propertyOrder)
			{
				String name = (String)x;
				Variant value = (Variant)properties.get(name);
				s.writeString(name);
				s.writeObject(value);
			}

			return true;
		}
		catch (BufferOverflowException e)
		{
			return false;
		}
	}

	/**
	 * Reads one item and its subtree in this order: id, childCount, filterCount, name, activeCount
	 * and storedFlag. Then comes either a length-prefixed byte block, when storedFlag is nonzero,
	 * or a counted list of name/value properties. Last comes a child count followed by that many
	 * child records, read recursively with this item as parent.
	 */
	static NameMappingItem read(LiteralSource resolver, ByteStream s, NameMappingItem parent)
	{
		UUID id = s.readUuid();

		int childCount = s.readInt();
		int filterCount = s.readInt();

		String name = s.readString();
		int activeCount = s.readInt();
		int storedFlag = s.readInt();

		byte[] data = null;

		// Read items are created with root false, so addChild keeps their names.
		NameMappingItem item = new NameMappingItem(resolver, parent, id, name, activeCount, storedFlag, childCount, filterCount, false);
		
		TraceLog.debug("NameMappingItem", "NameMapping item: {name:'%s' id:'%s'}.", name, id.toString());
		
		if (storedFlag != 0)
		{
			int len = s.readInt();
			data = s.readBytes(len);
		}
		else
		{
			int propcount = s.readInt();

			for (int i = 0; i < propcount; i++)
			{
				String propname = s.readString();
				Variant propvalue = s.readObject();
				
				try
				{
					String str;

					// The string form is only for logging; a VariantException just logs an empty
					// value, and the property is still stored.
					str = propvalue.toStr();

					TraceLog.debug("NameMappingItem", "NameMapping item property: {name:'%s' value:'%s'}.", propname, str);					
				}
				catch (VariantException e)
				{
					TraceLog.debug("NameMappingItem", "NameMapping item property: {name:'%s' value:''}.", propname);
				}

				item.putProperty(propname, propvalue);
			}
		}

		item.setData(data);

		int itemsCount = s.readInt();

		for (int i = 0; i < itemsCount; i++)
		{
			NameMappingItem child = read(resolver, s, item);

			if (child != null)
			{
				item.addChild(child);
			}
		}

		return item;
	}

	/**
	 * If storedFlag is exactly 1, the item matches by evaluating the stored expression against p.
	 * Otherwise it compares properties. Every child with a nonzero filterCount must then match at
	 * least one of p.getChild(0..getChildCount()-1).
	 */
	public boolean matches(ProcessNode p, boolean isDirect, NameMappingMatcher matcher)
	{

		if (storedFlag == 1)
		{
			// storedFlag 1 means the item is described by a serialized expression in data rather
			// than by properties.
			OptionsNode node;

			node = PatchFileReader.read(getData());

			if (node == null)
			{
				return false;
			}

			// Literal sources are registered in this order: display values read from p, default
			// literals, then the project variables resolver.
			DefaultExpressionContext ctx = new DefaultExpressionContext();

			ctx.registerOperatorTable(new DefaultOperatorTable());
			ctx.registerLiteralSource(new DisplayValueResolver(p));
			ctx.registerLiteralSource(new DefaultLiteralSource());
			ctx.registerLiteralSource(resolver);

			// A failed load, a null root, a null parse result or a result that cannot convert to
			// boolean all mean no match.
			if (!ctx.loadRoot(node))
			{
				return false;
			}

			Expression expr = ctx.getRoot();

			if (expr == null)
			{
				return false;
			}

			Variant value = expr.evaluate();

			try
			{
				if (!value.toBool())
				{
					return false;
				}
			}
			catch (VariantException e)
			{
				return false;
			}
		}
		else
		{			
			// Resolves this item's property names on p and compares the results with the stored
			// values.
			if (!matcher.matches(this, p, isDirect))
			{
				return false;
			}
		}

		if (this.getPropertyTotal() != 0)
		{
			for (Object x : this.children.values())
			{
				boolean ok = false;
				NameMappingItem item = (NameMappingItem)x;

				if (item.getFilterCount() == 0)
				{
					continue;
				}

				// When p has no children, any child item with a nonzero filterCount makes the
				// match fail.
				int flags = p.getChildCount();

				for (int i = 0; i < flags; i++)
				{
					ProcessNode q = p.getChild(i);

					// The same isDirect and matcher are passed down, so child items are matched
					// recursively against p's direct children only.
					if (item.matches(q, isDirect, matcher))
					{
						ok = true;
						break;
					}
				}

				if (!ok)
				{
					return false;
				}
			}
		}

		return true;
	}

	public String toString()
	{
		StringBuilder str = new StringBuilder();

		str.append("NameMappingItem:");
		str.append("{");
		str.append("Name: ");
		str.append(name);
		str.append(" Id: ");
		str.append(id.toString());
		str.append(" ");
		str.append("Props: {");
		
		// Properties appear in HashMap key order; a value that cannot convert to a string prints
		// as "<empty>".
		for (Object x : properties.keySet())
		{
			String key = (String)x;
			str.append(key);
			str.append("=");
			try
			{
				str.append(((Variant)properties.get(key)).toStr());
			}
			catch (VariantException e)
			{
				str.append("<empty>");
			}
			str.append(" ");
		}
		
		str.append("}");

		str.append("}");

		return str.toString();
	}
}
