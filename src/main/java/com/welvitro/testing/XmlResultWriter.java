package com.welvitro.testing;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/* Results of Accessor commands.
 * Need to package objects by batch
 */

public class XmlResultWriter {
    XmlSerializer serializer;
    static final String NAMESPACE = null;
    static final String ATTR_IS_SUCCESS = "isSuccess";
    static final String TAG_RESULTS = "results";
    static final String TAG_RESULT = "res";
    static final String ATTR_TYPE = "type";
    static final String ATTR_ORDER = "order";
    static final String ATTR_VALUE = "value";
    XmlWritable extraWriter;
    ArrayList entries;

    /**
     * Sets the instance of additional writer to
     * extend XML stream output
     * @param writer Implementation of XmlWritable
     */
    public void setExtraWriter(XmlWritable writer) {
        extraWriter = writer;
    }

    public XmlResultWriter() {
        extraWriter = null;
        entries = new ArrayList();
        serializer = Xml.newSerializer();
    }

    /**
     * Adds result entry into XML
     * @param  result The result value
     * @param  type Object type as string
     */
    public void addValue(Object result, String type) {
        // Provide specialization for boxed long values
        if (type.equals(Long.class.getName()))
            type = "long";
        ResultEntry entry = new ResultEntry(this);
        // Check if script expects to receive
        // primitive types or classes
        String valueStr;
        if (TypeNames.isPrimitiveName(type)) {
            if (type.equals(char[].class.getName())) {
                valueStr = String.valueOf((char[])result);
            } else if (type.equals(float.class.getName()) ||
                       type.equals(double.class.getName())) {
                // Locale.US keeps '.' as the decimal separator regardless of device locale; "%f"
                // gives six decimals, e.g. 1.5 becomes "1.500000".
                valueStr = String.format(Locale.US,"%f", result);
            } else {
                valueStr = String.valueOf(result);
            }
            entry.type = type;
        } else {
            // Non-primitive results are sent as a cache id, and each call adds one reference that
            // must be released later.
            int nodeId = ObjectCacheHolder.getCache().retain(result);
            if (nodeId != 0) {
                // Make sure that result object is registered in class
                // registry in order to handle Java-to-xml type mapping
                ClassRegistry.register(result.getClass());
                // Pass the class name to server engine
                entry.type = result.getClass().getName();
            } else {
                // Unknown type tag is used
                entry.type = Object.class.getName();
            }
            valueStr = String.valueOf(nodeId);
        }
        // Store value in XML
        entry.success = true;
        entry.value = valueStr;
        entries.add(entry);
    }

    /**
    * Allows to serialize an error result in addition to true
    * return value. This information contains not only error
    * code but also additional information that was produced at
    * the Accessor side.
     * @param  errorCode  Error code
     * @param  errorNo Additional info produced at the Accessor side
    */
    public void addResult(ErrorCode errorCode,int errorNo) {
        ResultEntry entry = new ResultEntry(this);
        entry.success = false;
        entry.type = errorCode.toString();
        entry.value = String.valueOf(errorNo);
        entries.add(entry);
    }

    /**
     * Allows to serialize an error result in addition to true
     * return value. This information contains not only error
     * code but also additional information that was produced at
     * the Accessor side.
     * @param  errorCode  Error code
     * @param  errorMsg Additional info produced at the Accessor side
     */
    public void addResult(ErrorCode errorCode, String errorMsg) {
        ResultEntry entry = new ResultEntry(this);
        entry.success = false;
        entry.type = errorCode.toString();
        // A null message is written as an empty string so the value attribute is always present.
        entry.value = errorMsg != null ? errorMsg : "";
        entries.add(entry);
    }

    /**
     * Serializes the content of XmlResultWriter into XML string
     * @return XML string
     */
    public String toXmlString() {
        if (entries.size() == 0)
            return "";
        // A lone char[] result longer than 5 characters is sent as "S" followed by the raw text
        // instead of XML.
        if (isSingleCharArrayResult()) {
            return singleResultString();
        } else {
            return serializeXml();
        }
    }

    public boolean isSingleCharArrayResult() {
        boolean result = entries.size() == 1;
        if (result) {
            ResultEntry entry = (ResultEntry) entries.get(0);
            result = entry.type.equals(char[].class.getName()) && (entry.value.length() > 5);
        }
        return result;
    }

    private String singleResultString() {
        StringBuilder builder = new StringBuilder();
        builder.append("S");
        ResultEntry entry = (ResultEntry)entries.get(0);
        builder.append(entry.value);
        return builder.toString();
    }

   private String serializeXml() {
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // Append results tag
            serializer.startTag(NAMESPACE, TAG_RESULTS);
            for (int i = 0; i < entries.size(); ++i) {
                ResultEntry entry = (ResultEntry)entries.get(i);
                // Append the result element
                serializer.startTag(NAMESPACE, TAG_RESULT);
                // order is the entry's position, letting the receiver match results to their
                // sequence.
                serializer.attribute(NAMESPACE, ATTR_ORDER, String.valueOf(i));
                serializer.attribute(NAMESPACE, ATTR_TYPE, entry.type);
                serializer.attribute(NAMESPACE, ATTR_VALUE, entry.value);
                serializer.attribute(NAMESPACE, ATTR_IS_SUCCESS, String.valueOf(entry.success));
                serializer.endTag(NAMESPACE, TAG_RESULT);
            }
            // The extra fragment is written inside the results element, after all entries.
            if (extraWriter != null) {
                extraWriter.writeXml(serializer);
            }
            // Finish results and document
            serializer.endTag(NAMESPACE, TAG_RESULTS);
            serializer.endDocument();
            return writer.toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Serializer errors are logged and produce an empty string, the same as having no entries.
        return "";
    }
}
