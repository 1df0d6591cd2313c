package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * This debugtool.dll message carries a list of protsyms together with a
 * timestamp. When the timestamp is set, each protsym that is not exact is
 * compared by its date and time with the timestamp and tagged:
 * 
 * Timestamp Message
 * Earlier   OLDER
 * Equal     MATCH
 * Later     LATER
 * 
 * Exact protsyms are always tagged MATCH. Without a timestamp the message
 * is left empty.
 */
public class SynchronizeMessage extends DebugMessage implements IDebugMessage {
	/**
	 * A protsym entry with its exact flag and the result of the timestamp
	 * comparison.
	 */
	public class SynchProtsym extends ProtsymItem {
		public static final String MATCH = "MATCH";
		public static final String LATER = "LATER";
		public static final String OLDER = "OLDER";
		private String message;
		/**
		 * Fixed wire size of one entry; getBuffer allocates exactly 60 bytes, so the flag byte
		 * plus the ProtsymItem buffer must fit in it.
		 */
		public static final int SYNCHPROTSYM_SIZE = 60;
		/**
		 * Only the high bit of the flag byte is kept on read, and isExact compares the whole byte
		 * with this value.
		 */
		private final static byte EXACT = (byte)0x80;
		byte flag;

		public SynchProtsym(ByteBuffer buffer) {
			// keep only the exact bit of the flag byte
			flag = (byte) ( buffer.get() & EXACT);
			extractBuffer(buffer);
		}
		
		/* ( non-Javadoc)
		 * @see com.ca.intertest.tools.ProtsymItem#getBuffer()
		 */
		@Override
		public ByteBuffer getBuffer() {
			ByteBuffer buffer=ByteBuffer.allocate(getSize());
			buffer.put(flag);
			buffer.put(super.getBuffer());
			// Rewound to the start so the caller's put copies the whole entry.
			return (ByteBuffer) buffer.position(0);
		}

		/* ( non-Javadoc)
		 * @see com.ca.intertest.tools.ProtsymItem#getSize()
		 */
		@Override
		public int getSize() {
			return SYNCHPROTSYM_SIZE;
		}
		
		/**
		 * @param exact The exact flag to set.
		 */
		public void setExact(boolean exact) {
			flag = exact ? EXACT : 0;
		}

		/**
		 * @return Returns the exact.
		 */
		public boolean isExact() {
			return flag == EXACT;
		}

		/**
		 * @return Returns the message.
		 */
		public String getMessage() {
			// Never returns null; an unset message reads as an empty string.
			return message==null ? "" : message;
		}
		/**
		 * @param message The message to set.
		 */
		public void setMessage(String message) {
			this.message = message;
		}
	}

	/**
	 * Date of the timestamp, packed decimal in 3 bytes.
	 */
	protected int date;
	
	/**
	 * Time of the timestamp, packed decimal in 4 bytes.
	 */
	protected int time;

	private ArrayList<SynchProtsym> protsyms = new ArrayList<SynchProtsym>();

	/** Identifier of the debug session associated with this request.
	 */
	protected int sessionID;
	
	public SynchronizeMessage(){}

	/**
	 * Instantiate from a received buffer
	 * @param buffer
	 * @throws Exception
	 */
	public SynchronizeMessage(ByteBuffer buffer) throws Exception {
		this();
		extractMessage(buffer);
	}

	/**
	 * @return Returns the protsyms.
	 */
	public ArrayList<SynchProtsym> getProtsyms() {
		return protsyms;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_defaultID()
	 */
	@Override
	protected short _defaultID() {
		return CVMO_SYMSYNC;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_extractMessage(java.nio.ByteBuffer)
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		getProgram(newbuffer);
		sessionID = newbuffer.getInt();
		
		// Timestamp date is 3 packed bytes; a last byte of zero is taken as no date rather than
		// unpacked, and then every entry gets an empty message.
		byte[] buf = new byte[3];
		buffer.get(buf);
		date = buf[2] == 0 ? 0 : Numbers.unpack(buf).intValue();

		// Timestamp time is 4 packed bytes, with the same zero-last-byte rule as the date.
		buf = new byte[4];
		buffer.get(buf);
		time = buf[3] == 0 ? 0 : Numbers.unpack(buf).intValue();


		// Entry count is read as unsigned 16-bit, so 0 to 65535 entries.
		int count = Numbers.getUShort(buffer.getShort());

		for (int i = 0; i < count; i++) {
			SynchProtsym item = new SynchProtsym(newbuffer);
			// Only the date decides whether a timestamp is present; a nonzero time with a zero
			// date still gives empty messages.
			if ( date==0 ) {
				item.setMessage("");
			} else {
				// Stays 0 for exact entries, so they always read MATCH whatever their date and
				// time.
				int compare = 0;
				if ( !item.isExact() ){
					// Date decides first and time only breaks a tie. For example, an equal date
					// with an entry time below the timestamp time gives -1, which is OLDER.
					if ( item.getDate() == date ) {
						compare = item.getTime() == time ? 0 : ((item.getTime() < time) ? -1 : 1); 
					} else {
						compare = ((item.getDate() < date) ? -1 : 1); 
					}
				} 
				
				switch ( compare ) {
				case -1:
					item.setMessage(SynchProtsym.OLDER );
					break;
				case 0:
					item.setMessage(SynchProtsym.MATCH );
					break;
				default:
					item.setMessage(SynchProtsym.LATER );
					break;
				}
				
			}
			protsyms.add(item);
		}
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() {
		// Program 8, session 4, date 3, time 4 and count 2 make a fixed 21 bytes, plus 60 per
		// entry; for example, 3 entries give 21 + 180 = 201.
		int size = 21;
		
		for(SynchProtsym item: protsyms) {
			size += item.getSize();
		}
		return size;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_toString()
	 */
	@Override
	protected String _toString() {
		String format = "%1$s %2$s %3$s";
		String format2 ="[%1s],";
		// Sized for about 60 characters per entry.
		StringBuilder string = new StringBuilder(60*protsyms.size());
		int length = 0;
		
		for(SynchProtsym item : protsyms) {
			string.append(String.format(format2, item.toString()));
			// Records the length after the last entry, so that with at least one entry the
			// trailing comma can be cut off.
			length = string.length();
		}
		
		if ( length > 0 )
			string.setLength(length-1);

		return String.format(format,getProgram(), 
				HexUtil.TimeStampString(date,time),
				string.toString());
	}
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#buildMessage()
	 */
	@Override
	protected void buildMessage() throws Exception {
		buffer.put(putProgram());
		buffer.putInt(sessionID);
		buffer.put(Numbers.pack(date, 3));
		buffer.put(Numbers.pack(time, 4));

		// Only the low 16 bits of the count are written.
		buffer.putShort((short) protsyms.size());
		for(SynchProtsym item : protsyms) {
			buffer.put( item.getBuffer());
		}
	}

	/**
	 * @return Returns the sessionID.
	 */
	public Integer getSessionID() {
		return sessionID;
	}

	/**
	 * @param sessionID The sessionID to set.
	 */
	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * @return Returns the date.
	 */
	public int getDate() {
		return date;
	}

	/**
	 * @return Returns the time.
	 */
	public int getTime() {
		return time;
	}
	
	/**
	 * Both parts must be zero; a zero date with a nonzero time does not count.
	 */
	public boolean isZeroDate() {
		return date==0 && time==0;
	}
}
