/*
 * Models a program's statements as a tree whose nodes hold a statement-number range, a line range,
 * an offset range, a subindex, a type and a data value. A tree can be read from a DOM element and
 * its nested same-named elements, and written back with buildElement, which leaves out zero and
 * default attributes. Each node keeps its children sorted and links each child back to its parent.
 * hasLinenumber, hasStatement and hasOffset search depth-first and return the first node whose
 * range covers the value. Ordering, equality and hashing use only the statement number, the
 * subindex and the type.
 */
package com.ca.intertest.tools;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Statement implements Comparable<Statement> {
	final static String cacopyright = "Copyright (c) 2017 Example Corp";

    /**
     * Shared NOOP node with all numbers zero and no data.
     */
    public final static Statement nullStatement = new Statement(StatementType.NOOP, 0, 0, 0, null);
    /**
     * Re-sorted with compareTo each time addChild adds a child.
     */
    private ArrayList<Statement> children = new ArrayList<Statement>();
    private Integer statement = 0;
    private Integer laststatement = 0;
    private Integer line = 0;
    private Integer lastline = 0;
    private Integer subindex = 0;
    private Integer offset = 0;
    private Integer lastoffset = 0;
    private Statement parent = null;
    private StatementType type = StatementType.NOOP;
    private Object data = null;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Leaves every field at its default; used by emptyStatement and by the full constructor.
     */
    private Statement() {
    }

    public Statement(String type, int statement, int subindex, int offset, Object data) {
        // Enum.valueOf throws IllegalArgumentException if the name matches no StatementType
        // constant.
        this(Enum.valueOf(StatementType.class, type), statement, subindex, offset, data);
    }

    public Statement(StatementType type, int statement, int subindex, int offset, Object data) {
        // Passing 0 for laststatement and lastline makes both default to their first values, so
        // lines stay 0.
        this(type, statement, subindex, 0, 0, 0, offset, data);
    }

    public Statement(StatementType type, int statement, int subindex, int firstline, int offset, Object data) {
        // Gives a node that covers a single statement and a single line.
        this(type, statement, subindex, statement, firstline, firstline, offset, data);
    }

    public Statement(StatementType type, int statement, int subindex, int laststatement, int firstline, int lastline, int offset, Object data) {
        this();
        assert (type != null);
        this.type = type;
        this.statement = statement;
        this.subindex = subindex;
        // A zero last value means the node covers its first value alone; statement 12 with
        // laststatement 0 stores 12 as laststatement.
        this.laststatement = laststatement == 0 ? statement : laststatement;
        this.line = firstline;
        this.lastline = lastline == 0 ? firstline : lastline;
        this.offset = offset;
        this.data = data;
    }

    /**
     * Builds this node and, through recursion, its whole subtree from the element's attributes and
     * its nested elements of the same tag.
     */
    public Statement(Element verb) {
        String typestring = verb.getAttribute("statement_type");
        try {
            this.type = Enum.valueOf(StatementType.class, typestring);
        } catch (IllegalArgumentException e) {
            // A missing or unknown type is logged and the node is treated as a VERB; an empty
            // attribute is logged as null.
            Logger.loggit(8, String.format("Invalid StatementType %s", (typestring.length() == 0) ? null : typestring), e);
            this.type = StatementType.VERB;
        }
        // The last values are set before the first ones because setStatement and setLine raise a
        // last value that is lower. For example, laststatement 10 followed by statementnumber 12
        // ends with laststatement 12.
        Integer value = (Integer) Attribute.getValue("laststatement", verb);
        this.setLaststatement(value);
        value = (Integer) Attribute.getValue("statementnumber", verb);
        this.setStatement(value);
        value = (Integer) Attribute.getValue("lastlinenumber", verb);
        this.setLastline(value);
        value = (Integer) Attribute.getValue("linenumber", verb);
        this.setLine(value);
        value = (Integer) Attribute.getValue("verb_data", verb);
        this.setData(value);
        this.subindex = (Integer) Attribute.getValue("subindex", verb);
        // The offset is parsed as a decimal number, which matches how buildElement writes it; text
        // that is not a number leaves it at 0.
        String string = Attribute.getValue("statementoffset", verb).toString();
        if (string != null && string.length() > 0)
            try {
                this.setOffset(new Integer(string.toString()));
            } catch (NumberFormatException e) {
            }
        string = Attribute.getValue("statementoffsetlast", verb).toString();
        if (string != null && string.length() > 0)
            try {
                this.setLastOffset(new Integer(string.toString()));
            } catch (NumberFormatException e) {
            }

        // getElementsByTagName also returns deeper descendants. The parent check keeps only direct
        // children, because the recursive constructor already handles grandchildren, which would
        // otherwise be attached here as well.
        NodeList children = verb.getElementsByTagName(verb.getNodeName());
        for (int i = 0; i < children.getLength(); i++) {
            Element child = (Element) children.item(i);
            if (child.getParentNode() == verb)
                this.addChild(new Statement(child));
        }
    }

    /**
     * Writes only the values that differ from the defaults. For example, statement 12 with
     * laststatement 12 gives only statementnumber="12". Children are written as nested elements
     * with the same tag, which is the form the Element constructor reads.
     */
    public Element buildElement(Element element) {
        element.setAttribute("statement_type", this.type.name());
        if (this.statement != 0) {
            element.setAttribute("statementnumber", String.format("%d", this.statement));
            if (!this.laststatement.equals(this.statement))
                element.setAttribute("laststatement", String.format("%d", this.laststatement));
        }
        if (this.line != 0) {
            element.setAttribute("linenumber", String.format("%d", this.line));
            if (!this.lastline.equals(this.line))
                element.setAttribute("lastlinenumber", String.format("%d", this.lastline));
        }
        if (this.data != null)
            element.setAttribute("verb_data", this.data.toString());
        if (this.subindex != 0)
            element.setAttribute("subindex", String.format("%d", this.subindex));
        if (this.offset != 0L) {
            element.setAttribute("statementoffset", this.offset.toString());
            // The last offset is written only when it is nonzero and differs from offset, matching
            // the rule used in toString.
            if (this.lastoffset != 0L)
                if (!this.lastoffset.equals(this.offset))
                    element.setAttribute("statementoffsetlast", this.lastoffset.toString());
        }
        for (Statement item : children) {
            Element childelement = element.getOwnerDocument().createElement(element.getNodeName());
            element.appendChild(item.buildElement(childelement));
        }
        return element;
    }

    public boolean hasChildren() {
        return children.size() > 0;
    }

    /**
     * Needed after the numbers, subindexes or types of existing children change, since addChild
     * sorts the list only when a child is inserted.
     */
    public void sort() {
        Collections.sort(children);
        for (Statement item : children)
            item.sort();
    }

    /**
     * Rejects a child equal to this node or to any current child, where equal means the same
     * statement, subindex and type. On success it sets the child's parent and re-sorts the list.
     */
    public boolean addChild(Statement child) {
        if (this.equals(child))
            return false;
        for (Statement item : children)
            if (item.equals(child))
                return false;
        children.add(child);
        child.parent = this;
        Collections.sort(children);
        return true;
    }

    /**
     * A parent is checked before its children, so the outermost covering node wins; returns null
     * if no node in the subtree covers the line.
     */
    public Statement hasLinenumber(int linenumber) {
        if (linenumber >= this.line && linenumber <= this.lastline)
            return this;
        for (Statement child : children) {
            Statement foundit = child.hasLinenumber(linenumber);
            if (foundit != null)
                return foundit;
        }
        return null;
    }

    public Statement hasStatement(int statement) {
        if (statement >= this.statement && statement <= this.laststatement)
            return this;
        for (Statement child : children) {
            Statement foundit = child.hasStatement(statement);
            if (foundit != null)
                return foundit;
        }
        return null;
    }

    /**
     * Follows parent links up to the node that has no parent.
     */
    public synchronized Statement getRoot() {
        if (this.parent == null)
            return this;
        return this.parent.getRoot();
    }

    public synchronized int getLastline() {
        return lastline;
    }

    public synchronized void setLastline(int lastline) {
        this.lastline = lastline;
    }

    public synchronized Statement getParent() {
        return parent;
    }

    /**
     * A null type selects every child; the result is a new array, so changing it does not touch
     * this node's list.
     */
    public synchronized Statement[] getChildren(StatementType type) {
        ArrayList<Statement> chosen = new ArrayList<Statement>(children.size());
        for (Statement child : children)
            if (type == null || child.type.equals(type))
                chosen.add(child);
        return chosen.toArray(new Statement[chosen.size()]);
    }

    /**
     * laststatement is raised to match but never lowered: statement 15 with laststatement 12
     * leaves both at 15.
     */
    public synchronized void setStatement(int statement) {
        this.statement = statement;
        if (this.laststatement < statement)
            this.laststatement = statement;
    }

    public synchronized StatementType getType() {
        return type;
    }

    public synchronized void setType(StatementType type) {
        this.type = type;
    }

    public synchronized int getStatement() {
        return statement;
    }

    public synchronized int getSubindex() {
        return subindex;
    }

    /**
     * Uses the same three fields as compareTo, so statements that are equal also have equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + statement;
        result = prime * result + subindex;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof Statement)
            return this.compareTo((Statement) obj) == 0;
        return false;
    }

    /**
     * Children are copied by cloning each one in turn, while the data object is passed on as the
     * same reference.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Statement newone = new Statement(this.type, this.statement, this.subindex, this.laststatement, this.line, this.lastline, this.offset, this.data);
        newone.lastoffset = this.lastoffset;
        for (Statement item : this.children) {
            newone.addChild((Statement) item.clone());
        }
        return newone;
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder(50);
        Formatter formatter = new Formatter(string);
        formatter.format("%s", type.toString());
        if (statement != 0) {
            String mask;
            if (statement.equals(laststatement))
                mask = "%1$d:%3$d";
            else
                mask = "(%1$d-%2$d):%3$d";
            formatter.format(" Stmt:" + mask, statement, laststatement, subindex);
        }
        if (line != 0) {
            String mask;
            if (line.equals(lastline))
                mask = "%1$d";
            else
                mask = "(%1$d-%2$d)";
            formatter.format(" Line:" + mask, line, lastline);
        }
        if (offset != 0) {
            String mask;
            if (offset.equals(lastoffset) || lastoffset == 0)
                mask = "%1$d";
            else
                mask = "(%1$d-%2$d)";
            formatter.format(" Offset:" + mask, offset, lastoffset);
        }
        if (children.size() > 0)
            formatter.format(" %s", Arrays.toString(children.toArray()));
        return formatter.toString();
    }

    /**
     * Compares the statement number first, then the subindex, then the type in declaration order.
     * A null argument yields -1.
     */
    public int compareTo(Statement e2) {
        int result = -1;
        if (e2 != null)
            if ((result = this.statement.compareTo(e2.statement)) == 0)
                if ((result = this.subindex.compareTo(e2.subindex)) == 0)
                    return this.type.compareTo(e2.type);
        return result;
    }

    public static Statement emptyStatement() {
        return new Statement();
    }

    public synchronized int getLaststatement() {
        return laststatement;
    }

    public synchronized void setLaststatement(int laststatement) {
        this.laststatement = laststatement;
    }

    public synchronized int getLine() {
        return line;
    }

    public synchronized void setLine(int line) {
        this.line = line;
        if (this.lastline < line)
            this.lastline = line;
    }

    public synchronized void setSubindex(int subindex) {
        this.subindex = subindex;
    }

    public int getOffset() {
        return offset;
    }

    public String getOffsetText() {
        return HexUtil.toHex(this.offset, 4);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Reads the bytes as an unsigned big-endian number, so {0x01, 0x2C} searches for offset 300;
     * intValue keeps only the low 32 bits.
     */
    public Statement hasOffset(byte[] value, StatementType type) {
        return hasOffset(new BigInteger(1, value).intValue(), type);
    }

    public Statement hasOffset(int value, StatementType type) {
        // An unset last offset (0) means the statement covers its own offset alone.
        if (value >= this.offset && value <= Math.max(this.offset, this.lastoffset))
            if (type == null || type.equals(this.type))
                return this;
        // The children are searched even when this node's range or type does not match.
        for (Statement child : children) {
            Statement foundit = child.hasOffset(value, type);
            if (foundit != null)
                return foundit;
        }
        return null;
    }

    public int getLastoffset() {
        return lastoffset;
    }

    public void setLastOffset(int lastoffset) {
        if (this.lastoffset != lastoffset)
            this.lastoffset = lastoffset;
    }
}
