package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds to the 20-byte base record a 2-byte length and then "key=value;key=value" text in IBM1047.
 */
public class MemberInfoExtended extends MemberInfo {
  static final String cacopyright = "Copyright (c) 2017 Example Corp";

  private HashMap<String, String>attributes = new HashMap<String, String>();

  /**
   * Creates an empty extended member info.
   */
  public MemberInfoExtended() {

    super();
  }

  /**
   * Create from base class.
   * @param newmember the MemberInfo object to clone
   */
  public MemberInfoExtended(MemberInfo newmember) {

    // Attributes start empty. The member name is copied trimmed, and the version is re-sized to 4
    // bytes.
    setDate(newmember.getDate());
    setLangFlag(newmember.getLangFlag());
    setMember(newmember.getMember());
    setTime(newmember.getTime());
    setVersion(newmember.getVersion());
  }

  /**
   * Create extended attributes from buffer.
   * @param buffer
   */
  public MemberInfoExtended(ByteBuffer buffer) {

    super(buffer);

    // The base constructor has already taken 20 bytes. If nothing is left, there is no attribute
    // block.
    if (buffer.remaining() == 0) {
      return;
    }

    // The length is unsigned 16-bit, 0 to 65535.
    int attrsize = Numbers.getUShort(buffer.getShort());
    byte[] buff = new byte[attrsize];
    buffer.get(buff);
    try {
      final String attrstring = new String(buff, "IBM1047");
      // Runs of ';' count as one separator. Items without exactly one '=', such as "A=1=2", are
      // dropped.
      final String[] attrlist = attrstring.split("[;]+");
      for (String item : attrlist) {
        final String[] attr = item.split("=");
        if (attr.length == 2) {
          setAttribute(attr[0], attr[1]);
        }
      }
    }
    catch (UnsupportedEncodingException e) {
      Logger.loggit(e);
    }
  }

  /**
   * Create extended attributes from hashmap.
   * @param attributes
   */
  public MemberInfoExtended(HashMap<String, String> attributes) {

    super(attributes);
    // The given map itself is kept, so later changes made through either reference are seen by
    // both.
    setAttributes(attributes);
  }

  /**
   * @return the attributes
   */
  public HashMap<String, String> getAttributes() {
    return attributes;
  }

  /**
   * Sets the value for the given attribute key
   * @param key the key for this value.
   * @param value the value.
   */
  public void setAttribute(String key, String value) {
    // Keys and values are trimmed, and a null key or value throws.
    attributes.put(key.trim(), value.trim());
  }

  /**
   * Get the attribute for the given key.
   * @param key The key to get.
   * @return The value for that key.
   */
  public String getAttribute(String key) {
    return attributes.get(key);
  }

  /**
   * Sets the attributes for extended MemberInfo  
   * @param attributes HashMap<String, String>
   */
  public void setAttributes(HashMap<String, String> attributes) {
    this.attributes = attributes;
  }

  @Override
  public int getSize() {

    // Each entry counts as key + '=' + value + ';' with the last ';' dropped, plus 20 + 2. For
    // {A=1, BB=22}: 4 + 6 - 1 = 9, total 31. IBM1047 is single-byte, so chars equal bytes.
    int size = 0;

    for (Map.Entry<String, String> item : attributes.entrySet()) {
      size += item.getKey().length() + 1;
      size += item.getValue().length() + 1;
    }

    if (size > 0) {
      size--; // remove the trailing semi-colon
    }

    size += super.getSize() + 2;
    return size;
  }

  @Override
  public ByteBuffer getBuffer() {

    ByteBuffer buffer = super.getBuffer();

    /*
     * Append attributes to the end of the buffer
     */
    StringBuilder str = new StringBuilder(attributes.size() * 15);

    if (attributes.size() > 0) {
      for (Map.Entry<String, String> item : attributes.entrySet()) {
        str.append(item.getKey());
        str.append('=');
        str.append(item.getValue());
        str.append(';');
      }
      str.setLength(str.length() - 1); // remove the trailing semi-colon
    }

    // The super buffer sits at position 0, so put copies all 20 bytes.
    ByteBuffer newbuffer = ByteBuffer.allocate(buffer.capacity() + 2 + str.length());

    newbuffer.put(buffer);

    // The length is written even when it is zero, so the receiver always finds the 2-byte field.
    newbuffer.putShort((short) str.length());
    if (attributes.size() > 0) {
      try {
        newbuffer.put(str.toString().getBytes("IBM1047"));
      }
      catch (UnsupportedEncodingException e) {
        Logger.loggit(e);
      }
    }
    return (ByteBuffer) newbuffer.position(0);

  }

  @Override
  public String toString() {

    if (member == null) {
      return super.toString();
    }
    if (attributes.size() > 0) {
      return String.format("%s:%s", member, attributes.toString());
    }
    else {
      return member;
    }
  }

}
