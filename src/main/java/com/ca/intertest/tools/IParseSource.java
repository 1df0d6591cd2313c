package com.ca.intertest.tools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;

/**
 * parser to get a correct view of the code
 */
public interface IParseSource {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	/**
	 * The abstract modifier here and below changes nothing, because bodiless interface methods are
	 * already abstract.
	 */
	public abstract void parseListing(int records, InputStreamReader listing, ZipOutputStream zipwriter, int fixedLength);

	/**
	 * parse the variables out of the listing
	 * 
	 * @param listing
	 */
	public abstract void parseVariables(InputStreamReader listing);
	/**
	 * get the labels out of the listing
	 * 
	 * @param listing
	 */
	public abstract void parseLabels(InputStreamReader listing);
	/**
	 * determine what verbs are in the code
	 * @param verbsfile
	 */
	public abstract void parseVerbs(InputStream verbsfile);

	/**
	 * construct the XML document (does all the work)
	 */
	public abstract void populateXML();

	public abstract void dispose();

	public abstract Element getMember();

	/**
	 * Version getter and setter form a pair; nothing in the interface restricts the range.
	 */
	public abstract int getVersion();

	public abstract void setVersion(int version);

	/**
	 * Declared as HashMap rather than Map, so every implementation must return that concrete type.
	 */
	public abstract HashMap<Integer, Integer> getStatementXref();
}
