/*
 * Maps process nodes to items in a tree of NameMappingItem and records which items were used so
 * they can be saved. search walks a node's ancestor chain from the outermost node down and calls
 * createOrFindItem for each level. That method builds a SearchStep list and runs the backtracking
 * findMatch, creating a new item under the previous level's item when nothing matches. Found or
 * created ids go into savedIds, which save serializes with each item preceded by its parent's id
 * and with pending parents written before their children.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.UUID;
import java.util.Vector;

public class NameMappingManager
{
	private NameMappingItem rootItem;
	/**
	 * Ids from each search, in order; the same id can be added more than once.
	 */
	private Vector savedIds = new Vector();

	private LiteralSource resolver = null;
	private MappingTemplateList filter = null;

	public LiteralSource getResolver()
	{
		return resolver;
	}

	public NameMappingManager(NameMappingItem rootItem, LiteralSource resolver, MappingTemplateList filter)
	{
		this.rootItem = rootItem;
		this.resolver = resolver;
		this.filter = filter;
	}

	/**
	 * Writes the record for itemId, writing any pending parent first, and removes each written id
	 * from remainIds; returns how many records were written. With remainIds [C, P], where P is C's
	 * parent, saving C first saves P, then C, and returns 2.
	 */
	private int saveItem(UUID itemId, Vector remainIds, ByteStream data) throws Exception
	{
		NameMappingItem item = rootItem.findById(itemId);

		if (item == null)
		{
			TraceLog.error("NameMappingManager", "Element not found.");
			throw new Exception();
		}

		int savedcount = 0;

		UUID parentId = item.getParent().getId();

		// parents are written before their children
		if (remainIds.contains(parentId))
		{
			savedcount += saveItem(parentId, remainIds, data);
		}

		data.writeUuid(parentId);

		if (!item.write(data))
		{
			throw new Exception();
		}

		remainIds.remove(itemId);

		return savedcount + 1;
	}

	public UUID getRootId()
	{
		return rootItem.getId();
	}

	/**
	 * Output layout: a count, then for each record the parent id followed by the item's write
	 * output. Any exception, including a count mismatch, yields null.
	 */
	public byte[] save()
	{
		ByteStream data = new ByteStream();

		try
		{
			// A copy is consumed, so savedIds stays intact across saves.
			Vector remainIds = new Vector(savedIds);

			int savedcount = 0;
			int totalcount = remainIds.size();

			data.writeInt(totalcount);

			// The first pending id is saved on each pass; saveItem removes it along with any
			// pending ancestors, so the loop ends.
			while (remainIds.size() > 0)
			{
				UUID id = (UUID)remainIds.firstElement();
				int count = saveItem(id, remainIds, data);
				savedcount += count;
			}

			if (savedcount != totalcount)
			{
				TraceLog.debug("NameMappingManager", "SavedCount != remainsCount.");
				throw new Exception();
			}
		}
		catch (Exception e)
		{
			return null;
		}

		return data.toByteArray();
	}

	/**
	 * Collects p and its chain from getParent() until null, then reverses it so matching runs outermost
	 * first. Each level is found or created under the previous one, and its frame is attached to
	 * the node.
	 */
	public void search(ProcessNode p)
	{
		LinkedList matchFrames = new LinkedList();
		// The matcher keeps the innermost node p as its project before p is reused for the walk
		// up.
		NameMappingMatcher matcher = new NameMappingMatcher(p);
		ArrayList nodes = new ArrayList();
		UUID parentId;

		while (p != null)
		{
			nodes.add(p);
			p = p.getParent();
		}
		Collections.reverse(nodes);

		TraceLog.debug("NameMappingManager", "Name mapping search started.");
		parentId = rootItem.getId();

		for (int i = 0; i < nodes.size(); i++)
		{
			// Each level's search covers nodes 0..i. A new item, if one is needed, goes under the
			// item found for level i-1, or under the mapping root for i = 0.
			UUID id = createOrFindItem(matcher, nodes, i, parentId, false);
			MatchEntry frame = new MatchEntry(this);
			frame.matched = true;
			frame.item = rootItem.findById(id);
			((ProcessNode)nodes.get(i)).setFrame(frame);
			matchFrames.add(frame);
			// Each level's id is recorded for save, whether it was found or newly created.
			savedIds.add(id);
			parentId = id;
		}

		// frames skipped between an item and its mapped parent are marked as not matched
		for (int i = matchFrames.size() - 1; i > 0; i--)
		{
			MatchEntry frame = (MatchEntry)matchFrames.get(i);
			final NameMappingItem item = frame.item;
			frame = (MatchEntry)matchFrames.get(i - 1);
			final UUID foundId = item.getParent().getId();
			final UUID parentId2 = frame.item.getId();

			// Example: frames hold A, B and C, and C's parent is A. At C, B is not the parent, so
			// B is marked unmatched and the walk stops at A.
			if (!foundId.equals(parentId2))
			{
				while (true)
				{
					frame.matched = false;
					i--;
					// If no earlier frame holds the parent, every frame before the item is marked
					// unmatched.
					if (i - 1 < 0)
					{
						break;
					}
					frame = (MatchEntry)matchFrames.get(i - 1);
					if (item.getParent().getId().equals(frame.item.getId()))
					{
						break;
					}
				}
			}
		}

		TraceLog.debug("NameMappingManager", "Name mapping search finished.");
	}

	/**
	 * Backtracking search for the item that matches the last step's node. Candidates are the
	 * children of the item chosen for step stepIndex-1: active ones (flag 1) first, then inactive
	 * ones (flag 0). Each candidate is tried against the node at stepIndex and, if active, against
	 * later nodes as well, which lets an item skip levels. A match on the last step returns its
	 * id. Otherwise the item is recorded on that step and the search recurses into its children
	 * for the next step. Returns null when candidates run out.
	 */
	public UUID findMatch(NameMappingMatcher matcher, ArrayList searchSteps, int stepIndex, boolean isDirect)
	{
		NameMappingItem srch = ((SearchStep)searchSteps.get(stepIndex - 1)).getItem();
		
		if (srch == null)
		{
			return null;
		}

		ProcessNode p = ((SearchStep)searchSteps.get(stepIndex)).getNode();
		int index = 0;
		Vector candidates = new Vector();
		int nCandidatesLeft = 0;

		// Children with any other active flag value are never candidates.
		boolean activeOnly = true;

		while (true)
		{
			for (index = 0; index < srch.getChildCount(); index++)
			{
				NameMappingItem item = srch.getChild(index);

				if (activeOnly)
				{
					if (item.getActiveFlag() == 1)
					{
						candidates.add(item);
					}
				}
				else
				{
					if (item.getActiveFlag() == 0)
					{
						candidates.add(item);
					}
				}
			}

			if (activeOnly)
			{
				activeOnly = false;
			}
			else
			{
				break;
			}
		}

		// activeOnly is false here, so inactive candidates are tried on the first node only.
		nCandidatesLeft = candidates.size();

		if (nCandidatesLeft == 0)
		{
			return null;
		}

		index = stepIndex;

		for (int i = index; i < searchSteps.size(); i++)
		{
			p = ((SearchStep)searchSteps.get(i)).node;
			
			for (int k = 0; k < candidates.size(); k++)
			{
				NameMappingItem item = (NameMappingItem)candidates.get(k);

				if (item == null)
				{
					continue;
				}

				// From the second node on, inactive candidates are dropped; only active ones may
				// match a node deeper than their parent's step.
				if (activeOnly && (item.getActiveFlag() == 0))
				{
					candidates.set(k, null);
					if ((--nCandidatesLeft) == 0)
					{
						return null;
					}
				}
				else if (((SearchStep)searchSteps.get(i)).getItem() == item)
				{
					candidates.set(k, null);
					if ((--nCandidatesLeft) == 0)
					{
						return null;
					}
				}
				else if ((((SearchStep)searchSteps.get(i)).getItem() == item) || item.matches(p, isDirect, matcher))
				{
					if (i == searchSteps.size() - 1)
					{
						return item.getId();
					}
					// The candidate is consumed before recursing; if the deeper search fails, the
					// next candidate is tried.
					candidates.set(k, null);
					nCandidatesLeft--;
					((SearchStep)searchSteps.get(i)).setItem(item);
					UUID id = findMatch(matcher, searchSteps, i + 1, isDirect);
					if (id != null)
					{
						return id;
					}
					if (nCandidatesLeft == 0)
					{
						return null;
					}
				}
			}
			activeOnly = true;
		}

		return null;
	}

	public UUID createOrFindItem(NameMappingMatcher matcher, ArrayList nodes, int i, UUID parentId, boolean isDirect)
	{
		ArrayList searchSteps = new ArrayList();

		// Step 0 holds the mapping root and no node, so findMatch starting at step 1 takes the
		// root's children as its first candidates.
		searchSteps.add(new SearchStep(this, (ProcessNode)null, rootItem));
		
		for (int j = 0; j <= i; ++j)
		{
			searchSteps.add(new SearchStep(this, (ProcessNode)nodes.get(j), null));
		}
		
		UUID id = findMatch(matcher, searchSteps, 1, isDirect);

		if (id != null)
		{
			TraceLog.debug("NameMappingManager", "Founded: %s.", rootItem.findById(id).toString());
			return id;
		}

		id = UUID.randomUUID();
		NameMappingItem newItem;
		// When parentId is not found, the new item goes under the root; findById never returns the
		// root for its own id, so this also covers the root's id.
		NameMappingItem parentItem = rootItem.findById(parentId);
		
		if (parentItem == null)
		{
			parentItem = rootItem;
		}

		String name = NodeNames.buildName((ProcessNode)nodes.get(i));
		// New items start with zero flags and counts, so later searches offer them only as
		// inactive candidates. Passing root true lets addChild rename them on a clash.
		newItem = new NameMappingItem(resolver, parentItem, id, name, 0, 0, 0, 0, true);

		// Property names come from NodeNames.resolveNames with the template list, and their values
		// are resolved on node i.
		LinkedHashMap map = matcher.resolveValues((ProcessNode)nodes.get(i), filter);

		for (Object x : map.keySet())
		{
			String name2 = (String)x;
			newItem.putProperty(name2, ((Variant)map.get(name2)));
		}

		parentItem.addChild(newItem);
		
		TraceLog.debug("NameMappingManager", "Created: %s.", newItem.toString());

		return newItem.getId();
	}
}
