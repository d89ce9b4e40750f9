/*
 * Writes a list of ProcessNode objects as XML: a "childs" root with one "child" element per node
 * that carries its uid, type, child flag and numeric node type. Some node types add attributes or
 * a nested element, and every node then gets a "callArgs" list built from getArgs. typeName maps
 * argument and identifier values to the short type tags str, i4 and i8. One serializer made in the
 * constructor is reused, and writeNodes points it at a new output on each call.
 */
package com.welvitro.testing;

import android.util.Xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes node info into XML
 */
public class XmlNodeWriter {
    /**
     * Shared by writeNode and writeNodes; only writeNodes sets its output, so writeNode cannot run
     * on its own.
     */
    protected XmlSerializer serializer;
    // Constants
    protected static String NAMESPACE = null;
    /**
     * These names and the attribute names below appear verbatim in the output, so renaming one
     * changes the XML produced.
     */
    protected static final String TAG_CHILDS = "childs";
    protected static final String TAG_CHILD = "child";
    protected static final String ATTR_OBJECT_TYPE = "objectType";
    protected static final String TAG_CALL_ARGS = "callArgs";
    protected static final String TAG_CALL_ARG = "callArg";
    protected static final String ATTR_OBJECT_UID = "objectUid";
    protected static final String ATTR_CAN_HAS_CHILDREN = "canHasChildren";
    protected static final String ATTR_NODE_TYPE = "nodeType";
    protected static final String ATTR_WIN_Z_ORDER = "winZOrder";
    protected static final String ATTR_IS_WIN_TOUCH_MODAL = "isWinTouchModal";

    // Attributes of element
    protected static final String ATTR_CLASS_NAME = "className";
    // Tag for associations between nodes and web elements
    protected static final String TAG_OBJECT_IDENTIFIER = "objectIdentifier";

    /**
     * Used by both callArg and objectIdentifier elements.
     */
    protected static final String ATTR_ORDER = "order";
    protected static final String ATTR_TYPE = "type";
    protected static final String ATTR_VALUE = "value";

    /**
     * Default constructor
     */
    public XmlNodeWriter() {
        // Android's platform XmlPullParser serializer.
        serializer = Xml.newSerializer();
    }

    /**
     * Writes node information into XML stream
     *
     * @param node Node to be written
     */
    private void writeNode(ProcessNode node) throws IOException {
        // The serializer only accepts attributes before a child element is started, which is why
        // every attribute of "child" is written before objectIdentifier or callArgs.
        serializer.startTag(NAMESPACE, TAG_CHILD);
        serializer.attribute(NAMESPACE, ATTR_OBJECT_UID, String.valueOf(node.getObjectUid()));
        serializer.attribute(NAMESPACE, ATTR_OBJECT_TYPE, node.getObjectType());
        serializer.attribute(NAMESPACE, ATTR_CAN_HAS_CHILDREN, String.valueOf(node.canHaveChildren()));
        NodeType nodeType = node.getNodeType();
        // The ordinal is written, so reordering NodeType constants changes the numbers in the
        // output.
        serializer.attribute(NAMESPACE, ATTR_NODE_TYPE, String.valueOf(nodeType.ordinal()));
        // Add extended attributesa for view and web nodes
        if (nodeType == NodeType.NT_VIEW) {
            // NT_VIEW nodes are cast to NodeInfo; a node that is not one throws
            // ClassCastException.
            NodeInfo nodeInfo = (NodeInfo) node;
            serializer.attribute(NAMESPACE, ATTR_CLASS_NAME, nodeInfo.getClassName());
            serializer.attribute(NAMESPACE, ATTR_IS_WIN_TOUCH_MODAL, String.valueOf(nodeInfo.isWindowTouchModal()));
            serializer.attribute(NAMESPACE, ATTR_WIN_Z_ORDER, String.valueOf(nodeInfo.getWindowZOrder()));
        } else if (nodeType == NodeType.NT_WEBCTRL) {
            TypedValue value = (TypedValue) node;
            // Web control nodes get a nested element rather than extra attributes, since the
            // identifier has both a value and a type.
            serializer.startTag(NAMESPACE, TAG_OBJECT_IDENTIFIER);
            Object nodeValue = value.getValue();
            serializer.attribute(NAMESPACE, ATTR_VALUE, String.valueOf(nodeValue));
            serializer.attribute(NAMESPACE, ATTR_TYPE, typeName(nodeValue));
            serializer.endTag(NAMESPACE, TAG_OBJECT_IDENTIFIER);
        } else if ((nodeType == NodeType.NT_JSDIALOG) || (nodeType == NodeType.NT_JSDialogCtrl)) {
            // Both dialog node types are cast to WebViewController for the class name.
            WebViewController controller = (WebViewController) node;
            serializer.attribute(NAMESPACE, ATTR_CLASS_NAME, controller.getClassName());
        }
        serializer.startTag(NAMESPACE, TAG_CALL_ARGS);
        // getArgs must return an array; an empty one still writes an empty callArgs element.
        Object[] params = node.getArgs();
        final int len = params.length;
        for (int i = 0; i < len; ++i) {
            serializer.startTag(NAMESPACE, TAG_CALL_ARG);
            // order is the argument's zero-based position in the array.
            serializer.attribute(NAMESPACE, ATTR_ORDER, String.valueOf(i));
            serializer.attribute(NAMESPACE, ATTR_TYPE, typeName(params[i]));
            // String.valueOf turns a null argument into the text "null", which typeName tags
            // "unsupported_type".
            serializer.attribute(NAMESPACE, ATTR_VALUE, String.valueOf(params[i]));
            serializer.endTag(NAMESPACE, TAG_CALL_ARG);
        }
        serializer.endTag(NAMESPACE, TAG_CALL_ARGS);
        serializer.endTag(NAMESPACE, TAG_CHILD);
    }

    /**
     * Every element must be a ProcessNode. No startDocument is written, so there is no XML
     * declaration; flush pushes the text to output but does not close it.
     */
    public void writeNodes(ArrayList nodes, Writer output) throws IOException {
        serializer.setOutput(output);
        serializer.startTag(NAMESPACE, TAG_CHILDS);
        for (int i = 0; i < nodes.size(); ++i) {
            ProcessNode node = (ProcessNode) nodes.get(i);
            writeNode(node);
        }
        serializer.endTag(NAMESPACE, TAG_CHILDS);
        serializer.endDocument();
        serializer.flush();
    }

    /**
     * 5 gives "i4", 5L gives "i8", "x" gives "str"; null and other types, Short and Double among
     * them, give "unsupported_type".
     */
    public String typeName(Object value) {
        if (value instanceof String) {
            return "str";
        } else if (value instanceof Integer) {
            return "i4";
        } else if (value instanceof Long) {
            return "i8";
        } else {
            return "unsupported_type";
        }
    }
}
