/*
 * Represents a message of type CVMO_MOREMSGS that has no body: building and extracting do nothing,
 * its message size is zero and _toString returns null.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * This is for message type hex 13.
 * 
 */
public class MoreMessage extends DebugMessage {
  static final String cacopyright = "Copyright (c) 2017 Example Corp";

  @Override
  protected short _defaultID() {

    return CVMO_MOREMSGS;
  }

  @Override
  protected void buildMessage() throws Exception {

  }

  @Override
  protected void _extractMessage(ByteBuffer newbuffer) throws Exception {

  }

  @Override
  protected int _getMessageSize() {

    return 0;
  }

  @Override
  protected String _toString() {

    return null;
  }

}
