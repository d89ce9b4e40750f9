/*
 * One step of an element path, identified by name, args, uuid, node type and index.
 */
package com.welvitro.testing;

import java.util.UUID;

/**
 * Holds just enough information to identify the node, without
 * referencing the view itself
 */
class PathStep {
    /**
     * Stays -1 until an index is assigned.
     */
    public int index = -1;

    public String name;
    public Object[] args;
    public UUID uuid;
    public NodeType nodeType;

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof PathStep)){
            return false;
        }
        PathStep other = (PathStep)o;

        // Equality uses name, uuid and each arg in order; index and nodeType are ignored. name and
        // both args arrays must be non-null here, or a NullPointerException follows.
        boolean same = other.name.equals(name) && other.uuid == uuid;

        if(same){
            same &= other.args.length == args.length;

            if(same){
                int n = args.length;

                for(int i = 0; i < n; i += 1){
                    same &= args[i].equals(other.args[i]);
                    if(!same){
                        break;
                    }
                }
            }
        }

        return same;
    }

    @Override
    public String toString() {
        // Formats as name(arg, arg): e.g. name Item with args 2 and x gives Item(2, x), and null
        // args give Item().
        StringBuilder sb = new StringBuilder(name);
        sb.append('(');

        if(args != null){
            int n = args.length;

            for(int i = 0; i < n; i += 1){
                sb.append(args[i].toString());
                if(i < (n - 1) ){
                    sb.append(", ");
                }
            }
        }

        sb.append(')');

        return sb.toString();
    }
}
