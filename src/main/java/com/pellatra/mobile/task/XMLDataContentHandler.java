/*
 * Collects the text of each element of a parsed document into a table keyed by element name,
 * skipping the root. characters appends every chunk to curContent, because a parser may split one
 * text node across several calls. endElement stores the gathered text and resets it. For
 * <root><HisOrderInfo><![CDATA[[...]]]></HisOrderInfo></root>, the result maps HisOrderInfo to
 * [...].
 */
package com.pellatra.mobile.task;

import java.util.Hashtable;
import java.util.jar.Attributes;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 对XML文档中数据的相关处理
 *
 */
class XMLDataContentHandler extends DefaultHandler {
    /**
     * XML中的子节点名称和对应的JSON字符串(用于多表操作)
     */
    private Hashtable<String, String> entityeJson;
    /**
     * 当前正在解析的每个实体表的节点内容（如果有）
     */
    private String curContent;

    public XMLDataContentHandler() {
        entityeJson = new Hashtable<String, String>();
        curContent = "";
    }

    /**
     * 获取entityeJson对象
     *
     * @return entityeJson
     */
    public Hashtable<String, String> getEntityeJson() {
        return entityeJson;
    }

    /**
     * 响应函数startDocument()
     *
     * @throws SAXException
     */
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    /**
     * 响应函数startElement()
     *
     * @throws SAXException
     */
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes attributes) throws SAXException {
        //将节点名称打印至控制台
        System.out.println(localName);
    }

    /**
     * 响应函数characters()
     *
     * @throws SAXException
     */
    public void characters(char[] cbuf, int start, int len)
            throws SAXException {
        String sContent = new String(cbuf, start, len);
        System.out.println(sContent);
        // startElement does not reset curContent, so text between one closing tag and the next
        // opening tag also ends up in the next stored value.
        curContent = curContent.concat(sContent);
    }

    /**
     * 响应函数endElement()
     *
     * @throws SAXException
     */
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        // A repeated element name overwrites the earlier entry in the Hashtable.
        System.out.println("END " + localName);
        //根节点为结束的时候，不扫描
        if (!"root".equals(qName)) {
            //放入到集合中
            entityeJson.put(qName, curContent);
        }
        //重置当前内容
        curContent = "";
    }
}
