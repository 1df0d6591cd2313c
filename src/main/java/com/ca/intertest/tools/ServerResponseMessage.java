/*
 * Same layout as the server request, but sent under the server response message ID.
 */
package com.ca.intertest.tools;

public class ServerResponseMessage extends ServerRequestMessage {
	final static String cacopyright = "Copyright (c) 2017 Example Vendor";

	@Override
	protected short _defaultID() {
		return CVMO_SERVER_RESP;
	}

}
