/*
 * Packs and unpacks a list of scheduling entries, an unsigned 2-byte count followed by that many
 * fixed 39-byte records. Each record field lives in its own parallel list indexed by entry
 * position, so all seven lists must hold at least count items before buildMessage runs. The slot
 * number and flag are single fields shared by every record: building repeats them in each record,
 * and parsing keeps only the last record's values.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SchedulingReturnMessage extends DebugMessage {

	final static String cacopyright = "Copyright (c) 2017 Example Vendor";
	
	protected int   count = 0;
	private int	hexslot = 0;
	protected byte	hexflag = 0;
	// the following are all ArrayLists
	protected ArrayList<String>database;
	protected ArrayList<String>onetime;
	protected ArrayList<String>jobname;
	protected ArrayList<String> programs;
	protected ArrayList<String> imsUserId;
	protected ArrayList<String> imsTransaction;
	protected ArrayList<String>charslot;
	
	@Override
	protected void buildMessage() throws Exception {
		// Ten entries take 2 + 10 * 39 = 392 bytes, each record holding slot 2, flag 1, database
		// 1, one-time 1, four 8-byte names and a 2-byte slot code.
		buffer.putShort(Numbers.putUShort(count));
		for (int i = 0; i < count; i++ ) {
			buffer.putShort(Numbers.putUShort(hexslot));
			buffer.put(hexflag);
			// Database and one-time values are written as encoded, without padding, so each must
			// be one character to keep records 39 bytes wide.
			buffer.put(database.get(i).getBytes("IBM1047"));
			buffer.put(onetime.get(i).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(jobname.get(i), 8).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(programs.get(i), 8).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(imsUserId.get(i), 8).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(imsTransaction.get(i), 8).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(charslot.get(i), 2).getBytes("IBM1047"));
			}
		}

	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		try {
			count = Numbers.getUShort(buffer.getShort());
			// The lists are recreated on each parse, replacing any lists set through the setters.
			database = new ArrayList<String>(count);
			onetime = new ArrayList<String>(count);
			jobname = new ArrayList<String>(count);
			programs = new ArrayList<String>(count);
			imsUserId = new ArrayList<String>(count);
			imsTransaction = new ArrayList<String>(count);
			charslot = new ArrayList<String>(count);

			for (int i = 0; i < count; i++) {
				// Overwritten for each record, so after the loop only the last record's slot and
				// flag remain.
				hexslot = Numbers.getUShort(buffer.getShort());
				hexflag = buffer.get();
				byte[] byte1 = new byte[1];
				buffer.get(byte1);
				database.add(new String(byte1, "IBM1047"));

				byte1 = new byte[1];
				buffer.get(byte1);
				onetime.add(new String(byte1, "IBM1047"));
				
				byte[] bytes = new byte[8];
				buffer.get(bytes);
				jobname.add(HexUtil.rightTrim(new String(bytes, "IBM1047")));
				bytes = new byte[8];
				buffer.get(bytes);
				programs.add(HexUtil.rightTrim(new String(bytes, "IBM1047")));
				bytes = new byte[8];
				buffer.get(bytes);
				imsUserId.add(HexUtil.rightTrim(new String(bytes, "IBM1047")));
				bytes = new byte[8];
				buffer.get(bytes);
				imsTransaction.add(HexUtil.rightTrim(new String(bytes, "IBM1047")));
				byte[] bytes2 = new byte[2];
				buffer.get(bytes2);
				charslot.add(HexUtil.rightTrim(new String(bytes2, "IBM1047")));
			}

		} catch (Exception e) {
			// Any failure, including a short buffer, is rethrown as an ITException.
			throw new ITException(e);
		}

	}

	public int getCount() {
		return count;
	}

	/**
	 * Setting count does not resize the lists, and buildMessage uses it as the number of records
	 * to write.
	 */
	public void setCount(short count) {
		this.count = count;
	}

	public ArrayList<String> getDatabase() {
		return database;
	}

	public void setDatabase(ArrayList<String> database) {
		this.database = database;
	}

	public ArrayList<String> getOnetime() {
		return onetime;
	}

	public void setOnetime(ArrayList<String> onetime) {
		this.onetime = onetime;
	}

	public ArrayList<String> getJobname() {
		return jobname;
	}

	public void setJobname(ArrayList<String> jobname) {
		this.jobname = jobname;
	}

	public ArrayList<String> getPrograms() {
		return programs;
	}
	
	public ArrayList<String> getCharslot() {
		return charslot;
	}

	public void setCharslot(ArrayList<String> charslot) {
		this.charslot = charslot;
	}
	
	 /**
	  * Backed by the IMS user ID list.
	  */
	 public ArrayList<String> getUserId() {
		 return imsUserId;
	 }

	 public void setUserId(ArrayList<String> userId) {
		imsUserId = userId;
	 }
	 
	 public ArrayList<String> getTransaction() {
		 return imsTransaction;
	 }

	 public void setTransaction(ArrayList<String> transaction) {
		 imsTransaction = transaction;
	 }

	@Override
	protected short _defaultID() {
		return CVMO_SCHRTN;
	}

	@Override
	protected int _getMessageSize() {
		return 2000;
	}

	@Override
	protected String _toString() {
		 return null;
	}
}
