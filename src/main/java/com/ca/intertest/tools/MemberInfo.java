package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * This class handles member information data for load module debugging.
 * 
 */

public class MemberInfo {
  static final String cacopyright = "Copyright (c) 2017 Example Corp";

  private static final byte[] ALL_ZERO = { 0, 0, 0, 0 };

  /** Language flags */
  public static final int   COBOL   = 0x20;
  /** Language flags */
  public static final int   ASM     = 0x10;
  /** Language flags */
  public static final int   PL1     = 0x80;
  /** Language flags */
  public static final int   GT_M_XA  = 0x40;

  /** Language flags */
  public static final int   GT_M_DON = 0;
  /** Language flags */
  public static final int   GT_M_UPD = 1;
  /** Language flags */
  public static final int   GT_M_PUR = 2;
  /** Language flags */
  public static final int   GT_M_LNK = 4;
  /** Language flags */
  public static final int   GT_M_254 = 8;

  /**
   * Record size: 8 name + 1 flag + 4 version + 3 date + 4 time = 20 bytes, the same layout that
   * getBuffer writes and the ByteBuffer constructor reads.
   */
  private static final int BUFFER_SIZE = 20;

  /** The member name */
  protected String  member  = null;

  /** The time stamp */
  protected int     time    = 0;

  /** The date stamp */
  protected int     date    = 0;

  /** The language flag */
  protected byte    langFlag   = 0;

  /** The version number */
  protected byte[]  version = ALL_ZERO;

  /**
   * Creates an empty member info.
   */
  public MemberInfo() {

  }

  /**
   * Initialize the object with a buffer from inspector.
   * @param buffer A ByteBuffer with the data
   */
  public MemberInfo(ByteBuffer buffer) {

    // A null buffer leaves every field at its default.
    if (buffer != null) {

      // Any failure stops reading at that point. Fields already read keep their values and the
      // rest stay at their defaults.
      try {
        byte[] buf = new byte[8];
        buffer.get(buf);
        // The name is 8 bytes in code page IBM1047, with trailing blanks trimmed.
        member = HexUtil.rightTrim(new String(buf, "IBM1047"));

        langFlag = buffer.get();

        version = new byte[ALL_ZERO.length];
        buffer.get(version);

        buf = new byte[3];
        buffer.get(buf);
        // A zero final byte is taken as no date and leaves date at 0.
        if (buf[2] != 0) {
          date = Numbers.unpack(buf).intValue();
        }
        buf = new byte[4];
        buffer.get(buf);
        // A zero final byte is taken as no time and leaves time at 0.
        if (buf[3] != 0) {
          time = Numbers.unpack(buf).intValue();
        }
      }
      catch (Exception e) {
        // Skip this one and continue.
      }
    }
  }

  /**
   * Initialize the object with attributes.
   * @param attributes A HashMap with the member attributes
   */
  public MemberInfo(HashMap<String, String> attributes) {

    // A value that does not parse is logged, and its field keeps 0.
    String value = attributes.get("gt_m_tim");
    if (value != null) {
      try {
        time = Integer.parseInt(value);
      }
      catch (NumberFormatException e) {
        Logger.loggit(e);
      }

    }

    value = attributes.get("gt_m_jul");
    if (value != null) {
      try {
        date = Integer.parseInt(value);
      }
      catch (NumberFormatException e) {
        Logger.loggit(e);
      }

    }

    value = attributes.get("gt_m_lang");
    if (value != null) {
      try {
        // The flag is parsed as hex, so "20" gives 0x20 (COBOL). The cast keeps only the low 8
        // bits.
        langFlag = (byte) Integer.parseInt(value, 16);
      }
      catch (NumberFormatException e) {
        Logger.loggit(e);
      }

    }
    // An explicit "version" entry wins. Otherwise the key is chosen by language.
    value = attributes.get("version");
    if (value != null) {
      setVersion(value.getBytes());
    }
    else {
      value = null;
      // Mask 0xB0 = PL1 0x80 | COBOL 0x20 | ASM 0x10 drops XA and the low mode bits. If more than
      // one language bit is set, no case matches and version stays the default.
      switch (langFlag & 0xB0) {

        case COBOL:
          value = attributes.get("gt_m_cty");
          break;
        case ASM:
          value = attributes.get("gt_m_avr");
          break;
        case PL1:
          value = attributes.get("gt_m_avr");
          break;
        default:
          break;
      }
      if (value != null) {
        setVersion(value.getBytes());
      }
    }

  }

  /**
   * @return the date
   */
  public int getDate() {

    return date;
  }

  /**
   * @param date the date to set
   */
  public void setDate(int date) {

    this.date = date;
  }

  /**
   * @return the langFlag
   */
  public byte getLangFlag() {

    return langFlag;
  }

  /**
   * @param lang the language flag to set
   */
  public void setLangFlag(byte lang) {

    this.langFlag = lang;
  }

  /**
   * @return the member
   */
  public String getMember() {

    return HexUtil.rightTrim(member);
  }

  /**
   * @param member the member to set
   */
  public void setMember(String member) {

    this.member = member;
  }

  /**
   * @return the time
   */
  public int getTime() {

    return time;
  }

  /**
   * @param time the time to set
   */
  public void setTime(int time) {

    this.time = time;
  }

  /**
   * @return the Version Number (4 bytes)
   */
  public byte[] getVersion() {

    return version;
  }

