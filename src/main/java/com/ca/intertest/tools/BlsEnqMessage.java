package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * This Class represent the valued format of the BLS enqueue message.
 * The message body is 128 bytes, space filled, with the following structure.
 * <br><pre>
 * Field           Description
 * ------------------------------------------------
 * Enqueue ID      3 characters, BLS if this is from BLS
 * Space           x'40'
 * Sending host    Name and IP address, separated by '/'
 * Space           x'40'
 * Sysplex port    Sysplex port number
 * Space           x'40'
 * Port            BLS port number
 * Space           x'40', then space filled to the end
 * </pre>
 */

public class BlsEnqMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** BLS server port number on host. */
	private String port = "";
	/** The BLS port in use within the sysplex. */
	private String sysplexPort = "";
	/** Name and IPaddress of host, in format name/address */
	private String localHost = "";
	/** Task id */
	private String enqId = "BLS";
	/** Collation field for message contents. */
	private String blsEntry = "";

	/**
	 * Creates an empty BLS ENQ message.  The message body may subsequently be populated using the getter and setter
	 * methods.
	 */
	public BlsEnqMessage() {
		super(false);
	}

	/**
	 * Gets detault ID for this message type
	 * @return the ID
	 */
	@Override
	protected short _defaultID() {
		return CVMI_BLS_ENQ;
	}

	/**
	 * Builds the message body from the accessible attributes of this class.
	 * @throws Exception
	 */
	@Override
	protected void buildMessage() throws Exception {

		//blsEntry is formed in the correct order, ready for transmission.
		this.blsEntry = this.enqId + " " + this.localHost
		                + " " + this.sysplexPort + " " + this.port + " ";

		// The fields are joined with single spaces and space-filled to 128 bytes. No field value
		// may contain a space, because _extractMessage splits the body on spaces.
		this.buffer.put(HexUtil.spaceFill(this.blsEntry, 128).getBytes("IBM1047"));

	}

	/**
	 * Extracts this message from the buffer provided.  The components of the received message can be retrieved using the 
	 * getter methods.
	 * @param newbuffer the buffer containing the message body.  Buffer position should be set to the first 
	 * byte of the body.
	 * @throws Exception
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {

		// The message body length will always be 128 bytes. Regardless of message content.
		//
		byte[] bytes = new byte[128];
		// A fixed 128 bytes are read regardless of content. Because IBM1047 is single-byte,
		// blsEntry has exactly 128 characters.
		this.buffer.get(bytes);
		this.blsEntry = new String(bytes, "IBM1047");
		//Extract Enqueue Id
		this.enqId = this.blsEntry.substring(0, 3);

		//Extract Local Host, based from the return index of the following space character.
		int index1 = this.blsEntry.indexOf(" ", 4);
		// Position 3 is the space after the 3-character ID, so the host starts at index 4. For
		// example, "BLS SYSA/ADDR 1234 5678 " gives localHost "SYSA/ADDR", sysplexPort "1234" and
		// port "5678". If no space is found, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		this.localHost = this.blsEntry.substring(4, index1);

		//Extract Sysplex Port, based from the return index of the following space character.
		int index2 = this.blsEntry.indexOf(" ", index1 + 1);
		this.sysplexPort = this.blsEntry.substring(index1 + 1, index2);

		//Extract Port Id, based from the return index of the following space character.
		index1 = this.blsEntry.indexOf(" ", index2 + 1);
		// The space after the port, which buildMessage always adds, is what ends this field.
		this.port = this.blsEntry.substring(index2 + 1, index1);

	}

	/**
	 * Format this message body as a String
	 * @return String
	 */
	@Override
	protected String _toString() {
		return null;
	}

	/**
	 * Gets the expected message body size of this message type
	 * @return the size in bytes
	 */
	@Override
	protected int _getMessageSize() {
		return 500;
	}

	/**
	 * Gets the three character string of the enq ID.
	 * @return enqID
	 */
	public String getEnqId() {
		return this.enqId;
	}

	/**
	 * Sets the enqId to the value passed in.
	 * @param enqId the three character string to use as the new enqId
	 */
	public void setEnqId(String enqId) {
		if ( enqId == null) {
			// Null becomes three spaces, so the 3-character ID field keeps its width on the wire.
			this.enqId = "   ";
		} else {
			this.enqId = enqId;
		}
	}

	/**
	 * Get the sysplex port.
	 * @return sysplexPort
	 */
	public String getSysplexPort() {
		return this.sysplexPort;
	}

	/**
	 * Set the sysplex port number to that specified.
	 * @param portNum the sysplex port number to use
	 */
	public void setSysplexPort(String portNum) {
		this.sysplexPort = portNum;
	}

	/**
	 * Get the port value.
	 * @return port
	 */
	public String getPort() {
		return this.port;
	}

	/**
	 * Set the port value.
	 * @param portNum The port value to be used.
	 */
	public void setPort(String portNum) {
		this.port = portNum;
	}

	/**
	 * Get the the Host name and IP address, used to find local host.
	 * @return The value of localHost.
	 */
	public String getLocalHost() {
		return this.localHost;
	}

	/**
	 * Set the local host value, used to find the local host.
	 * @param host The hostname string to be used to find the local host.
	 */
	public void setLocalHost(String host) {
		this.localHost = host;
	}

	/**
	 * Get the Host name.
	 * @return The value of the Host name component of localHost.
	 */
	public String getIpName() {
		int index1 = this.localHost.indexOf("/");
		// If localHost has no '/', as when it is still empty, the whole string is the name.
		return index1 < 0 ? this.localHost : this.localHost.substring(0, index1);
	}

	/**
	 * Set the host name portion of the host name and IP address string used to find the 
	 * local host in a given sysplex. If the name is more than 8 characters long then it 
	 * is truncated.
	 * @param name The host name  value, used to find the local host.
	 */
	public void setIpName(String name) {
		if (name.length() > 8) {
			name = name.substring(0, 8);
		}
		// The current IP part is kept. If localHost has no '/', getIpAddress returns the whole
		// string.
		String ipAddress = this.getIpAddress();
		this.localHost = name + "/" + ipAddress;
	}

	/**
	 * Get the IP address.
	 * @return The IP address component of localHost.
	 */
	public String getIpAddress() {
		int index1 = this.localHost.indexOf("/");
		return this.localHost.substring(index1 + 1);
	}

	/**
	 * Set the IP address portion of localHost, used to find the local host.
	 * @param ip The IP address  value, used to find the local host.
	 */
	public void setIpAddress(String ip) {
		// The current name part is kept; it is empty until a name is set.
		this.localHost = this.getIpName() + "/" + ip;
	}
}
