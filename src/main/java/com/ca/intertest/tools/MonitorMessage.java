/*
 * Encodes and decodes requests that turn monitoring on or off, filling in the hooks DebugMessage
 * calls. The enabled flag and the inherited submessageID hold the same choice, so setEnabled,
 * setSubmessageID and buildMessage each bring them back in step. The body is the program field,
 * one file type byte and a fill area of AVAILABLE bytes, written and read in that order.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class MonitorMessage extends DebugMessage {
  static final String cacopyright = "Copyright (c) 2017 Example Corp";

  /** Subtype - Turn on monitoring */
  public static final short CVMI_MON_ON          =  0;
  /** Subtype - Turn off monitoring */
  public static final short CVMI_MON_OFF         =  1;
  /** Subtype - Suspend (not implemented) */
  public static final short CVMI_MON_SUSPEND     =  2;

  /** 
   * The size of the available area in the buffer, used for
   * spacefilling. 
   */
  protected static final int AVAILABLE = 19;

  protected boolean     enabled     = true;

  /**
   * Creates a Monitor Request
   */
  public MonitorMessage() {

    this(true);
  }

  /**
   * Creates a Monitor Request
   * @param useloadmodule Need a loadmodule before start
   */
  public MonitorMessage(boolean useloadmodule) {

    super(useloadmodule);
  }

  /**
   * @return the enabled state
   */
  public boolean isEnabled() {

    return enabled;
  }

  /**
   * @param enabled the enabled state to set
   */
  public void setEnabled(boolean enabled) {

    this.enabled = enabled;
    submessageID = enabled ? CVMI_MON_ON : CVMI_MON_OFF;
  }

  @Override
  public void setSubmessageID(short submessageID) throws ITException {

    // Only the on and off subtypes pass; suspend and any other value throw before the superclass
    // stores the ID, so neither field changes.
    switch (submessageID) {
      case CVMI_MON_ON:
        enabled = true;
        break;
      case CVMI_MON_OFF:
        enabled = false;
        break;
      default:
        throw new ITException("Invalid subtype for message");
    }
    super.setSubmessageID(submessageID);
  }

  @Override
  protected short _defaultID() {

    return CVMI_MON;
  }

  @Override
  protected void _extractMessage(ByteBuffer newbuffer) throws Exception {

    // Passing the current subtype back through the setter makes enabled match it and rejects any
    // other subtype.
    setSubmessageID(submessageID);
    getProgram(buffer);
    switch (buffer.get()) {
      case(CVMI_TRANID):
        filetype = FileType.TRANID;
        break;
      case(CVMI_TERMID):
        filetype = FileType.TERMID;
        break;
      // A file type byte other than the transaction or terminal code is read as a program.
      default:
        filetype = FileType.PROGID;
        break;
    }
    getAvailable(buffer, AVAILABLE);
  }

  @Override
  protected int _getMessageSize() {

    return 36;
  }

  @Override
  protected String _toString() {

    return String.format("%s %s %s", filetype.toString(), getProgram(), enabled ? "enabled" : "disabled");
  }

  @Override
  protected void buildMessage() throws Exception {

    // The subtype is taken again from enabled, so a subtype set without the setters never reaches
    // the buffer.
    if (enabled) {
      submessageID = CVMI_MON_ON;
    }
    else {
      submessageID = CVMI_MON_OFF;
    }
    buffer.put(putProgram());
    switch (filetype) {
      case TERMID:
        buffer.put(CVMI_TERMID);
        break;
      case TRANID:
        buffer.put(CVMI_TRANID);
        break;
      default:
        buffer.put(CVMI_PROGID);
        break;
    }
    buffer.put(putAvailable(AVAILABLE));
  }
}
