package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * JCL conversion message
 *
 */
public class ConvertJCLMessage extends DebugMessage
{	
	static final String cacopyright = "Copyright (c) 2017 Example Vendor"; 
	
	/* PROCLIB_LIMIT is the maximum number of procedure libraries sent. */	
	public static final int PROCLIB_LIMIT = 8;
	public static final int PROCLIB_SIZE = 46;		// Byte size of one quoted proclib entry
	/**
	 * Fixed width of the proclib area on the wire: 8 slots of 46 bytes, 368 bytes, whether or not
	 * all slots are used.
	 */
	private static final int PROCLIB_MAX = PROCLIB_LIMIT * PROCLIB_SIZE;
	
	private	String	DSN = null;			// JCL Dataset name
	private	String	member = null;		// JCL Member name
	private	ArrayList<String>	proclibs = new ArrayList<String>(PROCLIB_LIMIT);
										// Procedure library DSNs (SCLM JOBGROUP)
	private int		stepix = 0;			// Procedure step number
	private String	stepname = null;	// Procedure step name
	private FileName target = null;		// Target DSN or SCLM project
	private String  userID  = null;     // Execution cuid
	private byte	type = 1;			// Type of member	
	
	@Override
	protected short _defaultID() 
	{
		return CVMI_CONVJCL;
	}
	
	

	/**
	 * Get JCL file Dataset Name, if given
	 * @return JCL file DSName
	 */
	public String getDSN() 
	{
		return DSN;
	}
	
	/**
	 * Get JCL file member, if given
	 * @return JCL file member
	 */
	public String getMember() 
	{
		return member;
	}
	
	/**
	 * Get procedure library DSN list, if any
	 * @return procedure libraries used by JCL member
	 */
	public ArrayList<String> getProclibs() 
	{
		return proclibs;
	}
	
	/**
	 * Get step which is to be converted, if any
	 * @return procedure step index
	 */
	public int getStepix() 
	{
		return stepix;
	}
	
	/**
	 * Get name of step which is to be converted, if any
	 * @return procedure step name
	 */
	public String getStepname() 
	{
		return stepname;
	}	
	/**
	 * Get FileName record micro-structure, typically where
	 * JCL is to be written - DSN or SCLM project/group/level.
	 * @return target name of JCL compile request
	 */
	public FileName getTarget() 
	{
		return target;
	}
	
	/**
	 * Get source type for file
	 * @return JCL source type
	 */
	public byte getType() 
	{
		return type;
	}

	/**
	 * Set JCL file Dataset Name (element 1)
	 * @param dataSet Dataset Name
	 */
	public void setDSN(String dataSet) 
	{
		DSN = dataSet;
	}

	/**
	 * Set JCL file Member (with DSN, element 2) or member name
	 * of JCL stored in SCLM
	 * @param member member Name
	 */
	public void setMember(String member) 
	{
		this.member = member;
	}

	/**
	 * Set JCL conversion proclibs as identical list of proclib entries
	 * Requires non-blank entry
	 * @param proclibslist procedure library list, maybe null
	 */
	public void setProclibs(String[] proclibslist) 
	{
		proclibs.clear();
		// A null list leaves the proclib list empty, because the earlier entries are already
		// cleared.
		if (proclibslist == null) return;
		for (String item: proclibslist)
		{
			if (item == null)					continue;
			// Entries past PROCLIB_LIMIT are dropped without error. Null and blank entries are
			// skipped before this check, so they never use up a slot.
			if (proclibs.size() >= PROCLIB_LIMIT)	break;
			
			String additem = item.trim();
			if (additem.length() == 0)			continue;
			
			proclibs.add(additem);
		}	  
		   
	}

	
	/**
	 * Set JCL conversion proclibs as string of list of proclib entries
	 * where each prodclib is separated by semicolon (";") Requires non-blank
	 * entries
	 * 
	 * @param proclibslistsep semicolon separated procedure library list
	 */
	public void setProclibs(String proclibslistsep)
	{
		// Splits on runs of semicolons, so "A;;B" yields two entries. An empty piece from a
		// leading semicolon is dropped as blank. The argument must not be null.
		setProclibs(proclibslistsep.split("[;]+"));
	}

	/**
	 * Set convert job step index
	 * @param stepix procedure step index
	 */
	public void setStepix(int stepix) 
	{
		this.stepix = stepix;
	}

