package com.ca.intertest.tools;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * ZAPPTEST Datagram.
 *
 */
public  abstract class DSECT
{
	static final String cacopyright = "Copyright (c) 2017 Example Vendor"; 
	/**
	 * A version-2 datagram carries this marker where the older layout had the message count.
	 */
	public static final int DSECT_VERSION_2 = 0xE5C5D9F2;
	
	protected ArrayList<DebugMessage> debugmessages = new ArrayList<DebugMessage>();
	/**
	 * Used both as the header size and as the gap written between consecutive messages.
	 */
	protected static final int slackbytes = 16;
	private static final byte[] slack = new byte[slackbytes];  

	
	private int errorLevel = 0;
	private String errorMessage = "OK";
	protected int errorCount = 0;
	
	private int pUUID = 0;
	
	/**
	 * Constructor 
	 */
	public DSECT()
	{
		super();
	}
	
	/**
	 * Constructor
	 * @param buffer Buffer w/ data storage internals to set
	 */
	public DSECT(ByteBuffer buffer)
	{
		super();
		
		try 
		{
			// Parse failures are ignored, leaving whatever messages were read before the failure.
			setArray(buffer);
		} 
		catch (Exception e) 
		{
			// Leave empty
		}
	}

	/**
	 * Add message to DSECT array list
	 * @param message DSECT member message
	 */
	public void addMessage(DebugMessage message) 
	{
		// Null is ignored, and a message already in the list (same object) is not added twice.
		if (message != null)
		{
			Iterator<DebugMessage> it = debugmessages.iterator();
			while (it.hasNext())
			{
				if (it.next()==message)
				{
					return;
				}
			}
			
			debugmessages.add(message);
		}
	}

	/** 
	 * Add DSECT messages from array
	 * @param messages messages to add
	 */
	public void addMessages(DebugMessage[] messages) 
	{
		for (DebugMessage message: messages)
		{
			addMessage(message);
		}		
	}

	/**
	 * Set DSECT messages ArrayList from array
	 * @param messages messages to add
	 */
	public void setMessages(DebugMessage[] messages) 
	{
		debugmessages.clear();
		addMessages(messages);		
	}

	/**
	 * Re-number command/response message sequence-number
	 * order by sequencenumber indexing.
	 * 
	 * @param force force renumbering? (last-link)
	 */
	protected void reSequence(boolean force)
	{
		int seq = 1;
		
		for (DebugMessage item: debugmessages)
		{
			// Sequence numbers are 1-based and follow list order.
			item.setSequencenumber(seq++,force);
		}		
	}
	
	/**
	 * Get ByteBuffer w/ data storage internals
	 * @return buffer containing array to store/reconstruct
	 */
	protected byte[] getArray() throws Exception
	{
		try 
		{
			int messagecnt = 0;
			int packetlen = slackbytes; 
			
			byte[] buf = new byte[packetlen]; 
			
			for (DebugMessage item: debugmessages)
			{
				packetlen += item.getSize();	
			}
			
			// Total = 16 header + message sizes + 16 between each pair, e.g. messages of 100 and
			// 60 bytes give 16+160+16 = 192. This is only the initial capacity.
			packetlen += (debugmessages.size() - 1) * slackbytes; 
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream(packetlen);
			// Blank header bytes reserve 16 bytes that are overwritten once the total length is
			// known.
			stream.write(buf);
			
			for (DebugMessage item: debugmessages)
			{
				if (messagecnt++ > 0)
				{
					stream.write(slack);	
				}
				
				stream.write(item.getBuffer().array());
			}
			
			buf = stream.toByteArray(); 
			ByteBuffer buffer = ByteBuffer.wrap(buf);
			buffer.position(0);
			// The header is four ints filling the 16 bytes: total length, version marker, pUUID
			// and message count.
			buffer.putInt(stream.size());
			buffer.putInt(DSECT_VERSION_2);
			buffer.putInt(pUUID);
			buffer.putInt(debugmessages.size());
			
			return buf;
		}
		catch (Exception e) 
		{
			throw e;
		}
	}
	
	/**
	 * Return size of ArrayList or messages
	 * @return messages contained in this DSECT
	 */
	public int size()
	{
		return debugmessages.size();		
	}

	/**
	 * Has context, build appropriate message from submessage ID (message type)
	 * @param buffer raw message data
	 * @return DebugMessage, given that subclass of DebugMessage type used
	 * @throws ITException on message-type referred to is not a valid ZAPPTEST message type
	 */
	protected abstract DebugMessage buildMessage(ByteBuffer buffer) throws ITException, Exception;
	

	
	public void setArray(ByteBuffer buffer) 
	{
		setArray(buffer,true);
	}
	
