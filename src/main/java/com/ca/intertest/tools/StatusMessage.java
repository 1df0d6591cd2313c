package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Status reply: a status code, the sequence number of the request it answers and a list of
 * messages.
 * <p>
 * Body: status (short), request sequence number (unsigned short), message count (short), then
 * each message as a short length and its IBM1047 text.
 * </p>
 */
public class StatusMessage extends DebugMessage implements IStatusMessage {

	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	private static final String[] MNEMONICS = { "YES", "MAYBE", "NO", "NEVER", "DEAD" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private short status = STA_YES;

	private int requestseqno = 0;

	private ArrayList<String> messages = new ArrayList<String>();

	/**
	 * Construct an empty status message
	 */
	public StatusMessage() {
		super();
	}

	/**
	 * Construct a failure status from a throwable
	 * @param exception the throwable and its causes give the messages
	 */
	public StatusMessage(Throwable exception) {
		this();
		status = STA_FAIL;
		setMessages(exception);
	}

	@Override
	protected short _defaultID() {
		return CVMO_STATUS;
	}

	@Override
	protected void _extractMessage(ByteBuffer buffer) throws Exception {
		status = buffer.getShort();
		requestseqno = Numbers.getUShort(buffer.getShort());
		int count = buffer.getShort();
		messages.clear();
		for (int i = 0; i < count; i++) {
			byte[] text = new byte[Numbers.getUShort(buffer.getShort())];
			buffer.get(text);
			messages.add(new String(text, "IBM1047")); //$NON-NLS-1$
		}
	}

	@Override
	protected void buildMessage() throws Exception {
		buffer.putShort(status);
		buffer.putShort(Numbers.putUShort(requestseqno));
		buffer.putShort((short) messages.size());
		for (String message : messages) {
			byte[] text = message.getBytes("IBM1047"); //$NON-NLS-1$
			buffer.putShort(Numbers.putUShort(text.length));
			buffer.put(text);
		}
	}

	@Override
	protected int _getMessageSize() {
		int size = 6;
		for (String message : messages)
			size += 2 + message.length();
		return size;
	}

	@Override
	protected String _toString() {
		return getMnemonic() + " - " + getMessage(); //$NON-NLS-1$
	}

	/**
	 * @return the status mnemonic: YES, MAYBE, NO, NEVER, DEAD or FAIL
	 */
	private String getMnemonic() {
		if (status == STA_FAIL)
			return "FAIL"; //$NON-NLS-1$
		int index = status / 4;
		return (status % 4 == 0 && index >= 0 && index < MNEMONICS.length) ? MNEMONICS[index] : Short.toString(status);
	}

	public String[] getMessages() {
		return messages.toArray(new String[0]);
	}

	public String getMessage(int i) {
		return (i >= 0 && i < messages.size()) ? messages.get(i) : null;
	}

	public String getMessage() {
		StringBuilder text = new StringBuilder();
		for (String message : messages) {
			if (text.length() > 0)
				text.append(System.getProperty("line.separator")); //$NON-NLS-1$
			text.append(message);
		}
		return text.toString();
	}

	public String getMessage(boolean prefix) {
		if (!prefix)
			return getMessage();
		return _toString() + System.getProperty("line.separator"); //$NON-NLS-1$
	}

	public void setMessages(String[] messages) {
		this.messages.clear();
		addMessages(messages);
	}

	public void setMessages(Throwable exception) {
		messages.clear();
		addMessages(exception);
	}

	/**
	 * Adds one message for the throwable and one for each cause
	 */
	private void addMessages(Throwable exception) {
		for (Throwable cause = exception; cause != null; cause = cause.getCause())
			messages.add(cause.toString());
	}

	public void setMessage(String message) {
		setMessages(new String[] { message });
	}

	public void addMessages(String[] messages) {
		if (messages != null)
			this.messages.addAll(Arrays.asList(messages));
	}

	public void addMessage(String message) {
		messages.add(message);
	}

	public int getRequestseqno() {
		return requestseqno;
	}

	public void setRequestseqno(int requestseqno) {
		this.requestseqno = requestseqno;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public void logStatus(Exception e) {
		addMessages(e);
		logStatus();
	}

	public void logStatus() {
		for (String message : messages)
			Logger.loggit(status, message);
	}

	public void logStatus(String message, Exception e) {
		addMessage(message);
		logStatus(e);
	}
}