	/**
	 * Set convert job step name
	 * @param stepname procedure step name
	 */
	public void setStepname(String stepname) 
	{
		this.stepname = stepname;
	}	
	/**
	 * Set FileName record micro-structure, typically where
	 * JCL is to be written - DSN or SCLM project/group/level.
	 * @param target - name of JCL compile request
	 */
	public void setTarget(FileName target) 
	{
		this.target = target;
	}
	
	/**
	 * Set source type for file
	 * @param type JCL source type
	 */
	public void setType(byte type) 
	{
		this.type = type;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#buildMessage()
	 */
	@Override
	protected void buildMessage() throws Exception 
	{
		// Field order and widths must match _extractMessage: type 1, DSN 44, member 10, stepix 2,
		// stepname 8, proclibs 368, userID 8, then the target record.
		buffer.put(type);
		buffer.put(HexUtil.spaceFill(DSN, 44).getBytes("IBM1047"));

		// A null member is stored back as a single blank, so getMember returns " " after the
		// message is built.
		if (member == null) member = " ";
		buffer.put(HexUtil.spaceFill(member, 10).getBytes("IBM1047"));
		// The step index travels as an unsigned 16-bit value.
		buffer.putShort(Numbers.putUShort(stepix));
		buffer.put(HexUtil.spaceFill(stepname, 8).getBytes("IBM1047"));				

		StringBuilder string = new StringBuilder(PROCLIB_MAX);
		for (String item: proclibs)
		{
		  	if (item.length() > 0)
		  	{
				// Each proclib is quoted and padded to its own 46-byte slot. _extractMessage
				// strips the quotes again.
				String name = String.format("'%s'",item);
				string.append(HexUtil.spaceFill(name, PROCLIB_SIZE));
		  	}
		}
		// Padding the whole area to PROCLIB_MAX keeps unused slots blank, so the reader always
		// consumes exactly 8 slots.
		buffer.put(HexUtil.spaceFill(string.toString(),PROCLIB_MAX).getBytes("IBM1047"));		
		
		buffer.put(HexUtil.spaceFill(userID, 8).getBytes("IBM1047"));	
		if (target != null)
		{
			buffer.put(target.getBuffer());
		}
		else
		{
			// Without a target, a zero type byte and a zero length are written. The reader turns
			// length 0 back into a null target.
			buffer.put((byte)0);
			buffer.putShort((short)0);
		}
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_extractMessage(java.nio.ByteBuffer)
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception 
	{
		type = buffer.get();
		byte[] bytes = new byte[44];
		buffer.get(bytes);	
		DSN = HexUtil.rightTrim(new String(bytes,"IBM1047"));
		
		bytes = new byte[10];
		buffer.get(bytes);
		member = HexUtil.rightTrim(new String(bytes,"IBM1047"));
		
		stepix = Numbers.getUShort(buffer.getShort());
		
		bytes = new byte[8];
		buffer.get(bytes);

		stepname =  HexUtil.rightTrim(new String(bytes,"IBM1047"));
		
		proclibs.clear();
		bytes = new byte[PROCLIB_SIZE];
		for (int i=0; i < PROCLIB_LIMIT; i++)
		{
			buffer.get(bytes);
			String item = HexUtil.rightTrim(new String(bytes,"IBM1047"));
			// A quoted slot splits on the quote into "", name, ..., so items[1] is the name. An
			// unquoted non-blank slot is kept as is, and blank slots are skipped.
			if ((item.length() > 2) &&
				(item.charAt(0) == '\''))
			{
				String[] items = item.split("'");
				if (items.length > 1)
				{
					proclibs.add(items[1]);
				}
			}
			else if (item.length() > 0)
			{
				proclibs.add(item);
			}				
		}
		
		bytes = new byte[8];
		buffer.get(bytes);
		
		userID =  HexUtil.rightTrim(new String(bytes,"IBM1047"));
		
		// This local type belongs to the target record and hides the member type field read at the
		// start.
		byte type = buffer.get();
		int len = Numbers.getUShort(buffer.getShort());
		if (len > 0)
		{
			bytes = new byte[len];
			buffer.get(bytes);
			target = new FileName(type,HexUtil.rightTrim(new String(bytes,"IBM1047")));
		}
		else
		{
			target = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() 
	{
		// The fixed part is 1+44+10+2+8+368+8 = 441 bytes plus 3 bytes of target header, which
		// leaves the rest of the 1000 bytes for the target name.
		return 1000;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_toString()
	 */
	@Override
	protected String _toString() 
	{
		return null;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
