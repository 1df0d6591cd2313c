/*
 * Requests a list of composite programs under message ID CVMO_COMPOSITE_LIST, passing any program
 * name to the parent constructor.
 */
package com.ca.intertest.tools;

/**
 * Request a list of composite programs
 */
public class CompositeListMessage extends GetCompositeMessage {
	final static String cacopyright = "Copyright (c) 2017 CA";

	public CompositeListMessage(String programName) {
		super(programName);
	}

	public CompositeListMessage() { }
	
    @Override
    protected short _defaultID() {
        return CVMO_COMPOSITE_LIST;
    }
    
    @Override
    public void setSubmessageID(short submessageID) throws ITException {
        // Only submessage 0 is accepted; any other value throws.
        if (submessageID == 0) {
            super.setSubmessageID(submessageID);
        } else {
            throw new ITException(String.format("Invalid Message type for %s", this.getClass().getSimpleName()));
        }
    }

}
