package com.ca.intertest.tools;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class SignonMessage extends DebugMessage {
    final static String cacopyright = "Copyright (c) 2017 Example Corp";

    public static final short OBFUSCATED = 0x0;
    public static final short ENCRYPTED = 0x1;
    public static final short CLEAR = 0x2;
    /**
     * Shared by all instances, and copied into each message when it is constructed, so a change
     * affects only messages created later.
     */
    protected static short defaultencryption = OBFUSCATED;

    /**
     * The sum of two 8-byte signed values lies between -2^64 and 2^64-2, so it always fits in 9
     * signed bytes.
     */
    private static final int OBFUSCATED_SIZE = 9;
    private static final int ENCRYPTED_SIZE = 16;

    protected String userid = "";
    protected String password = "";

    public SignonMessage() {
        submessageID = defaultencryption;
    }

    @Override
    protected short _defaultID() {
        return CVMI_SIGNON;
    }

    @Override
    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
        // The user id always takes the first 8 bytes of the body, whatever the mode.
        byte[] user = new byte[8];
        buffer.get(user);
        userid = HexUtil.rightTrim(new String(user, "IBM1047"));

        switch (getSubmessageID()) {
            case OBFUSCATED: {
                byte[] passwrd = new byte[OBFUSCATED_SIZE];
                buffer.get(passwrd);
                // buildMessage left-pads a short sum with zero bytes; dropping them gives back the
                // array BigInteger produced. For example, an 8-byte sum starting with 0x9A is
                // padded to 9 bytes with a leading 0, and read as 9 bytes it would turn positive.
                // If all 9 bytes are zero, i reaches 9, temp is empty, and new BigInteger throws
                // NumberFormatException.
                if (passwrd[0] == 0) {
                    int i;
                    for (i = 0; i < OBFUSCATED_SIZE && passwrd[i] == 0; i++)
                        ;
                    byte[] temp = new byte[OBFUSCATED_SIZE - i];
                    System.arraycopy(passwrd, i, temp, 0, temp.length);
                    passwrd = temp;
                }
                BigInteger clearpassword = new BigInteger(passwrd);
                // Subtracting the same signed integer made from the raw user id bytes undoes the
                // addition done in buildMessage.
                BigInteger userint = new BigInteger(user);
                clearpassword = clearpassword.subtract(userint);
                password = HexUtil.rightTrim(new String(clearpassword.toByteArray(), "IBM1047"));
                break;
            }
            case ENCRYPTED:
                throw new ITException("Encrypted password not implemented");
            case CLEAR:
                // The user array is reused as an 8-byte read buffer for the clear password,
                // because userid has already been decoded from it.
                buffer.get(user);
                password = HexUtil.rightTrim(new String(user, "IBM1047"));
                break;
            default:
                throw new ITException("Invalid encryption type");
        }
    }

    @Override
    protected int _getMessageSize() {
        // The size counts the 8-byte user id plus the password field for the current mode: 17, 24
        // or 16 bytes, and 0 for an unknown ID.
        switch (getSubmessageID()) {
            case SignonMessage.OBFUSCATED:
                return 8 + OBFUSCATED_SIZE;
            case SignonMessage.ENCRYPTED:
                return 8 + ENCRYPTED_SIZE;
            case SignonMessage.CLEAR:
                return 8 + 8;
            default:
                return 0;
        }
    }

    @Override
    protected void buildMessage() throws Exception {

        // These padded user id bytes are written first and then reused as the integer added to the
        // password.
        byte[] buff = HexUtil.spaceFill(getUserid(), 8).getBytes("IBM1047");
        buffer.put(buff);

        switch (submessageID) {
            case OBFUSCATED: {
                // The password is obfuscated by adding the user id to it as a big integer
                BigInteger password = new BigInteger(HexUtil.spaceFill(getPassword(), 8).getBytes("IBM1047"));
                BigInteger userint = new BigInteger(buff);
                password = password.add(userint);
                buff = password.toByteArray();
                // A sum shorter than 9 bytes is right-aligned in a zero-filled array;
                // _extractMessage strips those leading zeros again.
                if (buff.length < OBFUSCATED_SIZE) {
                    byte[] newbytes = new byte[OBFUSCATED_SIZE];
                    int ix = buff.length;
                    System.arraycopy(buff, 0, newbytes, OBFUSCATED_SIZE - ix, ix);
                    buff = newbytes;
                } else if (buff.length > OBFUSCATED_SIZE)
                    throw new ITException("Invalid Password key length");
                buffer.put(buff);
                break;
            }
            case ENCRYPTED:
                throw new ITException("Encrypted password not implemented");
            case CLEAR:
                buff = HexUtil.spaceFill(getPassword(), 8).getBytes("IBM1047");
                buffer.put(buff);
                break;
            default:
                throw new ITException("Invalid encryption type");
        }
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public short getSecurityType() {
        return getSubmessageID();
    }

    public void setSecurityType(short securityType) throws ITException {
        this.setSubmessageID(securityType);
    }

    @Override
    public void setSubmessageID(short submessageID) throws ITException {
        // The ID is checked before the superclass stores it, so the switches in buildMessage and
        // _extractMessage see only values accepted here.
        switch (submessageID) {
            case OBFUSCATED:
                break;
            case ENCRYPTED:
                throw new ITException("Encrypted password not implemented");
            case CLEAR:
                break;
            default:
                throw new ITException("Invalid encryption type");
        }
        super.setSubmessageID(submessageID);
    }

    @Override
    protected String _toString() {
        return String.format("User:%s Password:%s", userid,
                ((userid == null) ? null : "*****"));
    }

}
