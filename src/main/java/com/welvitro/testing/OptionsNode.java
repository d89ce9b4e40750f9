package com.welvitro.testing;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Describes key-value properties collection that can contain nested
 * sections
 */
public class OptionsNode {
    private String name;
    // Child nodes
    private Map children = new LinkedHashMap();
    // Options
    private Map properties = new LinkedHashMap();

    /**
     * Creates new empty node
     * @param name Name of the node
     */
    public OptionsNode(String name) {
        this.name = name;
    }

    /**
     * Gets node name
     * @return Node name as string
     */
    public String getName() {
        return this.name;
    }

    /**
     * Finds node with specified name
     * @param name Name of required node
     * @return Node instance or NULL if node is not found
     */
    public OptionsNode getChild(String name) {
        return (OptionsNode)children.get(name);
    }

    /**
     * Adds new child node
     * @param child Node to be added to children list
     */
    public void addChild(OptionsNode child) {
        // Children are keyed by name, so adding a child whose name is already present replaces the
        // earlier child while keeping its original position in iteration order.
        children.put(child.getName(), child);
    }

    /**
     * Gets property value
     * @param name Name of required property
     * @return Property value or {@code null} if it is not found
     */
    public Variant getProperty(String name) {
        return (Variant)properties.get(name);
    }

    /**
     * Appends property to the current node
     * @param name Name of property
     * @param value Value of property
     */
    public void addProperty(String name, Variant value) {
        // A repeated property name overwrites the previous value; insertion order of first
        // occurrence is kept by the LinkedHashMap.
        properties.put(name, value);
    }

    /**
     * Checks if node has specified option
     * @param name Name of required option
     * @return Boolean value, showing if node has such option
     */
    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    /**
     * Gets list of current node children
     * @return List of OptionsNode instances
     */
    public List getChildren() {
        // Returns a fresh list, so callers can modify it without touching this node's children.
        List list = new LinkedList();
        for (Object child : children.values()) {
            list.add(child);
        }
        return list;
    }

    /**
     * Creates new OptionsNode object from binary data
     * @param stream Stream to read data from
     * @return Parsed OptionsNode instance
     */
    public static OptionsNode parse(TypedValueReader stream) {
        // Wire order is fixed: name, property count, that many name/value pairs, child count, then
        // each child encoded the same way recursively. Reading out of this order desynchronises
        // the stream.
        String name = stream.readString();
        TraceLog.debug("OptionsNode","New node: %s.",name);
        OptionsNode node = new OptionsNode(name);

        int propertiesCount = stream.readInt();
        TraceLog.debug("OptionsNode","Properties count: %d.",propertiesCount);
        for (int i = 0; i < propertiesCount; ++i) {
            String propertyName = stream.readString();
            Variant variantValue = stream.readObject();
            // Only the trace message depends on toStr succeeding; the property is stored even when
            // its value cannot be rendered as a string.
            try {
                TraceLog.debug("OptionsNode","\t New property: [%s = %s].", propertyName, variantValue.toStr());
            } catch (VariantException e) {
                // Suppressed
            }
            node.addProperty(propertyName, variantValue);
        }
        int childrenCount = stream.readInt();
        TraceLog.debug("OptionsNode","Children count: %d.",childrenCount);
        for (int i = 0; i < childrenCount; ++i) {
            // Recursion depth equals the nesting depth of the serialized tree.
            node.addChild(OptionsNode.parse(stream));
        }
        return node;
    }
}
