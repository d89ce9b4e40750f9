package com.welvitro.testing;

import org.xmlpull.v1.XmlSerializer;

/**
 * Components that can write fragments into XML streams
 */
public interface XmlWritable {
    /**
     * Writes fragment into XML stream
     * @param serializer XML writer
     */
    void writeXml(XmlSerializer serializer) throws java.io.IOException;
}