	/**
	 * Set ByteBuffer w/ data storage internals, rebuilding data structure
	 * @param buffer w/ data storage contents
	 * @param reload clear existing messages first, otherwise append
	 */
	public void setArray(ByteBuffer buffer, boolean reload) 
	{
		DebugMessage last = null;
		if (reload)
			debugmessages.clear();
		else
		{
			// When appending, a trailing MoreMessage is removed before the continuation's messages
			// are added.
			last = getLastMessage();
			if (last instanceof MoreMessage) 
				debugmessages.remove(last);
		}
		
		// Parsing always starts at absolute offset 0, whatever the buffer's current position.
		buffer.position(0);
		
		if (buffer.remaining() < 8 )
			return;
		
		// A declared total beyond the limit abandons the whole datagram. With reload, the list
		// stays empty.
		if (buffer.getInt() > buffer.limit())	// Check total packet size 
			return;
		
		
		int messagecnt = buffer.getInt();	// Message count or version marker 
		
		// In the older layout the second int is the count itself, with no pUUID, so pUUID keeps
		// its previous value.
		if (messagecnt==DSECT_VERSION_2)
		{
			pUUID = buffer.getInt();
			messagecnt = buffer.getInt();
		}
				
		for (int i = 0; i < messagecnt; i++)	// Add messages to stored array
		{
			if (i > 0) 
			{
				if (buffer.remaining() < slackbytes)
					return;
				buffer.position(buffer.position()+slackbytes);
			}
			
			if (buffer.remaining() < 4)
				return;
			
			// Peeks without advancing: the message length counts its own 4 bytes, and the whole
			// message is copied from here.
			int msglen = buffer.getInt(buffer.position());	// Get contained message-length
			
			// A negative or overrunning length stops parsing, and messages already read are kept.
			if ((msglen < 0) || (msglen > buffer.remaining()))
				return;
			
			byte[] msg = new byte[msglen];					// Extract message
			buffer.get(msg);				
			
			try 
			{	
				addMessage(buildMessage(ByteBuffer.wrap(msg)));
			}
			catch (Exception e)  
			{
				// A message that fails to build is recorded as a StatusMessage, and parsing
				// continues with the next one.
				addMessage(new StatusMessage(e));
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder string = new StringBuilder(String.format(" Messages:%d ",debugmessages.size()));

		for (DebugMessage element: debugmessages)
		{
			string.append("["+element.toString()+"]");
		}
		
		return string.toString();
	}
	
	/**
	 * Get list of DSECT messages
	 * @return debug messages
	 */
	public DebugMessage[] getMessages()
	{
		if (debugmessages == null) return null;
		return debugmessages.toArray(new DebugMessage[0]);
	}
	
	/**
	 * Get message by sequence number (key)
	 * @param messagenumber 1-based message number
	 * @return DebugMessage, may be null
	 */
	public DebugMessage getMessage(int messagenumber)
	{
		if (debugmessages == null) return null;
		
		// Message numbers are 1-based, so 0 or anything past size() returns null.
		int index = messagenumber - 1;
		if ((index >= 0) && (index < debugmessages.size()))
		{
			return debugmessages.get(index);
		}
		
		return null;
	}

	/**
	 * Get last message in debug array-list
	 * @return last message or null
	 */
	public DebugMessage getLastMessage()
	{
		if (debugmessages == null) return null;
		
		return getMessage(debugmessages.size());
	}

	
	/**
	 * Get error level associated with exception 
	 * @return error level
	 */
	public int getErrorLevel() 
	{
		return errorLevel;
	}

	/**
	 * Get condensed error message assoc w/ exception (no stack-trace).
	 * @return condensed error message
	 */
	public String getErrorMessage() 
	{
		return errorMessage;
	}

	/**
	 * Set the error level assoc w/ this DSECT exception
	 * @param errorLevel error level
	 */
	public void setErrorLevel(int errorLevel) 
	{
		this.errorLevel = errorLevel;
	}


	/**
	 * Set condensed error message, without stack-trace info
	 * @param errorMessage error message, stack-trace part is dropped
	 */
	public void setErrorMessage(String errorMessage) 
	{
		if (errorMessage!=null)
		{
			// Text from the stack-trace marker onward is dropped. A null message leaves the
			// previous one in place.
			int index = errorMessage.indexOf("<<-- STACK_TRACE -->>");
		
			if (index != -1)
				this.errorMessage = errorMessage.substring(0,index);
			else
				this.errorMessage = errorMessage;
		}
	}
	
	/**
	 * Count of zapptest communication errors 
	 *  @return errorCount 
	 */
	public int getErrorCount() 
	{
		return errorCount;
	}

	public void setErrorCount(int errorCount) 
	{
		this.errorCount = errorCount;
	}

	public int getpUUID() 
	{
		return pUUID;
	}

	public void setpUUID(int pUUID) 
	{
		this.pUUID = pUUID;
	}	
	
}
