package com.welvitro.testing;

import android.text.Editable;

import java.util.HashMap;
import java.util.HashSet;

public class TypeNames {
    protected static HashSet primitiveTypeNames = new HashSet();
    protected static HashMap wrapperToPrimitive = new HashMap();
    static {
        addPrimitiveNames();
        addWrapperMappings();
    }

    /**
     * Translates wrapper type name into primitive type name if possible
     * @param typeName Fully-qualified name of type
     * @return Translated name or the given name if there is no mapping
     */
    public static String toPrimitiveName(String typeName) {
        String result = typeName;
        if (wrapperToPrimitive.containsKey(typeName)) {
            result = (String)wrapperToPrimitive.get(typeName);
        }
        return result;
    }

    /**
     * Checks if specified type is primitive type
     * @param typeName Fully-qualified name of type
     * @return Predicate value
     */
    public static boolean isPrimitiveName(String typeName) {
        return primitiveTypeNames.contains(typeName);
    }

    protected static void addPrimitiveNames() {
        primitiveTypeNames.add(Void.TYPE.getName());
        primitiveTypeNames.add(Boolean.TYPE.getName());
        primitiveTypeNames.add(Byte.TYPE.getName());
        primitiveTypeNames.add(Short.TYPE.getName());
        primitiveTypeNames.add(Integer.TYPE.getName());
        primitiveTypeNames.add(Long.TYPE.getName());
        primitiveTypeNames.add(Float.TYPE.getName());
        primitiveTypeNames.add(Double.TYPE.getName());
        primitiveTypeNames.add(Character.TYPE.getName());
        // char[] counts as primitive so it is sent by value as text.
        primitiveTypeNames.add(char[].class.getName());
    }

    /**
     * Builds table of wrapper/primitive mappings
     */
    protected static void addWrapperMappings() {
        // Boolean
        wrapperToPrimitive.put(Boolean.class.getName(),Boolean.TYPE.getName());
        // Byte
        wrapperToPrimitive.put(Byte.class.getName(),Byte.TYPE.getName());
        // Character
        wrapperToPrimitive.put(Character.class.getName(),Character.TYPE.getName());
        // Short
        wrapperToPrimitive.put(Short.class.getName(),Short.TYPE.getName());
        // Integer
        wrapperToPrimitive.put(Integer.class.getName(),Integer.TYPE.getName());
        // Long
        wrapperToPrimitive.put(Long.class.getName(),Long.TYPE.getName());
        // Float
        wrapperToPrimitive.put(Float.class.getName(),Float.TYPE.getName());
        // Double
        wrapperToPrimitive.put(Double.class.getName(),Double.TYPE.getName());
        // CharSequence and Editable map to String so text values are sent as String.
        wrapperToPrimitive.put(CharSequence.class.getName(),String.class.getName());
        wrapperToPrimitive.put(Editable.class.getName(),String.class.getName());
    }

}
