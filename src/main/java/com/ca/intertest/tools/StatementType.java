/*
 * Kinds of Statement node, ordered as declared for Statement.compareTo; each constant carries one
 * mutable data value shared program-wide.
 */
package com.ca.intertest.tools;

public enum StatementType {
    LABEL,
    VARIABLE,
    VERB,
    NOOP;

    private Object data = null;

    private StatementType() {
    }

    StatementType(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public synchronized void setData(Object data) {
        this.data = data;
    }
}
