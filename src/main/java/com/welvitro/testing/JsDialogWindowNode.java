/*
 * Represents a captured JavaScript dialog window as a node in the process tree, wrapping the
 * dialog's content view, its AlertDialog and its owning web bridge. Property lookups in named
 * check the view's own properties first, then a fixed set of synthetic names. Children are built
 * on first request as JsDialogNode entries for the dialog's buttons and, for prompts, its focused
 * field, each pointing back to this node. Object id and tree index are looked up from shared
 * registries on first use and cached.
 */
package com.welvitro.testing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class JsDialogWindowNode implements Sized, ProcessNode, WebViewController {
	
	/**
	 * Built lazily by loadChildren; null means not yet built.
	 */
	private ArrayList children;
	
	private final View view;
	
	/**
	 * Cached tree index, -1 until getTreeIndex obtains one.
	 */
	private int index;
	
	/**
	 * Property name, matched ignoring case, that returns the name passed to the constructor.
	 */
	private static final String SYNTH_MESSAGE = "Synth_Message";
	
	private final AlertDialog dialog;
	
	private JsDialogType state;
	
	private final String name;
	
	/**
	 * Cached object id, -1 until getObjectUid finds or creates one.
	 */
	private int nodeId;
	
	private ProcessNode parent;
	
	private MatchEntry callback;
	private WebViewBridge owner;

	public JsDialogWindowNode(View view, AlertDialog dialog, WebViewBridge owner, String name, JsDialogType type) {
		nodeId = -1;
		index = -1;
		parent = null;
		state = null;
		// Storing the decor's designated child, when there is one, makes properties, class name
		// and ids refer to the content view rather than the decor.
		this.view = resolveView(view);
		this.dialog = dialog;
		this.owner = owner;
		this.name = name;
		state = type;
	}
	
	public void setParent(ProcessNode provider) {
		parent = provider;
	}

	public ChainableNode named(String name) {
		
		Object value = null;
		// A name the view helper resolves hides the synthetic names below, so a view property
		// called ObjectType would win.
		PropertyResult res = ViewPropertyHelper.resolveProperty(view, name);
		if (res.found) {
			value = res.value;
		} else
		if (SYNTH_MESSAGE.equalsIgnoreCase(name)) {
			value = this.name;
		} else
		if (name.equalsIgnoreCase("ObjectIdentifier")) {
			value = Integer.valueOf(0);
		} else
		if ("ObjectType".equalsIgnoreCase(name)) {
			value = getObjectType();
		} else
		if ("Parent".equalsIgnoreCase(name)) {
			value = getParent();
		} else
		if ("ChildCount".equalsIgnoreCase(name)) {
			value = Integer.valueOf(getChildCount());
		} else
		if ("Exists".equalsIgnoreCase(name)) {
			value = Boolean.valueOf(true);
		} else
		if ("Id".equalsIgnoreCase(name)) {
			value = Integer.valueOf(-1);
		}

		// Unknown names reach here with value null, still wrapped in a ValueNode rather than
		// raising an error.
		return new ValueNode(value);	
		
	}
	
	public Object getTarget() {
		return view;
	}

	public boolean canHaveChildren() {
		return true;
	}

	public int getChildCount() {
		loadChildren();
		return children.size();
	}

	public ProcessNode getChild(int idx) {
		loadChildren();
		return (ProcessNode)children.get(idx);
	}

	/**
	 * This returns the parent set by setParent, which is null until that is
	 * called.
	 */
	public ProcessNode getParent() {
		return parent;
	}

	public String getObjectType() {
		
		String result = "";
		// JS_NONE has no case and leaves the empty string.
		switch (state) {
		case JS_ALERT: {
			result = DialogNames.ALERT;
			break;
		}
		case JS_PROMPT: {
			result = DialogNames.PROMPT;
			break;
		}
		case JS_CONFIRM: {
			result = DialogNames.CONFIRM;
			break;
		}
		}
		
		return result;

	}

	public Object[] getArgs() {
		return new Object[0];
	}

	public int getObjectUid() {
		// Example: a view already in the cache gets its existing id; otherwise idOf gives -1 and
		// retain assigns a new one, which is then kept in nodeId.
		if (nodeId == -1) {
			nodeId = ObjectCacheHolder.getCache().idOf(view);
		}
		if (nodeId == -1) {
			nodeId = ObjectCacheHolder.getCache().retain(view);
		}
		return nodeId;

	}

	public void setFrame(MatchEntry entry) {
		callback = entry;
	}

	public MatchEntry getFrame() {
		return callback;
	}

	public String[] getNames() {
		return new String[0];
	}

	/**
	 * Only ObjectType is offered as an identifying property.
	 */
	public ArrayList getPropertyNames() {
		ArrayList<String> out = new ArrayList<String>();
		out.add("ObjectType");
		return out;
	}

	public NodeType getNodeType() {
		return NodeType.NT_JSDIALOG;
	}

	public String getClassName() {
		return view.getClass().getName();
	}

	private void loadChildren() {
		
		// Once built, the list is reused by every later call.
		if (children != null)
			return;

		children = new ArrayList();
		
		switch (state) {
		case JS_ALERT: {
			// An alert exposes only the positive button.
			JsDialogNode node = new JsDialogNode(dialog.getButton(DialogInterface.BUTTON_POSITIVE), JsControlType.JS_CTRL_BUTTON_POSITIVE);
			node.setParent(this);
			children.add(node);
			break;
		}
		// A prompt lists the positive button, the negative button, then whatever view holds focus
		// when children are first loaded, as the text field at index 2.
		case JS_PROMPT: {
			JsDialogNode node = new JsDialogNode(dialog.getButton(DialogInterface.BUTTON_POSITIVE), JsControlType.JS_CTRL_BUTTON_POSITIVE);
			node.setParent(this);
			children.add(node);
			node = new JsDialogNode(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), JsControlType.JS_CTRL_BUTTON_NEGATIVE);
			node.setParent(this);
			children.add(node);
			node = new JsDialogNode(dialog.getCurrentFocus(), JsControlType.JS_CTRL_TEXTBOX_VALUE);
			node.setParent(this);
			children.add(node);
			break;
		}
		case JS_CONFIRM: {
			// A confirm exposes index 0 as the positive button and index 1 as the negative one.
			JsDialogNode node = new JsDialogNode(dialog.getButton(DialogInterface.BUTTON_POSITIVE), JsControlType.JS_CTRL_BUTTON_POSITIVE);
			node.setParent(this);
			children.add(node);
			node = new JsDialogNode(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), JsControlType.JS_CTRL_BUTTON_NEGATIVE);
			node.setParent(this);
			children.add(node);
			break;
		}
		default:
			// Leaving children null for other states means the next call tries to build it again.
			children = null;
			break;
		}
	}

	private View resolveView(View view) {
		// -1 keeps the view as given; any other index assumes the view is a ViewGroup and takes
		// that child.
		int childIdx = LayoutNodes.getDecorChildIndex(view);
		if (childIdx != -1) {
			ViewGroup group = (ViewGroup)view;
			view = group.getChildAt(childIdx);
		}
		return view;
	}

	public WebViewBridge getOwner() {
		return owner;
	}

	public int getTreeIndex() {
		if (index == -1) {
			// The id comes from the registry state of the view's root; a -1 result is not cached
			// and is looked up again on the next call.
			ViewIdRegistry store = RecorderRegistry.getStore().getState(view.getRootView());
			index = store.getViewId(view);
		}
		return index;
	}

}
