/*
 * Collects XML element text into nested tables during SAX parsing. An element whose qualified name
 * starts with WX opens a fresh String-to-String table. Each closing element stores its accumulated
 * text under the last opened tag name. When a WX element closes, its table is filed in twohastable
 * under that name, so read the result with getTwohastable after parsing.
 */
package com.pellatra.mobile.entities;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLOrderContentHandler extends DefaultHandler {

    private String preTag;

    private String curContent;

    private Hashtable<String, String> entityeJson;

    private Hashtable<String, Hashtable<String, String>> twohastable;

    public XMLOrderContentHandler() {
        entityeJson = new Hashtable<String, String>();
        twohastable = new Hashtable<>();
        curContent = "";
    }


    public Hashtable<String, Hashtable<String, String>> getTwohastable() {
        return twohastable;
    }

    public void setTwohastable(Hashtable<String, Hashtable<String, String>> twohastable) {
        this.twohastable = twohastable;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String tempContentString = new String(ch, start, length);
        // SAX may deliver one text node in several chunks, so each chunk is appended instead of
        // replacing the text gathered so far.
        curContent = curContent + tempContentString;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        curContent = "";
        if (qName.startsWith("WX")) {
            entityeJson = new Hashtable<String, String>();
        }
        this.preTag = qName;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (!"root".equals(localName)) {
            this.entityeJson.put(preTag, curContent);
        }
        // A later WX element with the same name replaces the earlier table in twohastable.
        if (entityeJson != null && !entityeJson.isEmpty() && qName.startsWith("WX")) {
            twohastable.put(qName, entityeJson);
            entityeJson = null;
        }
        curContent = "";
        preTag = "";
    }
}
