package com.welvitro.testing;

/**
 * Provides operations for looking names by ids
 */
interface NameIdMapper {
    /**
     * Gets name of node at the current level with specified id
     * @return String containing node name
     */
    String nameOf(int nodeId);

    /**
     * Finds the first id in the collection with specified name
     * @param nodeName Name of node
     * @return Node id
     */
    int idOf(String nodeName);
}
