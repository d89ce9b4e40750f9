package com.welvitro.testing;

import java.util.ArrayList;

/**
 * Implements name construction logic and name
 * substitution operations.
 */
public class NodeNames {

    /**
     * Cleans bad characters from given string
     * @param name Given name
     * @return Sanitized node name
     */
    private static String sanitize(String name) {
         // Spaces become underscores first so they survive the second pass, which drops every
         // other non-alphanumeric character. Example: "Ok button!" becomes "Ok_button".
         return name.replaceAll(" ", "_").replaceAll("[^a-zA-Z0-9_]", "");
     }

    /**
     * Creates readable name for the given node
     * @return New readable name of node
     */
    public static String buildName(ProcessNode node) {
        if (node == null)
            return ""; // Anonymous node - error
        StringBuilder result = new StringBuilder();
        // First part is the name of current node
        result.append(node.getObjectType());
        // Second part is decorators
        String[] names = node.getNames();
        // Only the first decorator whose sanitized form is 1 to 34 characters long is appended;
        // the rest are ignored.
        for(int i = 0; i < names.length; ++i) {
            String name = sanitize(names[i]);
            if ((name.length() > 0) && (name.length() < 35)) {
                result.append("_");
                result.append(name);
                break;
            }
        }
        return result.toString();
    }

    /**
     * Finds name substitutions for a specified identifier.
     * @return List of substitutions for a given node.
     */
    public static ArrayList resolveNames(ProcessNode node, NameMappingMatcher matcher,
                                         MappingTemplateList templates) {
        final int templateCount = templates.getTemplateCount();
        // Templates are probed in index order and the first match wins, so template order decides
        // priority.
        for (int i = 0; i < templateCount; ++i) {
            // Probe all mapping templates and try to find
            // the best match for the specified node
            MappingTemplate mapping = templates.getTemplate(i);
            if (matcher.matches(node, mapping.getActiveNames(), mapping.getActiveValues(), false)) {
                return mapping.getStoredNames();
            }
        }
        // With no matching template the node's own property names are returned.
        return node.getPropertyNames();
    }
}
