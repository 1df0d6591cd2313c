package com.ca.intertest.tools;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

/**
 * Monitor option request, type 0x30. The subtype chooses the SETSPC option, 1 to 19.
 */
public class MonitorOptionsMessage extends DebugMessage {
  static final String   cacopyright = "Copyright (c) 2017 Example Corp";

  private static final String FORMAT_1   = "%1$s %2$s";

  private static final String FORMAT_2   = "%1$s %2$s::%3$s";

  protected String      parameter1  = "";

  protected String      parameter2  = "";

  private final static String EMPTY = "";

  /** 
   * The size of the available area in the buffer, used for
   * spacefilling. 
   */
  protected final static int AVAILABLE = 19;

  /**
   * The On option byte: 0x00 when enabled, 0x01 when disabled.
   */
  protected byte        enabled     = 0;

  /** SETPC On (Subtype) */
  public static final byte  SETPC_ON        = 0;

  /** SETPC Off (Subtype) */
  public static final byte  SETPC_OFF       = 1;

  /** SETSPC BYP */
  public static final short SETSPC_BYP      = 1;

  /** SETSPC CSA */
  public static final short SETSPC_CSA      = 2;

  /** SETSPC CWA */
  public static final short SETSPC_CWA      = 3;

  /** SETSPC LETADDR */
  public static final short SETSPC_LETADDR  = 4;

  /** SETSPC LETPROG */
  public static final short SETSPC_LETPROG  = 5;

  /** SETSPC PRO */
  public static final short SETSPC_PRO      = 6;

  /** SETSPC TON */
  public static final short SETSPC_TON      = 7;

  /** SETSPC RPC */
  public static final short SETSPC_RPC      = 8;

  /** SETSPC RFC */
  public static final short SETSPC_RFC      = 9;

  /** SETSPC RTD */
  public static final short SETSPC_RTD      = 10;

  /** SETSPC RTS */
  public static final short SETSPC_RTS      = 11;

  /** SETSPC NUP */
  public static final short SETSPC_NUP      = 12;

  /** SETSPC RENT */
  public static final short SETSPC_RENT     = 13;

  /** SETSPC FOL */
  public static final short SETSPC_FOL      = 14;

  /** SETSPC MUS */
  public static final short SETSPC_MUS      = 15;

  /** SETSPC MXS */
  public static final short SETSPC_MXS      = 16;

  /** SETSPC MXR */
  public static final short SETSPC_MXR      = 17;

  /** SETSPC USH */
  public static final short SETSPC_USH      = 18;

  /** SETSPC ICT */
  public static final short SETSPC_ICT      = 19;

  /** String representations of names */
  public static final String [] names = {
    "Unknown Command", "BYP", "CSA", "CWA", "LETADDR",
    "LETPROG", "PRO", "TON", "RPC", "RFC", "RTD", "RTS",
    "NUP", "RENT", "FOL", "MUS", "MXS", "MXR", "USH",
    "ICT"
  };

  /** Program filetype */
  public static final byte  SETSPC_PROG       = (byte)0x00;

  /** Terminal filetype */
  public static final byte  SETSPC_TERM       = (byte)0x40;

  /** Transaction filetype */
  public static final byte  SETSPC_TRAN       = (byte)0x20;

  /**
   * Default No-Argument constructor.
   */
  public MonitorOptionsMessage() {

    this(true);
  }

  protected MonitorOptionsMessage(boolean useloadmodule) {

    super(useloadmodule);
  }

  @Override
  protected short _defaultID() {

    return CVMI_SETSPC;
  }

  @Override
  protected void _extractMessage(ByteBuffer newbuffer) throws Exception {

    throw new ITException("Extract Monitor Option not implimented yet");
  }

  @Override
  protected int _getMessageSize() {

    return 200;
  }

  @Override
  public void setSubmessageID(short subid) throws ITException {

    // Only the SETSPC values 1 to 19 are accepted. 0 and anything else throw.
    switch (subid) {
      case SETSPC_BYP:
      case SETSPC_CSA:
      case SETSPC_CWA:
      case SETSPC_LETADDR:
      case SETSPC_PRO:
      case SETSPC_LETPROG:
      case SETSPC_TON:
      case SETSPC_RPC:
      case SETSPC_RFC:
      case SETSPC_RTD:
      case SETSPC_RTS:
      case SETSPC_FOL:
      case SETSPC_NUP:
      case SETSPC_RENT:
      case SETSPC_MUS:
      case SETSPC_MXS:
      case SETSPC_MXR:
      case SETSPC_USH:
      case SETSPC_ICT:
        super.setSubmessageID(subid);
        break;
      default:
        throw new ITException("Invalid Monitor Option");

    }
  }

