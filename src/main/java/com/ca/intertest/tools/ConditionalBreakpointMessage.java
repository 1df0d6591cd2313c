package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Conditional Breakpoint logic
 * Sub-Message:  Statement conditional breakpoint
 *                         [2 bytes] Skipcount
 *                         [4 bytes] Statement number
 *                         [1 byte]  Flag
 *                         [2 bytes] Left variable name length
 *                         [4 bytes] Left variable length (negative values are sent as 0)
 *                         [1 byte]  Left variable type
 *                         [2 bytes] Right variable name length
 *                         [4 bytes] Right variable length (negative values are sent as 0)
 *                         [1 byte]  Right variable type
 *                         [1 byte]  Operator
 *                         [x bytes] Left variable + Right variable
 */
public class ConditionalBreakpointMessage extends BreakpointMessage implements IConditionalBreakpointMessage {
	final static String cacopyright = "Copyright (c) 2017 CA";

	protected short ID = 0;
    protected String leftOffset = "";
    protected int leftLenOvrd = 0;
    protected byte leftType = 0;
    protected int leftValueLen = 0;
    protected String leftVar = "";
    protected byte operator = 0;
    protected String rightOffset = "";
    protected int rightLenOvrd = 0;
    protected byte rightType = 0;
    protected int rightValueLen = 0;
    protected String rightVar = "";
    protected boolean dropMonitor = false;

    public ConditionalBreakpointMessage() {
        super(true);
    }

    /**
     *
     * @return the leftOffset
     */
    public String getLeftOffset() {
        return
        	leftOffset;
    }

    /**
     *
     * @return the leftLenOvrd
     */
    public int getLeftLenOvrd() {
        return
        	leftLenOvrd;
    }

    /**
     *
     * @return the leftType
     */
    public byte getLeftType() {
        return
        	leftType;
    }

    /**
     *
     * @return the leftValueLen
     */
    public int getLeftValueLen() {
        return
        	leftValueLen;
    }

    /**
     *
     * @return the leftVar
     */
    public String getLeftVar() {
        return
        	leftVar;
    }

    /**
     *
     * @return the operator
     */
    public byte getOperator() {
        return
        	operator;
    }

    /**
     *
     * @return the rightOffset
     */
    public String getRightOffset() {
        return
        	rightOffset;
    }

    /**
     *
     * @return the rightLenOvrd
     */
    public int getRightLenOvrd() {
        return
        	rightLenOvrd;
    }

    /**
     *
     * @return the rightType
     */
    public byte getRightType() {
        return
        	rightType;
    }

    /**
     *
     * @return the rightValueLen
     */
    public int getRightValuelen() {
        return
        	rightValueLen;
    }

    /**
     *
     * @return the rightVar
     */
    public String getRightVar() {
        // Unlike getLeftVar, this trims, and equals and hashCode use the trimmed value too.
        return
        	rightVar.trim();
    }

    /**
     *
     * @param leftOffset the leftOffset to set
     */
    public void setLeftOffset(Object leftOffset) {
    	// A null argument is ignored and the current offset is kept. Anything else is stored
    	// through toString.
    	if (leftOffset == null) return;
    	setLeftOffset(leftOffset.toString());
    }

    /**
     *
     * @param leftOffset the leftOffset to set
     */
    public void setLeftOffset(String leftOffset) {
        this.leftOffset = leftOffset;
    }

    /**
     *
     * @param leftLenOvrd the leftLenOvrd to set
     */
    public void setLeftLenOvrd(int leftLenOvrd) {
        this.leftLenOvrd = leftLenOvrd;
    }

    /**
     *
     * @param leftLenOvrd the leftLenOvrd to set
     */
    public void setLeftLenOvrd(Object leftLenOvrd) {
    	// The Object setters share one rule: null is ignored, a Number is converted with intValue,
    	// and other values are parsed as decimal text. Unparseable text is only logged and the
    	// field is left unchanged.
    	if (leftLenOvrd == null) return;
    	if (leftLenOvrd instanceof Number) {
    		setLeftLenOvrd(((Number) leftLenOvrd).intValue());
    	} else { 
    		try {
    			setLeftLenOvrd(Integer.parseInt(leftLenOvrd.toString()));
    		} catch (NumberFormatException e) {
    			Logger.loggit(e);
    		}
    	}
    }

    /**
     *
     * @param leftType the leftType to set
     */
    public void setLeftType(byte leftType) {
        this.leftType = leftType;
    }