  /**
   * @param version the version to set
   */
  public void setVersion(byte[] version) {

    // Every version is sized to 4 bytes before it is stored, so getBuffer always writes 4 version
    // bytes.
    byte[] tmp = HexUtil.sizeBytes(version, 4);
    if (Arrays.equals(tmp, this.version) == false) {
      this.version = tmp;
    }
  }

  /**
   * Return a buffer for the caller to send to the host.
   * @return the generated bytebuffer
   */
  public ByteBuffer getBuffer() {

    ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

    /*
     * Set default version if null
     */

    if (version == null) {
      version = ALL_ZERO;
    }

    try {
      // Only the text after the first underscore is sent, so "A_PROG" sends "PROG" and "A_B_C"
      // sends "B".
      String[] items = member.split("_");
      if (items.length > 1) {
        buffer.put(HexUtil.spaceFill(items[1], 8).getBytes("IBM1047"));
      }
      else {
        buffer.put(HexUtil.spaceFill(items[0], 8).getBytes("IBM1047"));
      }
      buffer.put(langFlag);
      buffer.put(version);
      buffer.put(Numbers.pack(date, 3));
      buffer.put(Numbers.pack(time, 4));
    }
    catch (Exception e) {
      // Skip and see what happens!
    }

    // Position returns to 0 so the caller reads all 20 bytes. The cast covers runtimes where
    // position() returns Buffer.
    return (ByteBuffer) buffer.position(0);
  }

  /**
   * Return a string version of the langFlag
   * @return the useable string conversion.
   */
  public String getLang() {

    // Only the language bits are shown, so COBOL gives "20" and PL1 gives "80".
    return Integer.toHexString(langFlag & 0xB0);
  }

  /**
   * Tells whether the update flag is set in the language flag.
   * @return boolean - true if updatemode set
   */
  public boolean isUpdateMode() {

    return (langFlag & GT_M_UPD) == GT_M_UPD;
  }

  /**
   * Return the version as string.
   * @return String - Returns the version
   */
  public String getVersionString() {

    String result = null;

    switch (langFlag & 0xb0) {
      case PL1:
        // PL1 uses the first two bytes: 123 unpacks to "1.23", and 105 gives "1.5" because the
        // remainder is not zero-padded.
        if (Arrays.equals(version, ALL_ZERO)) {
          result = null;
        }
        else {
          byte[] ver = new byte[2];
          System.arraycopy(version, 0, ver, 0, 2);
          try {
            long number = Numbers.unpack(ver).longValue();
            result = Long.toString(number / 100) + "." + Long.toString(number % 100);
          }
          catch (Exception e) {
            Logger.loggit(e);
          }
        }
        break;
      case ASM:
        try {
          if (Arrays.equals(version, ALL_ZERO)) {
            result = null;
          }
          else {
            // For ASM all four bytes are read as IBM1047 text.
            result = new String(version, "IBM1047");
          }

        }
        catch (UnsupportedEncodingException e) {
          Logger.loggit(e);
        }
        break;
      case COBOL:
        // For COBOL the first byte is shown unsigned, so 0xC8 gives "200".
        result = Integer.toString(version[0] & 0xff);
        break;
      default:
    }
    return result;
  }

  /**
   * Return the XA flag
   * @return String - Returns XA flag
   */
  public String getXA() {

    return Integer.toHexString(langFlag & GT_M_XA);
  }

  /**
   * Return the timestamp for the member ( translated from Packed Decimal to number ).
   * @return Calendar
   */
  public Calendar getTimeStamp() {

    // A date of 0 means no stamp.
    if (date == 0) {
      return null;
    }

    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    // Get the date part

    int year = date / 1000;

    // Two-digit current year. In 2024, 24 becomes 2024, 99 becomes 1999 and 45 becomes 2045,
    // because 45 is not above 60.
    int thisyear = calendar.get(Calendar.YEAR) - 2000;
    /*
     * Now we have to guess the century. A year later than the current one and
     * above 60 is taken to be in the last century, otherwise it is in the
     * current century.
     */

    year = year + (year > thisyear ? year > 60 ? 1900 : 2000 : 2000);

    // The date is YYDDD, so 24032 gives year 24 and day 32 (1 February).
    int day = date % 1000;

    // Get the time part

    int hour = time / 10000;
    // The time is HHMMSS, so 134502 gives 13:45:02.
    int minute = (time % 10000) / 100;
    int sec = time % 100;

    // Now set the calendar

    calendar.clear();
    // The clear() above drops the current instant so only these fields count. Day of year fixes
    // both month and day.
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.DAY_OF_YEAR, day);
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, sec);
    calendar.set(Calendar.MILLISECOND, 0);

    return calendar;
  }

  /* 
   * This is the hashcode used by the tree.
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {

    // Uses the same fields as equals. langFlag and version are ignored, so two infos with the same
    // name, date and time are equal.
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + date;
    result = PRIME * result + ((member == null) ? 0 : member.hashCode());
    result = PRIME * result + time;
    return result;
  }

  /* 
   * This is the equals function for the above hashcode
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    MemberInfo other = (MemberInfo) obj;
    if (date != other.date) {
      return false;
    }
    if (member == null) {
      if (other.member != null) {
        return false;
      }
    }
    else if (!member.equals(other.member)) {
      return false;
    }
    if (time != other.time) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {

    if (member == null) {
      return super.toString();
    }
    else {
      return member;
    }
  }

  /**
   * @return The size in bytes.
   */
  public int getSize() {

    // The fixed record length, kept in step with BUFFER_SIZE.
    return BUFFER_SIZE;
  }
}
