package com.ca.intertest.tools;

import org.w3c.dom.Element;

/**
 * A request that holds a member list: <code>member</code> elements, anywhere in the document, with
 * attributes such as gt_m_nam, gt_m_lang, gt_m_plc and records.
 */
public class XMLFile extends XMLRequest {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * @param xml the XML text of the request
	 * @throws ITException when the text is not XML
	 */
	public XMLFile(String xml) throws ITException {
		fromString(xml);
	}

	/**
	 * The first member element, or null.
	 */
	public Element getFirstMember() {
		return (Element) getTag(root, XMLConstants.MEMBER);
	}

	/**
	 * The records attribute of the member, 0 when absent.
	 */
	public int getRecordCount(Element member) {
		return getInt(XMLConstants.RECORD_COUNT, member);
	}
}
