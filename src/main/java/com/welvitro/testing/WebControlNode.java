/*
 * Wraps one web element as a process-tree node of a given kind, with its display name taken from
 * HtmlTagNames. Children come from addChild or, on first request, from WebNodeLookup for the
 * element, and each child gets this node as its parent. named answers navigation and identity
 * names locally and sends the rest to the element registry. getArgs, getNames and getPropertyNames
 * describe how the node is identified, using row and cell index for table cells.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class WebControlNode implements Sized, ProcessNode, TypedValue {

	private String typeName;
	private int kind;
	private WebElement tnNode;
	private ProcessNode parent;
	private ArrayList children;
	private MatchEntry callback;
	/**
	 * When false, loadChildren never fetches children, though addChild still adds them.
	 */
	boolean childrenEnabled;
	private int index;
	private Object[] values;
	private Object value;

	public WebControlNode(int kind, WebElement tnNode, Object value, boolean withChildren) {
		
		parent = null;
		children = new ArrayList();
		callback = null;
		childrenEnabled = true;
		index = -1;
		this.value = null;
		
		this.kind = kind;
		this.typeName = HtmlTagNames.getName(kind);
		this.tnNode = tnNode;
		this.childrenEnabled = withChildren;
		this.value = value;
		// Cells are identified by row and cell index instead of the value, which changes what
		// getArgs and getNames report for them.
		if (this.kind == HtmlTagNames.TAG_CELL) {
			values = new Object[] {
					TableCells.getRowIndex(tnNode),
					TableCells.getCellIndex(tnNode)
				};
		}
		else {
			values = new Object [] { value };
		}
		
	}

	public String getObjectType() {
		return typeName;
	}

	public WebElement getTnNode() {
		return tnNode;
	}

	public int getType() {
		return kind;
	}

	public Object getValue() {
		return value;
	}

	public ChainableNode named(String name) {
		Object oRet = null;
		// 1. Navigation nodes
		if ("Parent".equalsIgnoreCase(name)) {
			// Parent is returned as the node itself, not wrapped in a ValueNode, and is null until
			// setParent runs.
			return parent;
		}
		// 2. Properties
		else if ("ChildCount".equalsIgnoreCase(name)) {
			oRet = Integer.valueOf(getChildCount());
		}
		else
		if (name.equalsIgnoreCase("ObjectIdentifier")) {
			// ObjectIdentifier is the value given to the constructor.
			oRet = getValue();
		}
		else
		if ("ObjectType".equalsIgnoreCase(name)) {
			oRet = getObjectType();
		}
		else {
			try {
				// Other names go to the element registry together with the parent's element when
				// the parent wraps one; a PropertyException yields null.
				WebElement parentTn = getParentTn();				
				oRet = TestHub.getElementRegistry().getElementProperty(tnNode, name, parentTn);
			}
			catch (PropertyException e) {
				// default result
				oRet = null;
			}
		}
		return new ValueNode(oRet);
	}

	private WebElement getParentTn() {
		WebElement result = null;
		if (parent != null) {
			Object parentTarget = parent.getTarget();
			if (parentTarget instanceof WebElement) {
				result = (WebElement) parentTarget;
			}
		}
		return result;
	}

	public Object getTarget() {
		return tnNode;
	}

	// Sized methods

	public int getTreeIndex() {
		// Computed from the registry state of the owner view's root, keyed by the element id; a
		// negative result is looked up again next time.
		if (index < 0) {
			ViewIdRegistry store =
				RecorderRegistry.getStore().getState(tnNode.getOwner().getView().getRootView());
			index = store.getKeyedId(getObjectUid());
		}
		return index;
	}

	public int getChildCount() {
		loadChildren();
		return children.size();
	}

	private void loadChildren() {
		// Load child nodes once
		if (children.size() == 0 && childrenEnabled)
		{
			ProcessNode[] childNodes = WebNodeLookup.getNodePath(tnNode);

			for (int i = 0; i < childNodes.length; i++) {
				children.add(childNodes[i]);
				((WebControlNode) childNodes[i]).setParent(this);
			}
		}
	}

	public ProcessNode getChild(int idx) {
		loadChildren();
		return (ProcessNode) children.get(idx);
	}

	public ProcessNode getParent() {
		return parent;
	}

	public Object[] getArgs() {
		return values;
	}

	public int getObjectUid() {
		return tnNode.getElementId();
	}

	public void setFrame(MatchEntry entry) {
		callback = entry;
	}

	public MatchEntry getFrame() {
		return callback;
	}

	public String[] getNames() {
		ArrayList names = new ArrayList();
		
		// Example: a value "sign in" becomes one camel-cased name, while a null or numeric first
		// argument yields no names.
		Object obj = values[0];
		if (obj != null && !(obj instanceof Number)) {
			names.add(WildcardMatcher.toCamelCase(obj.toString(), ' '));
		}
		
		return (String[]) names.toArray(new String[names.size()]);
	}

	public ArrayList getPropertyNames() {
		ArrayList propertyNames = new ArrayList();
		propertyNames.add("ObjectType");
		
		// ObjectIdentifier is added only when a sibling shares this node's object type, since the
		// type alone then cannot tell them apart.
		if (!hasUniqueType()) {
			propertyNames.add("ObjectIdentifier");
		}
		
		if (kind == HtmlTagNames.TAG_CELL) {
			propertyNames.add("RowIndex");
			propertyNames.add("ColumnIndex");
		}
		return propertyNames;
	}

	private boolean hasUniqueType() {
		String thisText = getObjectType();
		ProcessNode parent = getParent();
		// Requires a parent; on a node without one this throws NullPointerException.
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ProcessNode child = parent.getChild(i);
			// Identity comparison skips this node itself.
			if (child != this) {
				String childText = child.getObjectType();
				if (childText != null && childText.equals(thisText)) {
					return false;
				}
			}
		}
		return true;
	}

    public NodeType getNodeType() {
		return NodeType.NT_WEBCTRL;
	}

	public void addChild(WebControlNode child) {
		// Because the list is then non-empty, loadChildren no longer fetches children for this
		// node.
		children.add(child);
		child.setParent(this);
	}

	public void setParent(ProcessNode parent) {
		this.parent = parent;
	}

	public boolean canHaveChildren() {
		return childrenEnabled;
	}

}
