/*
 * Wraps one Android View as a node of a queryable UI tree. Children are built lazily on the first
 * getChildCount or getChild call: a WebView gets a single PageWrapper around its page root
 * element, and a ViewGroup is filled by LayoutNodes.collectNodes. named() resolves a property name
 * by trying built-in names, then PropertyLookup on the view, then Parent, and last a field read
 * from the view's class. The uid, tree index and window flags are fetched on first use and kept in
 * fields, and getArgs needs setChildIndex to have run first.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

class AndroidViewNode extends ValueNode implements NodeInfo, Sized, ProcessNode {
    private View view;
    String viewId;
    /**
     * -1 means not yet fetched; getObjectUid fills it from ObjectCache and reuses it afterwards.
     */
    int resourceId = -1;
    /**
     * Window z-order reported by getWindowZOrder; setParent replaces it with the parent's value,
     * so a child takes its parent's position.
     */
    int position = 0;
    int windowFlags = 0;
    MatchEntry extra = null;
    /**
     * -1 means not yet looked up; getTreeIndex asks the registry again for as long as it keeps
     * returning -1.
     */
    int treeIndex = -1;

    /**
     * Raw list of ProcessNode children, empty until loadChildren has run.
     */
    private ArrayList children = new ArrayList();
    private ProcessNode parent = null;
    /**
     * Set by setChildIndex; -1 means unset and makes getArgs throw.
     */
    private int childIndex = -1;
    private WidgetType viewType = WidgetType.View;

    /**
     * The type is resolved before the name because ViewNameResolver takes it. super receives root
     * before the null check, so a null root reaches ValueNode first and only then throws.
     */
    public AndroidViewNode(View root) {
        super(root);
        if (null != root) {
            this.view = root;
            this.viewType = ViewTypes.getViewType(root);
            this.viewId = ViewNameResolver.getViewNameOrRoot(view, this.viewType);

        } else {
            throw new IllegalArgumentException("android view must be not null");
        }
    }

    public AndroidViewNode(View root, int position) {
        this(root);
        this.position = position;

    }


    /**
     * The parent must be an AndroidViewNode, since its position is read through a cast and copied
     * into this node.
     */
    public void setParent(ProcessNode parent) {
        this.parent = parent;
        this.position = ((AndroidViewNode) parent).position;
    }

    /**
     * For a WebView the bridge is requested on every call, but the PageWrapper is added only while
     * children is empty, and any RuntimeException leaves the list as it was. A ViewGroup that
     * collects no children is collected again on the next call.
     */
    private void loadChildren() {
        if (view instanceof WebView) {
            try {
                WebViewBridge bridge = WebViewBridge.fromWebView((WebView) view);
                if (bridge != null && children.size() == 0) {
                    // wrap root element with special class
                    children.add(new PageWrapper(bridge.getRootElement(), this));
                }
            } catch (RuntimeException e) {
                // ignore error
            }
        } else if (children.size() == 0 && view instanceof ViewGroup) {
            // collectNodes gets this node as the parent and appends the nodes it finds to
            // children.
            LayoutNodes.collectNodes(this, children, CollectMode.COMPRESS_MODE1);
        }
    }

    public int getChildCount() {
        loadChildren();
        return children.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getChildCount()-1.
     */
    public ProcessNode getChild(int index) {
        loadChildren();
        return (ProcessNode) children.get(index);
    }

    /**
     * Returns args - all children arguments, first one is always control name (id)
     */
    public Object[] getArgs() {
        // Example: childIndex 3 gives {viewId, 3}; childIndex 0 or 1 gives just {viewId}, so the
        // first instance carries no index.
        if (this.childIndex == -1) {
            throw new RuntimeException("node index does not defined!");
        }
        Object[] result;
        if (this.childIndex > 1) {
            result = new Object[2];
            result[1] = this.childIndex;
        } else {
            result = new Object[1];
        }
        result[0] = viewId;
        return result;
    }

    @Override
    public ChainableNode named(String name) {
        // A name without an index counts as index 1, so the built-in and PropertyLookup steps run
        // only for indexes of at most 1.
        boolean hasIndex = isIndexedProperty(name);
        int childIndex = hasIndex ? getIndex(name) : 1;
        ChainableNode result = null;

        if (childIndex <= 1) {
            final Object out = readBuiltinProperty(name);
            if (out != null) {
                result = new ValueNode(out);
            }
        }

        // A NoSuchElementException means the view has no such property; it is printed and the
        // search goes on.
        try {
            if (null == result && childIndex <= 1) {
                result = new ValueNode(PropertyLookup.resolveProperty(name, this.view, null));
            }
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }

        // Parent is reached only when no earlier step produced a node; a property lookup that
        // succeeds with a null value has already yielded a ValueNode.
        if (null == result && "Parent".equalsIgnoreCase(name)) {
            result = getParent();
        }

        // An indexed name with index at most 1 that nothing resolved gives a null value rather
        // than a field read.
        if (hasIndex && childIndex <= 1 && null == result) {
            return new ValueNode(null);
        }

        // Last resort: reads the field named by the name without its index from the members cached
        // for the classes MemberLookup.getClassHierarchy returns, taking the first result for the
        // single requested name.
        if (null == result) {
            ArrayList fieldNames = new ArrayList();
            fieldNames.add(stripIndex(name));
            ArrayList processedClasses =
                    MemberLookup.getClassHierarchy(view.getClass());
            ArrayList fieldCache = new ArrayList();
            MemberLookup.cacheMembers(fieldCache, processedClasses);
            ArrayList values = FieldValueReader.readFieldValues(view, fieldCache, fieldNames);
            FieldReadResult fa = (FieldReadResult) values.get(0);
            result = new ValueNode(fa.getValue());
        }
        return result;
    }

    /**
     * Returns null for names that are not built in. ObjectType is checked outside the else-if
     * chain, and no later name can match it, so its value is kept.
     */
    private Object readBuiltinProperty(String name) {
        Object out = null;
        if (name.equalsIgnoreCase("ObjectType")) {
            out = getObjectType();
        }

        if (name.equalsIgnoreCase("ChildCount")) {
            out = getChildCount();
        } else if (name.equalsIgnoreCase("ViewID")) {
            out = getViewId();
        } else if (name.equalsIgnoreCase("Index")) {
            out = getIndex();
        } else if (name.equalsIgnoreCase("JavaClassName")) {
            // Example: android.widget.TextView gives TextView; a name without a dot gives the
            // whole name, since lastIndexOf returns -1.
            String fullName = getClassName();
            int pos = fullName.lastIndexOf('.');
            return fullName.substring(pos + 1);
        } else if (name.equalsIgnoreCase("JavaFullClassName")) {
            out = getClassName();
        }
        return out;
    }

    public String getObjectType() {
        return viewType.name();
    }

    public ProcessNode getParent() {
        return parent;
    }

    /**
     * Reuses an id ObjectCache already holds for the view, and registers the view with retain only
     * when there is none.
     */
    public int getObjectUid() {
        if (this.resourceId == -1) {
            ObjectCache cache = ObjectCacheHolder.getCache();
            this.resourceId = cache.idOf(view);
        }
        if (this.resourceId == -1) {
            // fall back to the id cached for views without a resource id
            ObjectCache cache = ObjectCacheHolder.getCache();
            this.resourceId = cache.retain(view);
        }
        return this.resourceId;
    }

    public int getIndex() {
        return childIndex;
    }

    public void setChildIndex(int index) {
        this.childIndex = index;
    }

    public String getViewId() {
        return viewId;
    }

    public int getWindowZOrder() {
        return position;
    }

    /**
     * The root window's flags are read once and kept; a flags value of 0 is indistinguishable from
     * "not read" and is re-read each call. Touch modal means neither FLAG_NOT_FOCUSABLE nor
     * FLAG_NOT_TOUCH_MODAL is set.
     */
    public boolean isWindowTouchModal() {
        // The cast requires the root view's layout params to be WindowManager.LayoutParams.
        if (this.windowFlags == 0) {
            this.windowFlags = ((WindowManager.LayoutParams) view.getRootView().getLayoutParams()).flags;
        }
        return 0 == (this.windowFlags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL));
    }

    public View getView() {
        return view;
    }

    /**
     * A RootLayout is reported as android.view.ViewGroup whatever its real class, which also makes
     * JavaClassName give ViewGroup.
     */
    public String getClassName() {
        if (viewType == WidgetType.RootLayout) {
            // normalize root layout
            return ViewGroup.class.getName();
        }
        return view.getClass().getName();
    }

    /**
     * Adding additional info to node
     */
    public void setFrame(MatchEntry matchpair) {
        extra = matchpair;
    }

    public com.welvitro.testing.MatchEntry getFrame() {
        return extra;
    }

    /**
     * The id comes from the ViewIdRegistry kept for this view's root view.
     */
    public int getTreeIndex() {
        if (this.treeIndex == -1) {
            ViewStateCache store = RecorderRegistry.getStore();
            ViewIdRegistry vs = store.getState(view.getRootView());
            this.treeIndex = vs.getViewId(view);
        }
        return this.treeIndex;
    }

    @Override
    public NodeType getNodeType() {
        return NodeType.NT_VIEW;
    }

    @Override
    public Object getTarget() {
        return this.view;
    }

    /**
     * With ControlText present, Index is listed only when it is needed to tell the node from a
     * sibling; without ControlText, Index is always listed.
     */
    @Override
    public ArrayList getPropertyNames() {
        ArrayList result = new ArrayList();
        if (hasControlText()) {
            result.add("ViewID");
            result.add("ObjectType");
            result.add("ControlText");
            if (hasSameIdSibling()) {
                // add index property when a sibling has the same id and type
                result.add("Index");
            }
        } else {
            result.add("ViewID");
            result.add("Index");
            result.add("ObjectType");
        }
        return result;
    }

    /**
     * True when this node, or a sibling with the same ViewID and ObjectType, has an index above 1.
     * Needs a parent, since getParent() returns it.
     */
    private boolean hasSameIdSibling() {
        // The casts require named() to return a String ViewID and ObjectType and an Integer Index,
        // here and for each sibling.
        String viewID = (String) named("ViewID").getTarget();
        String objectType = (String) named("ObjectType").getTarget();
        int index = (Integer) named("Index").getTarget();
        if (index > 1) {
            return true;
        }

        ProcessNode parent = getParent();
        int countNodes = parent.getChildCount();
        // The parent's child list includes this node, which the identity check skips.
        for (int i = 0; i < countNodes; i++) {
            ProcessNode sibling = parent.getChild(i);
            if (sibling != this) {
                String siblingViewID = (String) sibling.named("ViewID").getTarget();
                String siblingObjectType = (String) sibling.named("ObjectType").getTarget();
                int siblingIndex = (Integer) sibling.named("Index").getTarget();
                if (siblingViewID.equals(viewID) && siblingObjectType.equals(objectType) && siblingIndex > 1) {
                    // a sibling has the same id and type
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Only the absence of the property counts, so a ControlText that resolves to null still gives
     * true.
     */
    private boolean hasControlText() {
        try {
            PropertyLookup.resolveProperty("ControlText", view, null);
            return true;
        } catch (NoSuchElementException e) {
        }
        return false;
    }

    @Override
    public String[] getNames() {
        // names[0] falls back to the empty string when there is no ControlText. names[1] strips
        // every occurrence of the type name from viewId; if viewId were okButton and the type
        // Button, it would be ok.
        String[] names = new String[2];
        names[0] = "";
        try {
            names[0] = (String) PropertyLookup.resolveProperty("ControlText", view, null);
        } catch (NoSuchElementException e) {
        }
        names[1] = viewId.replaceAll(viewType.toString(), "");
        return names;
    }

    @Override
    public boolean canHaveChildren() {
        return view instanceof ViewGroup;
    }
}
