package com.ca.intertest.tools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML request on a DOM document: a <code>request</code> root with the session, time, errorlevel and
 * msg attributes, a <code>service</code> element named by its name attribute, and under that the
 * command element, whose tag name is the command name.
 */
public class XMLRequest implements IXMLRequest {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** The DOM document. */
	protected Document document;
	/** The request element. */
	protected Element root;
	/** The service element. */
	protected Element service;
	/** The command element, null when there is none. */
	protected Element command;

	/**
	 * A new request with the creation time set, an empty session and an empty service.
	 */
	public XMLRequest() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		root = (Element) document.appendChild(document.createElement(XMLConstants.REQUEST));
		root.setAttribute(XMLConstants.SESSION, ""); //$NON-NLS-1$
		root.setAttribute(XMLConstants.TIMESTAMP,
				new SimpleDateFormat(XMLConstants.FULL_TIME_FORMAT_ZONE).format(new Date()));
		service = (Element) root.appendChild(document.createElement(XMLConstants.SERVICE));
		command = null;
	}

	/**
	 * Replaces the document with the one read from the text; the service is the first service
	 * element and the command its first child element.
	 */
	public void fromString(String xml) throws ITException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ITException(e);
		}
		removeBlanks(document);
		root = document.getDocumentElement();
		service = (Element) getTag(root, XMLConstants.SERVICE);
		command = null;
		if (service != null) {
			for (Node child = service.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					command = (Element) child;
					break;
				}
			}
		}
	}

	/**
	 * Drops the whitespace-only text that layout left between elements, so that the indented
	 * output gains no blank lines each time a request is read and written again.
	 */
	private static void removeBlanks(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) {
				node.removeChild(child);
			} else {
				removeBlanks(child);
			}
			child = next;
		}
	}

	/**
	 * Writes the indented document to the named file in UTF-8.
	 */
	public void toFile(String fileName) throws ITException {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), XMLConstants.UTF_8)) {
			write(writer);
		} catch (TransformerException | IOException e) {
			throw new ITException(e);
		}
	}

	/**
	 * Writes the indented document and flushes the writer, which stays open.
	 * @throws IllegalStateException when the document cannot be written
	 */
	public void toFile(Writer writer) {
		try {
			write(writer);
		} catch (TransformerException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void write(Writer writer) throws TransformerException, IOException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		writer.flush();
	}

	@Override
	public String toString() {
		StringWriter writer = new StringWriter();
		try {
			write(writer);
		} catch (TransformerException | IOException e) {
			Logger.loggit(e);
		}
		return writer.toString();
	}

	/**
	 * Sets the error level and message, unless an error level other than 0 is already set.
	 */
	public void setStatus(int errorLevel, String errorMessage) {
		if (getErrorLevel() != 0) {
			return;
		}
		root.setAttribute(XMLConstants.ERRORLEVEL, Integer.toString(errorLevel));
		if (errorMessage != null) {
			root.setAttribute(XMLConstants.MSG, errorMessage);
		}
	}

	public int getErrorLevel() {
		return getInt(XMLConstants.ERRORLEVEL, root);
	}

	public String getErrorMessage() {
		return root.hasAttribute(XMLConstants.MSG) ? root.getAttribute(XMLConstants.MSG) : null;
	}

	/**
	 * The time attribute as a Calendar, null when it does not parse.
	 */
	public Calendar getTimeStamp() {
		return (Calendar) Attribute.getValue(XMLConstants.TIMESTAMP, root);
	}

	public String getSession() {
		return root.getAttribute(XMLConstants.SESSION);
	}

	/**
	 * Creates an element of the document without appending it.
	 */
	public Element createElement(String name) {
		return document.createElement(name);
	}

	public void SetSession(String session) {
		root.setAttribute(XMLConstants.SESSION, session);
	}

	/**
	 * The first element of that name at or below the node, in document order, or null.
	 */
	public Node getTag(Node node, String name) {
		if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
			return node;
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			Node found = getTag(child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The tag name of the command element, null when there is none.
	 */
	public String getCommandName() {
		return command == null ? null : command.getTagName();
	}

	public Element getCommand() {
		return command;
	}

	public String getServiceName() {
		return service.getAttribute(XMLConstants.NAME);
	}

	public Element getService() {
		return service;
	}

	public Element getRoot() {
		return root;
	}

	/**
	 * Replaces the command element, and its content, with a new empty one of that name.
	 */
	public Element setCommand(String commandName) {
		Element element = document.createElement(commandName);
		if (command == null) {
			service.appendChild(element);
		} else {
			service.replaceChild(element, command);
		}
		command = element;
		return element;
	}

	/**
	 * The attribute's value as an int through {@link Attribute#getValue(String, Element)}, so hex
	 * attributes read as hex and the others as decimal; 0 when it is missing or not a number.
	 */
	public static Integer getInt(String name, Element element) {
		Object value = Attribute.getValue(name, element);
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		try {
			return Integer.valueOf(String.valueOf(value));
		} catch (NumberFormatException e) {
			return Integer.valueOf(0);
		}
	}
}
