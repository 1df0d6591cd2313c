/*
 * Sends one scheduling entry update with much the same fields as a returned scheduling record,
 * plus a function byte, a last byte, the base class program field and a user ID. buildMessage and
 * _extractMessage walk the fields in the same order, so a change to one must be mirrored in the
 * other. Text fields go out in IBM1047, padded with spaces to fixed widths, and come back
 * right-trimmed.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class SchedulingUpdateMessage extends DebugMessage {

	final static String cacopyright = "Copyright (c) 2017 Example Vendor";
	
	protected byte	func = 0;
	protected byte	last = 0;
	protected int	hexslot = 0;
	protected byte	hexflag = 1;
	protected String database = "D";
	protected String onetime = "Y";
	protected String jobname = "";
	protected String charslot = "";
	protected String userid = "";
	protected String imsUserId = "";
	protected String imsTransaction = "";
	
	@Override
	protected void buildMessage() throws Exception {
		buffer.put(func);
		buffer.put(last);
		// The slot takes 2 bytes, and _extractMessage reads it back as an unsigned short.
		buffer.putShort(Numbers.putUShort(hexslot));
		buffer.put(hexflag);
		buffer.put(database.getBytes("IBM1047"));
		buffer.put(onetime.getBytes("IBM1047"));
		buffer.put(HexUtil.spaceFill(jobname, 8).getBytes("IBM1047"));
		// The program sits between the job name and the slot code, and its width comes from the
		// base class.
		buffer.put(putProgram());
		buffer.put(HexUtil.spaceFill(charslot, 2).getBytes("IBM1047"));
		buffer.put(HexUtil.spaceFill(userid, 8).getBytes("IBM1047"));
		buffer.put(HexUtil.spaceFill(imsUserId, 8).getBytes("IBM1047"));
		buffer.put(HexUtil.spaceFill(imsTransaction, 8).getBytes("IBM1047"));
	}
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		try {
			// Fields are read in exactly the order buildMessage writes them, and any failure is
			// rethrown as an ITException.
			func = buffer.get();
			last = buffer.get();
			hexslot = Numbers.getUShort(buffer.getShort());
			hexflag = buffer.get();
			byte[] byte1 = new byte[1];
			buffer.get(byte1);
			database = new String(byte1, "IBM1047");
			byte1 = new byte[1];
			buffer.get(byte1);
			onetime = new String(byte1, "IBM1047");
			byte[] bytes = new byte[8];
			buffer.get(bytes);
			jobname = HexUtil.rightTrim(new String(bytes, "IBM1047"));
			// The program is read through the base class from the incoming buffer, while the
			// fields around it are read from buffer.
			getProgram(newbuffer);
			byte[] bytes2 = new byte[2];
			buffer.get(bytes2);
			charslot = HexUtil.rightTrim(new String(bytes2, "IBM1047"));
			bytes = new byte[8];
			buffer.get(bytes);
			userid = HexUtil.rightTrim(new String(bytes, "IBM1047"));
			bytes = new byte[8];
			buffer.get(bytes);
			imsUserId = HexUtil.rightTrim(new String(bytes, "IBM1047"));
			bytes = new byte[8];
			buffer.get(bytes);
			imsTransaction = HexUtil.rightTrim(new String(bytes, "IBM1047"));

		} catch (Exception e) {
			throw new ITException(e);
		}

	}
	public byte getFunc() {
		return func;
	}
	public void setFunc(byte func) {
		this.func = func;
	}
	public byte getlast() {
		return last;
	}
	public void setLast(byte last) {
		this.last = last;
	}
	public int getHexslot() {
		return hexslot;
	}
	public void setHexslot(short hexslot) {
		this.hexslot = hexslot;
	}
	public byte getHexflag() {
		return hexflag;
	}
	public void setHexflag(byte hexflag) {
		this.hexflag = hexflag;
	}
	public String getDatabase() {
		return database;
	}
	public void setDatabase(String sDatabase) {
		// One character only: empty input becomes a space, and longer input keeps its first
		// character.
		database = (sDatabase + " ").substring(0,1);
	}
	public String getOnetime() {
		return onetime;
	}
	public void setOnetime(String sOnetime) {
		// Same one-character rule as setDatabase.
		onetime = (sOnetime + " ").substring(0,1);
	}
	public String getJobname() {
		if (jobname != null)
			return jobname.trim();
		else
			return null;
	}

	public void setJobname(String name) {
		// Pads to 8 characters without cutting longer names, and getJobname trims them back.
		jobname = String.format("%-8s",  name);
	}
	public String getCharslot() {
		if (charslot != null)
			return charslot.trim();
		else
			return null;
	}

	public void setCharslot(String name) {
		// Pads to 2 characters, and getCharslot trims them back.
		charslot = String.format("%-2s",  name);
	}
	@Override
	protected short _defaultID() {
		return CVMI_SCHUPD;
	}
	@Override
	protected int _getMessageSize() {
		return 2000;
	}
	@Override
	protected String _toString() {
		return null;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		// Stored as given, because width and padding are applied only when the message is built.
		this.userid = userid;
	}
	public String getImsUserId() {
		return imsUserId;
	}
	public void setImsUserId(String usrId) {
		imsUserId = usrId;
	}
	public String getImsTransaction() {
		return imsTransaction;
	}
	public void setImsTransaction(String transaction) {
		imsTransaction = transaction;
	}	
	
}
