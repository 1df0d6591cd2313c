package com.ca.intertest.tools;

/**
 * File transfer command enum constants
 */
public enum Command {
	
	/**
	 * First command sent to Request 'client mode' between CSM XCM and visual client
	 * Should be received as 00 byte length message
	 * and followed by the sending of the servers xcm ESCM_ESQUIT
	 */
	getfile, 
	/**
	 * Second command sent to Request 'client mode' between CSM XCM and visual client.
	 * Sent after getfile. Should be received as 00 byte length message.
	 * Starts the actual transfer of data. 
	 */
	putfile, 
	/**
	 * Command sent from visual client to indicate that CSM XCM is in 'Passthrough Mode'
	 * Data can now be transfered in this mode.
	 * First sent after putfile command and receiving an ESCM_ESQSTART
	 * Last command sent in this mode to stop passthrough mode is ESCM_ESQUIT_ Same as getfile command
	 */
	passthru,
	/**
	 * Command sent from a 'server mode' StarXplorer client to request CSM XCM to return CICS transaction 
	 * names which can be used to start source. 
	 */
	cicstrans,
	/**
	 * Command sent from a 'client mode' StarXplorer client to request CSM XCM to validate the 
	 * specified CICS transaction ID or Symbolic name exist and can be used to start source
	 */
	cicscheck,
	/**
	 * Command sent from a 'server mode' StarXplorer client to request CSM XCM to do nothing.
	 * Used in reclaim client mode operations when an operation is cancelled by the user.
	 */
	noop
}
