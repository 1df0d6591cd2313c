package com.ca.intertest.tools;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;

/**
 * Takes the request XML and the listing, verbs, labels and variables
 * streams and builds a zipfile with the parsed listing and a modified 
 * xml file.
 */
public class BuildListing {

	static final String cacopyright = "Copyright (c) 2017 CA"; //$NON-NLS-1$

	/**
	 * The input streams to be parsed.
	 */
	private InputStream listing, verbs, labels, variables;

	/**
	 * The zipfile to be returned to the caller.
	 */
	private File zipfile;

	/**
	 * The return code of the build.
	 */
	private int errorLevel = 0;

	/**
	 * The error text to use to describe the error. Empty if no problem occurred.
	 */
	private String errorText = ""; //$NON-NLS-1$

	/*
	 * Holds the fixed length of the record
	 */
	private int fixedLength = 0;

	/**
	 * The source XML to be parsed and updated
	 */
	private XMLFile source;

	private static final int zipMethod = ZipOutputStream.STORED;

	/**
	 * Instantiates a new builds the listing.
	 * This is the constructor to invoke to build a zip file
	 * 
	 * @param request the request
	 * @param listing the listing
	 * @param verbs the verbs
	 * @param labels the labels
	 * @param variables the variables
	 */
	public BuildListing(XMLFile request,
			InputStream listing, InputStream verbs,
			InputStream labels, InputStream variables) {
		this.source = request;
		this.listing = listing;
		this.verbs = verbs;
		this.labels = labels;
		this.variables = variables;
	}

	/**
	 * Builds the xml and zipfile 
	 * @return the result of the build operation.
	 * @throws Exception
	 */
	public int build() throws Exception {
		IParseSource parser;

		// determine information about this program
		Element member = source.getFirstMember();

		// Determine the language:
		String value = member.getAttribute("gt_m_lang"); //$NON-NLS-1$
		// The attribute is hex: "10" selects ASM, "20" COBOL, "80" PLI. A missing attribute reads
		// as "" and fails parseInt.
		int language = Integer.parseInt(value, 16);
		switch(language) {
		case 16:
			parser = new parseASM(source, member);
			break;
		case 32:
			parser = new parseCOBOL(source, member);
			break;
		case 128:
			parser = new parsePLI(source, member);
			break;
		default:
			throw new ITException("Unknown language"); //$NON-NLS-1$
		}
		parser.setVersion(1);

		// Create file and sender
		zipfile = File.createTempFile("CAIT", ".zip");//$NON-NLS-1$ //$NON-NLS-2$
		// The file is removed at JVM exit, so callers must use it before then.
		zipfile.deleteOnExit();
		FileOutputStream dest = new FileOutputStream(zipfile);
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
		out.setMethod(zipMethod);
		out = new ZipOutputStream(new BufferedOutputStream(dest));
		String userid = System.getenv("USERNAME"); //$NON-NLS-1$
		// If USERNAME is unset, the comment reads just "Created By:".
		userid = userid == null ? "" : userid.toUpperCase(); //$NON-NLS-1$
		out.setComment("Created By:" + userid); //$NON-NLS-1$

		int records = source.getRecordCount(source.getFirstMember());
		// Zip entries are written one at a time, so the listing entry must be closed before
		// metadata is added.
		out.putNextEntry(new ZipEntry("listing")); //$NON-NLS-1$

		InputStreamReader reader = new InputStreamReader(listing);
		// A fixedLength of 0 means the records are not fixed length. It must be set before
		// build().
		parser.parseListing(records, reader, out, fixedLength);
		out.closeEntry();

		// The input streams are read but not closed here.
		reader = new InputStreamReader(variables);
		parser.parseVariables(reader);

		reader = new InputStreamReader(labels);
		parser.parseLabels(reader);

		parser.parseVerbs(verbs);

		// Mark the member as processed
		member.setAttribute("com.ca.intertest", "true"); //$NON-NLS-1$ //$NON-NLS-2$

		// And finally
		parser.populateXML();

		out.putNextEntry(new ZipEntry("metadata")); //$NON-NLS-1$
		source.toFile(new BufferedWriter(new OutputStreamWriter(out)));
		out.closeEntry();
		out.close();
		dest.close();
		// Failures surface as exceptions. Reaching here always returns 0.
		return 0;
	}

	/**
	 * Gets the zipfile to be returned
	 * @return the zipfile
	 */
	public File getZipfile() {
		return zipfile;
	}

	/**
	 * Gets the error level.
	 * 0 -- completed successfully
	 * 
	 * @return the error level 
	 */
	public int getErrorLevel() {
		return errorLevel;
	}

	/**
	 * Gets the error text to be returned.If no 
	 * error encountered, this will be empty.
	 * 
	 * @return the error text 
	 */
	public String getErrorText() {
		return errorText;
	}

	/**
	 * Gets the fixed length of the listing records.
	 * If this record length is fixed, it will be reported 
	 * via this method.  Otherwise, this will return zero.
	 *
	 * @return the fixed length of the records
	 */
	public int getFixedLength() {
		return fixedLength;
	}
	
	/**
	 * Sets the fixed length of the listing records -- this must
	 * be known prior to running the build function.
	 *
	 * @param fixedLength the fixed length of the records.
	 */
	public void setFixedLength(int fixedLength) {
		this.fixedLength = fixedLength;
	}
}
