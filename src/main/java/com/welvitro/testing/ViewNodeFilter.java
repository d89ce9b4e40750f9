package com.welvitro.testing;

/**
 * A view node filter interface used with a view node search
 */
public interface ViewNodeFilter {
    /**
     * Searches stop descending below a node for which this returns false.
     */
    public boolean matches(ViewNode node);
}