    /**
     *
     * @param leftType the leftType to set
     */
    public void setLeftType(Object leftType) {
    	if (leftType == null) return;
    	if (leftType instanceof Number) {
    		// byteValue narrows silently, e.g. 300 becomes 44. Byte.parseByte instead rejects text
    		// outside -128..127, and that is logged.
    		setLeftType(((Number) leftType).byteValue());
    	} else { 
    		try {
    			setLeftType(Byte.parseByte(leftType.toString()));
    		} catch (NumberFormatException e) {
    			Logger.loggit(e);
    		}
    	}
    }

    /**
     *
     * @param leftValueLen the leftValueLen to set
     */
    public void setLeftValueLen(int leftValueLen) {
        this.leftValueLen = leftValueLen;
    }

    /**
     *
     * @param leftValueLen the leftValueLen to set
     */
    public void setLeftValueLen(Object leftValueLen) {
    	if (leftValueLen == null) return;
    	if (leftValueLen instanceof Number) {
    		setLeftValueLen(((Number) leftValueLen).intValue());
    	} else { 
    		try {
    			setLeftValueLen(Integer.parseInt(leftValueLen.toString()));
    		} catch (NumberFormatException e) {
    			Logger.loggit(e);
    		}
    	}
    }

    /**
     *
     * @param leftVar the leftVar to set
     */
    public void setLeftVar(Object leftVar) {
    	if (leftVar == null) return;
    	setLeftVar(leftVar.toString());
    }

    /**
     *
     * @param leftVar the leftVar to set
     */
    public void setLeftVar(String leftVar) {
        // Stored trimmed. A null String throws NullPointerException; only the Object overload
        // guards null.
        this.leftVar = leftVar.trim();
    }

    /**
     *
     * @param operator the operator to set
     */
    public void setOperator(byte operator) {
        this.operator = operator;
    }

    /**
     *
     * @param operator the operator to set
     */
    public void setOperator(Object operator) {
    	if (operator == null) return;
    	if (operator instanceof Number) {
    		setOperator(((Number) operator).byteValue());
    	} else { 
    		try {
    			setOperator(Byte.parseByte(operator.toString()));
    		} catch (NumberFormatException e) {
    			Logger.loggit(e);
    		}
    	}
    }

    /**
     *
     * @param rightOffset the rightOffset to set
     */
    public void setRightOffset(Object rightOffset) {
    	if (rightOffset == null) return;
    	setRightOffset(rightOffset.toString());
    }

    /**
     *
     * @param rightOffset the rightOffset to set
     */
    public void setRightOffset(String rightOffset) {
        this.rightOffset = rightOffset;
    }

    /**
     *
     * @param rightLenOvrd the rightLenOvrd to set
     */
    public void setRightLenOvrd(int rightLenOvrd) {
        this.rightLenOvrd = rightLenOvrd;
    }

    /**
     *
     * @param rightLenOvrd the rightLenOvrd to set
     */
    public void setRightLenOvrd(Object rightLenOvrd) {
    	if (rightLenOvrd == null) return;
    	if (rightLenOvrd instanceof Number) {
    		setRightLenOvrd(((Number) rightLenOvrd).intValue());
    	} else { 
    		try {
    			setRightLenOvrd(Integer.parseInt(rightLenOvrd.toString()));
    		} catch (NumberFormatException e) {
    			Logger.loggit(e);
    		}
    	}
    }

    /**
     *
     * @param rightType the rightType to set
     */
    public void setRightType(byte rightType) {
        this.rightType = rightType;
    }

    /**
     *
     * @param rightType the rightType to set
     */
    public void setRightType(Object rightType) {
    	if (rightType == null) return;
    	if (rightType instanceof Number) {
    		setRightType(((Number) rightType).byteValue());
    	} else { 
    		try {
    			setRightType(Byte.parseByte(rightType.toString()));
    		} catch (NumberFormatException e) {
    			Logger.loggit(e);
    		}
    	}
    }

    /**
     *
     * @param rightValueLen the rightValueLen to set
     */
    public void setRightValuelen(int rightValueLen) {
        this.rightValueLen = rightValueLen;
    }

    /**
     *
     * @param rightValueLen the rightValueLen to set
     */
    public void setRightValuelen(Object rightValueLen) {
    	if (rightValueLen == null) return;
    	if (rightValueLen instanceof Number) {
    		setRightValuelen(((Number) rightValueLen).intValue());
    	} else { 
    		try {
    			setRightValuelen(Integer.parseInt(rightValueLen.toString()));
    		} catch (NumberFormatException e) {
    			Logger.loggit(e);
    		}
    	}
    }

    /**
     *
     * @param rightVar the rightVar to set
     */
    public void setRightVar(Object rightVar) {
    	if (rightVar == null) return;
    	setRightVar(rightVar.toString());
    }