  @Override
  protected String _toString() {

    /*
     * Map SubMessageID to SetSPC mnemonic.
     */

    String name;
    try {
      // names is indexed by the SETSPC value. An index out of range throws and falls back to
      // "Unknown Command".
      name = (String) Array.get(names, submessageID);
    }
    catch (Exception e) {
      name = names[0];
    }

    // Format our string.

    String str = EMPTY;
    // The second parameter is shown after "::" only when it is non-empty. FORMAT_1 ignores the
    // third argument.
    if (parameter2 != null && parameter2.length() != 0) {
      str = String.format(FORMAT_2, name, parameter1, parameter2);
    }
    else {
      str = String.format(FORMAT_1, name, parameter1, parameter2);
    }
    return str;
  }

  @Override
  protected void buildMessage() throws Exception {

    int parm1length = 0;
    int parm2length = 0;

    /*
     * In general, the parameters are padded according to the lengths of their debug tool
     * mnemonics (8 bytes). However, there are obvious exceptions.
     */

    switch (filetype) {
      // The first byte is the filetype: 0x40 terminal, 0x20 transaction, 0x00 program.
      case TERMID:
        buffer.put(SETSPC_TERM);
        break;
      case TRANID:
        buffer.put(SETSPC_TRAN);
        break;
      default:
        buffer.put(SETSPC_PROG);
        break;
    }
    buffer.put(putProgram());
    buffer.put(enabled);
    buffer.put(putAvailable(AVAILABLE));
    // Seven zero bytes follow the available area, before the parameters.
    buffer.put(new byte[7]);

    // Field widths per option. A width of 0 leaves that parameter out of the message entirely. For
    // example, CSA sends 4 + 3 bytes, ICT sends 7 + 0, and USH, NUP and RENT send neither.
    switch (getSubmessageID()) {
      case SETSPC_BYP:
        parm1length = 8;
        parm2length = 8;
        break;
      case SETSPC_LETADDR:
      case SETSPC_PRO:
        parm1length = 8;
        parm2length = 5;
        break;
      case SETSPC_ICT:
      case SETSPC_MXR:
      case SETSPC_MXS:
        parm1length = 7;
        break;
      case SETSPC_CSA:
      case SETSPC_CWA:
        parm1length = 4;
        parm2length = 3;
        break;
      case SETSPC_RPC:
      case SETSPC_RFC:
        parm1length = 8;
        parm2length = 8;
        break;
      case SETSPC_RTD:
        parm1length = 4;
        parm2length = 4;
        break;
      case SETSPC_RTS:
        parm1length = 36;
        parm2length = 36;
        break;
      case SETSPC_LETPROG:
      case SETSPC_TON:
      case SETSPC_FOL:
        parm1length = 8;
        // throw away parm2
        break;
      case SETSPC_MUS:
        parm1length = 5;
        break;
      default:
        // throw away parm1 && parm2
    }

    if (parm1length > 0) {
      // Padded by HexUtil.spaceFill to the width above, then encoded as IBM1047.
      buffer.put(HexUtil.spaceFill(parameter1, parm1length).getBytes("IBM1047"));
    }

    if (parm2length > 0) {
      buffer.put(HexUtil.spaceFill(parameter2, parm2length).getBytes("IBM1047"));
    }
  }

  /**
   * @return the parameter1
   */
  public String getParameter1() {

    return parameter1;
  }

  /**
   * @param parameter1 the parameter1 to set
   */
  public void setParameter1(String parameter1) {

    this.parameter1 = parameter1;
  }

  /**
   * @return the parameter2
   */
  public String getParameter2() {

    return parameter2;
  }

  /**
   * @param parameter2 the parameter2 to set
   */
  public void setParameter2(String parameter2) {

    this.parameter2 = parameter2;
  }

  /**
   * @return the enabled
   */
  public boolean isEnabled() {

    // Inverted byte: 0x00 means enabled and 0x01 means disabled.
    return enabled == 0;
  }

  /**
   * @param enabled the enabled to set
   */
  public void setEnabled(boolean enabled) {

    this.enabled = enabled ? (byte)0x00 : (byte)0x01;
  }

  /**
   * @return boolean true if this is a submessage that looks like NAME OFFSET
   */
  public boolean hasOID() {

    // FOL has an offset unless parameter1 is "ON" in any case. The listed options never have one,
    // and all others do.
    switch (submessageID) {
      case SETSPC_FOL:
        return !"ON".equalsIgnoreCase(parameter1);
      case SETSPC_MUS:
      case SETSPC_USH:
      case SETSPC_MXR:
      case SETSPC_MXS:
      case SETSPC_ICT:
      case SETSPC_NUP:
      case SETSPC_RENT:
      case SETSPC_TON:
        return false;
      default:
        return true;
    }
  }
}
