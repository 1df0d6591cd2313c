package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Converted JCL return message: This message is returned by z/OS after "JCL
 * Conversion" request.
 * 
 */
public class ConvertedJCLMessage extends DebugMessage 
{
	static final String cacopyright = "Copyright (c) 2017 Example Vendor";

	/**
	 * Results travel as the submessage ID. getResult returns it, and setSubmessageID accepts only
	 * OK through FAIL.
	 */
	public static final short OK = 0;
	public static final short EDSN = 1; // JCL DSN cannot be found - fatal
	public static final short EMBR = 2; // choose member name
	public static final short ESTEP = 3; // choose JCL step name
	public static final short EDSNT = 4; // Invalid/open failed target DSName
	public static final short FAIL = 5; // other failure

	private ArrayList<String> members = null; // Possible member names
	private ArrayList<String> steps = null; // Possible step names
	private FileName target = null; // FileName target rec of conversion

	/**
	 * Get list of JCL member-names (for EMBR)
	 * @return requested JCL conversion members
	 */
	public String[] getMembers() 
	{
		// Never returns null: a missing list is replaced by an empty one first.
		_checkmembers();
		return members.toArray(new String[members.size()]);
	}

	private void _checkmembers() 
	{
		if (members == null)
		{
			members = new ArrayList<String>();
		}
	}


	/**
	 * Get JCL convert result (for EMBR, ESTEP, OK etc)
	 *
	 * @return JCL conversion result
	 */
	public short getResult() 
	{
		return submessageID; 
	}

	/**
	 * Get list of JCL converted step-names (for ESTEP)
	 * @return requested JCL conversion steps
	 */
	public String[] getSteps() 
	{
		_checksteps();
		return steps.toArray(new String[steps.size()]);
	}

	private void _checksteps() 
	{
		if (steps == null)
		{
			steps = new ArrayList<String>();
		}
	}

	/**
	 * Get FileName target of JCL conversion (maybe nullified if unneeded)
	 * @return file-name where JCL is to be written
	 */
	public FileName getTarget() 
	{
		return target;
	}

	/**
	 * Set list of JCL converted member-names (for EMBR)
	 * @param members requested JCL conversion member names
	 */
	public void setMembers(ArrayList<String> members) 
	{
		{
			// setResult runs first because it clears the other list and the target. The members
			// list assigned here then replaces the empty one that setResult created. EMBR is
			// always accepted, so the catch does not fire for it.
			try 
			{
				setResult(EMBR);
				this.members = members;
			} 
			catch (ITException e) 
			{
				Logger.loggit(e);
			}
		}
	}

	/**
	 * Set result - JCL conversion list of possible items or 
	 * status 
	 * @param result JCL conversion list
	 * @throws ITException on any failure
	 */
	public void setResult(short result) throws ITException 
	{
		// The ID is validated before anything is cleared, so an invalid result leaves the lists
		// and the target untouched.
		setSubmessageID(result);
		switch (result)
		{
			case OK: // final submessage - contains target FileName
				// OK keeps the target, because the final message carries the FileName the JCL was
				// written to.
				members = null; // Convert complete, use
				steps = null; // returned FileName, e.g. BPX..
				break;
			case EDSN: // fatal error - contains target FileName
				members = null; // Could not get JCL from DSName
				steps = null;
				break;
			case EMBR: // choose member - contains member names
				steps = null;
				target = null;
				_checkmembers();
				break;
			case ESTEP: // choose JCL step - contains step names
				members = null;
				target = null;
				_checksteps();
				break;
			case EDSNT: // fatal error - contains target FileName
				members = null; // could not open target (e.g. removed
				steps = null; // after JCL submit)
				break;
			case FAIL: // fatal error with another failure, search
				members = null; // stack trace or previous messages 
				steps = null;	// for actual cause
				break;
			default: 
				break;
		}
	}

	/**
	 * Set list of JCL step-names (for ESTEP)
	 * @param steps procedure step names
	 */
	public void setSteps(ArrayList<String> steps) 
	{
		{
			try 
			{
				setResult(ESTEP);
				this.steps = steps;
			} 
			catch (ITException e) 
			{
				Logger.loggit(e);
			}
		}
	}

	/**
	 * Set FileName target of JCL conversion
	 * @param target where JCL is written
	 */
	public void setTarget(FileName target) 
	{
		this.target = target;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_defaultID()
	 */
	@Override
	protected short _defaultID() 
	{
		return CVMO_CONVJCL;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#buildMessage()
	 */
	@Override
	protected void buildMessage() throws Exception 
	{
		switch (submessageID)
		{
			case OK:
			case EDSN:
			case EDSNT:
			case FAIL:
				// For these results a target must be set, or building fails.
				buffer.put(target.getBuffer()); // Put in message
				break;
			case EMBR:
				// Count as a 2-byte value, then 10 bytes per member name. Steps below use 80 bytes
				// each.
				buffer.putShort((short) members.size()); // Build member names
				for (String item : members) 
				{
					buffer.put(HexUtil.spaceFill(item, 10).getBytes("IBM1047"));
				}
				break;
			case ESTEP:
				buffer.putShort((short) steps.size()); // Build step names
				for (String item : steps)
				{
					buffer.put(HexUtil.spaceFill(item, 80).getBytes("IBM1047"));
				}
				break;
			default:
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_extractMessage(java.nio.ByteBuffer)
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception
	{
		// Revalidates the received ID and makes sure the list needed below exists before it is
		// cleared and filled.
		setResult(submessageID); // Set result (with validate)
		switch (submessageID) 
		{
			case OK:
			case EDSN:
			case EDSNT:
			case FAIL:
				target = new FileName(buffer); // Get target file ref
				break;
			case EMBR:
				// The count is read unsigned, so up to 65535 entries are accepted.
				int size = Numbers.getUShort(buffer.getShort());
				members.clear();
				for (int i = 0; i < size; i++) 
				{
				    byte[] bytes = new byte[10];
					buffer.get(bytes);
					members.add(HexUtil.rightTrim(new String(bytes,"IBM1047")));
				}
				break;
			case ESTEP:
				size = Numbers.getUShort(buffer.getShort());
				steps.clear();
				for (int i = 0; i < size; i++) 
				{
				    byte[] bytes = new byte[80];
					buffer.get(bytes);
					steps.add(HexUtil.rightTrim(new String(bytes,"IBM1047")));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Set submessage type which must between OK and FAIL.
	 */
	@Override
	public void setSubmessageID(short submessageID) throws ITException 
	{
		switch (submessageID) 
		{
			case OK:
			case EDSN:
			case EMBR:
			case ESTEP:
			case EDSNT:
			case FAIL:
				super.setSubmessageID(submessageID);
				return;
			default:
				throw new ITException("Invalid ConvertedJCL Result");
		}
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() 
	{
		// 2 bytes of count plus the entries, e.g. 3 members give 2+30 = 32 bytes and 3 steps give
		// 2+240 = 242 bytes. Target results use the target's own size instead.
		int capacity = 2;
		switch (submessageID) 
		{
			case OK:
			case EDSN:
			case EDSNT:
			case FAIL:
				capacity = target.getSize();
				break;
			case EMBR:
				capacity += 10 * members.size();
				break;
			case ESTEP:
				capacity += 80 * steps.size();
				break;
			default:
				break;
		}
		return capacity;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_toString()
	 */
	@Override
	protected String _toString() 
	{
		return null;
	}

}