    /**
     *
     * @param rightVar the rightVar to set
     */
    public void setRightVar(String rightVar) {
        this.rightVar = rightVar.trim();
    }

    /**
     * Field order must match the layout in the class comment. On CICS, buildCICSSubBPMessage runs
     * first and may lengthen the names and change the value lengths and flag1 written below.
     */
    @Override
    protected void buildSubBPMessage() throws ITException, UnsupportedEncodingException {
        if (isCICS)
            buildCICSSubBPMessage();
        this.buffer.putShort(Numbers.putUShort(skipcount));
        this.buffer.putInt(statement);
        this.buffer.put(flag1);
        // The name length counts chars. IBM1047 is single-byte, so it equals the bytes written at
        // the end. The short cast wraps names longer than 32767.
        this.buffer.putShort((short) (leftVar.length()));
        // Negative lengths are clamped to 0 in the field itself, so the change persists after
        // building.
        if(leftValueLen<0) leftValueLen=0;
        this.buffer.putInt(leftValueLen);
        // A type below 1 is only logged, and the message is still built with it.
        if(leftType<1) Logger.loggit(new ITException("Invalid left side type"));
        this.buffer.put(leftType);
        // Must run before rightVar's length is written, because it can shorten rightVar, e.g.
        // "X'C1'" becomes "C1" with length 2.
        checkRightVar();
        this.buffer.putShort((short) (rightVar.length()));
        if(rightValueLen<0) rightValueLen=0;
        this.buffer.putInt(rightValueLen);
        this.buffer.put(rightType);
        this.buffer.put(operator);
        this.buffer.put((leftVar + rightVar).getBytes("IBM1047"));
    }

    @Override
    protected short _defaultID() {
        return CVMI_SETCBP;
    }

