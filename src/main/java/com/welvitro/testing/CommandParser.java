/*
 * Turns an XML command message into a TaskRequest for the test driver. A pull-parse loop collects
 * the name attribute of the command tag, the object id and class of the target tag, and one
 * type/value pair per child of params, keyed by its order attribute. The class number picks the
 * NodeType, which decides whether a plain TaskRequest or a CommandParams with normalised types is
 * built. Arguments are then copied into the request in order 0, 1, 2 and so on.
 */
package com.welvitro.testing;

import android.util.SparseArray;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommandParser {
    public static final String COMMAND = "command";
    public static final String NAME = "name";
    public static final String TARGET = "target";
    public static final String OBJECT_UID = "object_uid";
    public static final String OBJ_CLASS = "objClass";
    public static final String PARAMS = "params";
    public static final String ORDER = "order";
    public static final String TYPE = "type";
    public static final String VALUE = "value";

    /**
     * One pull parser is reused; each parse call resets it with setInput, so calls on one
     * CommandParser must not overlap.
     */
    XmlPullParser parser = Xml.newPullParser();

    public TaskRequest parse(String input) throws XmlPullParserException, IOException {
        TaskRequest result = null;
        String command = null;
        // Defaults apply when no target tag appears: service node type and object id -1.
        NodeType nodeType = NodeType.NT_SERVICE;
        int objectUid = -1;
        StringReader reader = new StringReader(input);
        boolean paramsSection = false;
        parser.setInput(reader);
        int eventType;
        String paramType = "";
        SparseArray<ParamEntry> argValues = new SparseArray<ParamEntry>();
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();

                    if (COMMAND.equals(tagName)) {
                        command = parser.getAttributeValue(null, NAME);
                    } else if (TARGET.equals(tagName)) {
                        // Integer.parseInt throws NumberFormatException when the attribute is
                        // missing or not a number, which ends the parse.
                        objectUid = Integer.parseInt(parser.getAttributeValue(null, OBJECT_UID));
                        int objectClass = Integer.parseInt(parser.getAttributeValue(null, OBJ_CLASS));
                        // objClass is used as an ordinal into NodeType.values(), so it must lie
                        // between zero and the number of constants minus one.
                        nodeType = NodeType.values()[objectClass];
                    } else if (PARAMS.equals(tagName)) {
                        paramsSection = true;
                    } else if (paramsSection) {
                        Integer order = Integer.parseInt(parser.getAttributeValue(null, ORDER));
                        ParamEntry e = new ParamEntry(this);
                        e.type = parser.getAttributeValue(null, TYPE);
                        e.value = parser.getAttributeValue(null, VALUE);
                        // A repeated order value replaces the earlier entry.
                        argValues.put(order, e);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (PARAMS.equals(parser.getName()))
                        paramsSection = false;
                    break;

                case XmlPullParser.END_DOCUMENT:
                    break;
            }
        }

        boolean usesParams = nodeType == NodeType.NT_WEBCTRL || nodeType == NodeType.NT_PAGE;
        if (usesParams) {
            result =  new CommandParams();
        } else {
            result = new TaskRequest();
        }
        result.command = command;
        result.objectId = objectUid;
        result.nodeType = nodeType;
        // Lookup uses i as the key, so orders are expected to run 0 to n-1; params written in
        // order 1 then 0 still come out as 0, 1.
        for (int i = 0, count = argValues.size(); i < count; ++i) {
            ParamEntry entry = argValues.get(i);
            result.argTypes.add(entry.type);
            result.argValues.add(entry.value);
        }
        if (usesParams)
            ((CommandParams)result).normalizeTypes();
        return result;
    }
}
