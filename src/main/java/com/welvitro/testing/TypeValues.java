/*
 * Resolves type names to classes and parses strings into values of a named type. Primitive names
 * come from a fixed table, where ubyte, ushort and uint map to the signed primitive of the same
 * size. Other names go through Class.forName, and findClass gives null when the class is not
 * found. parseValue uses the same names, also handles java.lang.String and object, and returns
 * null for a name it does not know.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class TypeValues
{
    static HashMap primitiveClasses = new HashMap();

    static
    {
        primitiveClasses.put("void", Void.TYPE);
        primitiveClasses.put("boolean", Boolean.TYPE);
        primitiveClasses.put("char", Character.TYPE);
        primitiveClasses.put("byte", Byte.TYPE);
        primitiveClasses.put("short", Short.TYPE);
        primitiveClasses.put("int", Integer.TYPE);
        primitiveClasses.put("long", Long.TYPE);
        primitiveClasses.put("ubyte", Byte.TYPE);
        primitiveClasses.put("ushort", Short.TYPE);
        primitiveClasses.put("uint", Integer.TYPE);

        primitiveClasses.put("float", Float.TYPE);
        primitiveClasses.put("double", Double.TYPE);
    }

    public static Class findClass(String name)
    {
        final Class nameClass = (Class) primitiveClasses.get(name);
        if( nameClass != null )
            return nameClass;

        try
        {
            return Class.forName(name);
        }
        catch( ClassNotFoundException e )
        {
        }

        return null;
    }

    public static Object parseValue( String typeName, String instance )
    {
        Object parseResult = null;

        // Unsigned names use the signed parsers, so a ubyte of "200" throws NumberFormatException
        // rather than wrapping.
        if( "byte".equals(typeName) || "ubyte".equals(typeName) )
            parseResult = Byte.parseByte(instance);
        else if( "short".equals(typeName) || "ushort".equals(typeName)  )
            parseResult = Short.parseShort(instance);
        else if( "int".equals(typeName) || "uint".equals(typeName)  )
            parseResult = Integer.parseInt(instance);
        else if( "long".equals(typeName) )
            parseResult = Long.parseLong(instance);
        else if( "boolean".equals(typeName))
            parseResult = Boolean.parseBoolean(instance);
        else if( "char".equals(typeName))
        {
            // An empty string becomes a space; longer text keeps only its first character.
            if( instance.length() >= 1 )
                parseResult = Character.valueOf(instance.charAt(0));
            else
                parseResult = ' ';
        }
        else if( "java.lang.String".equals(typeName))
            parseResult = instance;
        else if( "float".equals(typeName))
            parseResult = Float.parseFloat(instance);
        else if( "double".equals(typeName))
            parseResult = Double.parseDouble(instance);
        else if( "object".equals(typeName))
            parseResult = ObjectCacheHolder.getCache().get(Integer.parseInt(instance));

        return parseResult;
    }
}