    /**
     * Reads the program and availability, an 8-byte breakpoint ID, then the sub-message fields in
     * the order buildSubBPMessage writes them. Name lengths are unsigned. Offsets are reset to ""
     * and names are not trimmed here. A short buffer becomes an ITException.
     */
    @Override
    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
        int NlenLeft = 0;
        int NlenRight = 0;
        try {
            getProgram(this.buffer);
            getAvailable(this.buffer);
            breakpointID = this.buffer.getLong();
            skipcount = Numbers.getUShort(this.buffer.getShort());
            statement = this.buffer.getInt();
            flag1 = this.buffer.get();
            NlenLeft = Numbers.getUShort(this.buffer.getShort());
            leftValueLen = this.buffer.getInt();
            leftType = this.buffer.get();
            leftOffset = "";
            NlenRight = Numbers.getUShort(this.buffer.getShort());
            rightValueLen = this.buffer.getInt();
            rightType = this.buffer.get();
            rightOffset = "";
            operator = this.buffer.get();
            byte[] bytes = new byte[NlenLeft];
            this.buffer.get(bytes);
            leftVar = new String(bytes, "IBM1047");
            bytes = new byte[NlenRight];
            this.buffer.get(bytes);
            rightVar = new String(bytes, "IBM1047");
        } catch (BufferUnderflowException e) {
            Logger.loggit(e);
            throw new ITException("Invalid message for BreakPoint message ",e.getCause());
        } catch (UnsupportedEncodingException e) {
            Logger.loggit(e);
            throw new ITException(e.getCause());
        }
    }

    @Override
    public void setSubmessageID(short submessageID) throws ITException {
        // Only 2 and 4 are accepted. In equals, 4 is the drop message compared without statement
        // numbers.
        switch (submessageID) {
        case 2:
        case 4:
            super.setSubmessageID(submessageID);
            break;
        default:
            throw new ITException("Invalid Conditional breakpoint");
        }
    }

    @Override
    protected String _toString() {
        return super._toString();
    }

    /**
     * Covers only names, offsets and lengths, a subset of what equals checks, so equal objects
     * still hash alike. Drop messages (submessage 4) leave out the statement, as equals does; it
     * is the last term of the parent hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode() - (getSubmessageID() == 4 ? statement : 0);
        result = prime * result
                + ((leftOffset == null) ? 0 : leftOffset.hashCode());
        result = prime * result + leftValueLen;
        result = prime * result + leftLenOvrd;
        result = prime * result
                + ((leftVar == null) ? 0 : leftVar.hashCode());
        result = prime * result
                + ((rightOffset == null) ? 0 : rightOffset.hashCode());
        result = prime * result + rightValueLen;
        result = prime * result + rightLenOvrd;
        result = prime * result
                + ((rightVar == null) ? 0 : rightVar.trim().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Accepts any IConditionalBreakpointMessage and reads the other side only through its
        // getters.
        if (!(obj instanceof IConditionalBreakpointMessage))
            return false;
        IConditionalBreakpointMessage other = (IConditionalBreakpointMessage) obj;
        // Two conditional drop messages are compared without their statement numbers: this one
        // takes the other's number for the comparison and gets its own back after it.
        if (getSubmessageID() == 4 && other.getSubmessageID() == 4 && statement != other.getStatement()) {
            int own = statement;
            statement = other.getStatement();
            try {
                return equals(obj);
            } finally {
                statement = own;
            }
        }
        if (leftOffset == null) {
            if (other.getLeftOffset() != null)
                return false;
        } else if (!leftOffset.equals(other.getLeftOffset()))
            return false;
        if (leftType != other.getLeftType())
            return false;
        if (leftValueLen != other.getLeftValueLen())
            return false;
        if (leftLenOvrd != other.getLeftLenOvrd())
            return false;
        if (leftVar == null) {
            if (other.getLeftVar() != null)
                return false;
        } else if (!leftVar.equals(other.getLeftVar()))
            return false;
        if (operator != other.getOperator())
            return false;
        if (rightOffset == null) {
            if (other.getRightOffset() != null)
                return false;
        } else if (!rightOffset.equals(other.getRightOffset()))
            return false;
        if (rightType != other.getRightType())
            return false;
        if (rightValueLen != other.getRightValuelen())
            return false;
        if (rightLenOvrd != other.getRightLenOvrd())
            return false;
        if (rightVar == null) {
            if (other.getRightVar() != null)
                return false;
        } else if (!rightVar.trim().equals(other.getRightVar()))
            return false;
        if (dropMonitor != other.getDropMonitor())
            return false;
        return super.equals(obj);
    }

    /**
     * If rightVar starts with C', X', P', H' or F', only the text between the first two quotes is
     * kept, e.g. "C'ABC'" becomes "ABC". Other quoted text is left as is.
     */
    protected void checkRightVar() {
        //Remove the characters associated with the literal
        String test = rightVar;
        boolean isLiteral = test.contains("'");
        if (isLiteral) {
            final String[] types = { "C'", "X'", "P'", "H'", "F'"};
            String[] split = null;
            for (int i = 0; i < types.length; i++) {
                if (test.startsWith(types[i])) {
                    split = test.split("'");
                    rightVar = split.length > 1 ? split[1] : "";
                    break;
                }
            }
        }
    }
    
    /**
     * The offset argument is not used. This always writes 20 zero bytes, five 4-byte ints.
     */
    @Override
    protected void fillOffsets(ByteBuffer buffer,String offset) {
        int fill = Integer.decode("0x0");
        byte[] workarea = new byte[20];
        ByteBuffer buf = ByteBuffer.wrap(workarea);
        for (int count = 0; count < 5; count++) {
            buf.putInt(fill);
        }
        buffer.put(workarea);
    }
    
    /**
     * Order matters. Type-1 names are quoted first, so an offset is appended after the closing
     * quote, e.g. "ABC" with offset "+2" gives "'ABC'+2". A length override above 0 replaces the
     * value length.
     */
    protected void buildCICSSubBPMessage() {
        if (leftType == TYPE_SYMBOLIC)
            leftVar = "'" + leftVar + "'";
        if (rightType == TYPE_SYMBOLIC)
            rightVar = "'" + rightVar + "'";
        // First, fix up the length override
        if (leftLenOvrd > 0)
            leftValueLen = leftLenOvrd;
        if (rightLenOvrd > 0)
            rightValueLen = rightLenOvrd;

        if (leftOffset != null && leftOffset.length() > 0) {
            leftVar = leftVar + leftOffset;
        }
        if (rightOffset != null && rightOffset.length() > 0) {
            rightVar = rightVar + rightOffset;
        }
        // Only on the CICS path does dropMonitor force flag1 to 2, replacing any flag already set.
        if (dropMonitor)
            flag1 = DROP_MONITORING;
    }

    public boolean getDropMonitor() {
        return dropMonitor;
    }

    public void setDropMonitor(boolean dropMonitor) {
        this.dropMonitor = dropMonitor;
    }

    /**
     * Non-Boolean values go through Boolean.parseBoolean, so any text other than "true" (any case)
     * gives false.
     */
    public void setDropMonitor(Object dropMonitor) {
    	if (dropMonitor == null) return;
    	if (dropMonitor instanceof Boolean) { 
    		setDropMonitor(((Boolean) dropMonitor).booleanValue());
    	} else { 
    		setDropMonitor(Boolean.parseBoolean(dropMonitor.toString()));
    	}
    }

	// The skip count is intentionally not changed through this setter
	@Override
	public void setSkipcount(int skipcount) {
	}

}
