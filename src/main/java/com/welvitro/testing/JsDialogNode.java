/*
 * Represents one control of a JavaScript dialog, wrapping the dialog's view together with a
 * JsControlType. Its identity comes from that type alone: getArgs gives OK, Cancel or Value, and
 * getObjectType gives Button or TextBox. It has no children and no WebView owner. named() asks
 * ViewPropertyHelper about the view first and only then answers a fixed set of names, while the
 * uid and tree index are fetched from shared caches on the first call and kept.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;

public class JsDialogNode implements Sized, ProcessNode, WebViewController{
    private final View view;
    private ProcessNode parent = null;
    private MatchEntry extra;
    private final JsControlType dialogType;
    private int resourceId = -1;
    private int treeIndex = -1;


    public JsDialogNode(View view, JsControlType type) {
        this.view = view;
        this.dialogType = type;
    }

    /**
     * A property that ViewPropertyHelper finds wins over every name below, ObjectType included.
     * Exists always answers true, Id always -1, and an unknown name gives a ValueNode holding
     * null.
     */
    @Override
    public ChainableNode named(String name) {
        PropertyResult propResult = ViewPropertyHelper.resolveProperty(this.view, name);
        Object retValue = null;
        if (propResult.found) {
            retValue = propResult.value;
        } else if (name.equalsIgnoreCase("ObjectType")) {
            retValue = getObjectType();
        } else if ("ObjectIdentifier".equalsIgnoreCase(name)) {
            // Gives the same string as getArgs, for example OK for the positive button.
            retValue = getArgs()[0];
        } else if ("ObjectType".equalsIgnoreCase(name)) {
            retValue = getObjectType();
        } else if ("Parent".equalsIgnoreCase(name)) {
            // Returns the parent node itself, unwrapped, and null when setParent never ran.
            return getParent();
        } else if ("ChildCount".equalsIgnoreCase(name)) {
            retValue = getChildCount();
        } else if ("Exists".equalsIgnoreCase(name)) {
            retValue = true;
        } else if ("Id".equalsIgnoreCase(name)) {
            retValue = -1;
        }
        return new ValueNode(retValue);
    }

    @Override
    public void setParent(ProcessNode context) {
        this.parent = context;
    }

    @Override
    public Object getTarget() {
        return this.view;
    }

    @Override
    public boolean canHaveChildren() {
        return false; // we do not have children
    }

    @Override
    public int getChildCount() {
        return 0; // without possibility to have reference to web view we can not provide data from js
    }

    @Override
    public ProcessNode getChild(int index) {
        return null; // without possibility to have reference to web view we can not provide data from js
    }

    @Override
    public ProcessNode getParent() {
        return parent;
    }

    @Override
    public String getObjectType() {
        switch (dialogType) {
            case JS_CTRL_BUTTON_POSITIVE:
            case JS_CTRL_BUTTON_NEGATIVE:
                return "Button";
            case JS_CTRL_TEXTBOX_VALUE:
                return "TextBox";
            default:
                return "";
        }
    }

    @Override
    public Object[] getArgs() {

        switch (dialogType) {
            case JS_CTRL_BUTTON_POSITIVE:
                return new  Object[] {"OK"};
            case JS_CTRL_BUTTON_NEGATIVE:
                return new  Object[] {"Cancel"};
            case JS_CTRL_TEXTBOX_VALUE:
                return new  Object[] {"Value"};
            default:
                return new  Object[] {};

        }
    }

    /**
     * Reuses an id ObjectCache already holds for the view, and registers it with retain only when
     * there is none.
     */
    @Override
    public int getObjectUid() {
        if (this.resourceId == -1) {
            ObjectCache cache = ObjectCacheHolder.getCache();
            this.resourceId = cache.idOf(this.view);
        }
        if (this.resourceId == -1) {
            ObjectCache cache = ObjectCacheHolder.getCache();
            this.resourceId = cache.retain(view);
        }
        return this.resourceId;
    }

    @Override
    public void setFrame(MatchEntry frame) {
        this.extra = frame;
        extra.item.getId();
    }

    @Override
    public MatchEntry getFrame() {
        return extra;
    }

    /**
     * Example: the negative button gives {"Cancel"}; an empty args array gives an empty names
     * array.
     */
    @Override
    public String[] getNames() {
        Object[] args = getArgs();
        if (args.length > 0 && args[0] instanceof String) {
            return new String[]{((String) args[0])};
        }
        return new String[]{};
    }

    /**
     * Both names follow from dialogType, which alone identifies the control.
     */
    @Override
    public ArrayList getPropertyNames() {
        ArrayList result = new ArrayList();
        result.add("ObjectType");
        result.add("ObjectIdentifier");
        return result;
    }

    @Override
    public NodeType getNodeType() {
        return NodeType.NT_JSDialogCtrl;
    }

    /**
     * Returns the class name of the dialog control view.
     *
     * @return class name
     */
    @Override
    public String getClassName() {
        return view.getClass().getName();
    }

    @Override
    public WebViewBridge getOwner() {
        return null; // there is no reference to web view
    }

    /**
     * Unlike AndroidViewNode, the index comes from getTagId on the root view's ViewIdRegistry.
     */
    @Override
    public int getTreeIndex() {
        if (this.treeIndex == -1) {
            ViewIdRegistry vs = RecorderRegistry.getStore().getState(view.getRootView());
            this.treeIndex = vs.getTagId(view);
        }
        return this.treeIndex;
    }
}
