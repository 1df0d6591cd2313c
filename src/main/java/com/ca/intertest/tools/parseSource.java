package com.ca.intertest.tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;

/**
 * <p>
 * Abstract template class for parsing source listing and XREF\ATR files
 *
 */
abstract class parseSource implements IParseSource
{
    final static String cacopyright = "Copyright (c) 2017 CA"; 	 //$NON-NLS-1$
    private final static boolean useFullLine = false;
    protected XMLFile xml = null;
    protected Element member = null;

    /*
     * Maps statement numbers to listing line numbers.
     */
    protected HashMap<Integer, Integer> statementXref = new HashMap<Integer, Integer>(0);

    /*
     * Statements are added using a hierarchy: level zero is the root (this object);
     * subsequent levels are statements with the same statementnumber and then offsets
     * within that statementnumber.
     */
    protected final Statement rootstatement = Statement.emptyStatement();

    /*
     * Variables and labels are stored in an empty element with their XML attributes;
     * this is done so that all of the value annotations can be done reusing the existing
     * code that already exists for setting and retrieving XML--simple setAttribute,
     * getAttribute and removeAttribute will do it.
     */
    protected TreeMap<Element, Object> elements;
    protected IScanSource scansource;
    /**
     * first and last hold listing line numbers of the first and last program-text lines. first
     * stays -1 when no line is program text.
     */
    private int first = -1;
    private int last = 0;
    /**
     * Only lang 16 enables checkXref and the lang 16 length and level rules.
     */
    protected int lang;
    /**
     * Must be set before parseVerbs, since it fixes the record size there.
     */
    protected int version = 0;
    /**
     * Parallel lists filled by checkLevel1: structSizes.get(i) is the size of structs.get(i).
     */
    protected ArrayList<String> structs = new ArrayList<String>();
    protected ArrayList<Integer> structSizes = new ArrayList<Integer>();
    /**
     * State for checkXref: 0 before the start marker, 1 inside the cross reference, 2 after an end
     * marker. At 2 no further lines are read.
     */
    private int inXref = 0;
    /**
     * Symbol name that stood alone on a line, used by the next detail line.
     */
    private String saveVar = ""; //$NON-NLS-1$
    /**
     * Symbol name to "key=value;..." text, turned into altvar elements by populateXML.
     */
    protected HashMap<String, String> altVarnames = new HashMap<String, String>();
    protected java.util.logging.Logger log = java.util.logging.Logger.getLogger(this.getClass().getName());
    // Marker for the start of the cross reference
    public static String parseSource_0 = "Ordinary Symbol and Literal Cross Reference";  //$NON-NLS-1$
    // Marker for the macro and copy code summary, ends the cross reference
    public static String parseSource_1 = "Macro and Copy Code Source Summary";  //$NON-NLS-1$
    // Marker for the unreferenced symbols list, ends the cross reference
    public static String parseSource_2 = "Unreferenced Symbols Defined in CSECTs";  //$NON-NLS-1$
    // prefix of the message logged for cross reference lines that could not be read
    public static String parseSource_warning = "Import warning at line"; //$NON-NLS-1$

    /**
     * Index 0 opens the cross reference, and every later entry closes it.
     */
    private final static String[] xrefMarkers = {parseSource.parseSource_0, parseSource.parseSource_1, parseSource.parseSource_2};
    /**
     * Order must match the attrValue slots filled in checkXref.
     */
    private final static String[] attrName = { "name", "length", "structureoffset", "gt_dscid", "gt_dptyp" }; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$


    public parseSource(XMLFile xml, Element member)
    {
        this.xml = xml;
        this.member = member;

        // Runs from the constructor, so a subclass getComparator executes before the subclass
        // constructor body and must not rely on the subclass fields.
        Init();
    }

    protected parseSource()
    {
    }

    private void Init()
    {
        Comparator<Element> comparator = getComparator();

        if (comparator == null)
        {
            comparator = new parseSource.comparer();
        }

        elements = new TreeMap<Element, Object>(comparator);
    }

    abstract void parseVariableElement(Element variable);

    /**
     * Sort cursor update
     */
    abstract Element getParent(Element oldParent, Element item);

    /**
     * Convert the attributes of a label element
     */
    abstract void parseLabelElement(Element label);

    /**
     * Add optional information from the listing
     *
     * @param line
     *        one line of the listing
     * @param statementnumber
     *        statement number
     * @param linenumber
     *        line number in listing
     */
    abstract void parseLine(String line, int statementnumber, int linenumber);

    /**
     * <p>
     * Check for level-1 lines
     * </p>
     *
     * @return count of structures with level 1
     */
    abstract int checkLevel1();

    /**
     * Add length to an element
     * 
     * <p>differing now between COBOL and PL/I</p>
     *
     * @param item
     *        variable element
     */
    abstract void loadLevel1(Element item, int structCnt);

    /**
     * Exclude a certain variable?
     *
     * @param variable
     * @return true for include
     */
    abstract boolean checkExcludeVariable(Element variable);

    /**
     * Comparator for the collected elements.
     *
     * @return A comparator element, or null for the default one
     */
    abstract Comparator<Element> getComparator();

    /**
     * <p>
     * Parse a listing (e.g. TSOOUT) of the source program, populating the statement XREF table.
     * The file being read should contain the text of the program, in the order of the original
     * source file.
     * </p>
     *
     * @param records
     *        guess of number of statements in program
     * @param listing
     *        listing
     * @param zipwriter
     *        where to put results
     * @param fixedLength
     *        expected length fo line, zero if variable
     */
    public void parseListing(int records, InputStreamReader listing, ZipOutputStream zipwriter, int fixedLength)
    {
        BufferedWriter out = null;

        try
        {
            // Output keeps the listing's own encoding.
            out = new BufferedWriter(new OutputStreamWriter(zipwriter, listing.getEncoding()));
        }
        catch (UnsupportedEncodingException e)
        {
            LogRecord logrecord = new LogRecord(Level.WARNING, "Exception {0} detected"); //$NON-NLS-1$
            logrecord.setParameters(new Object[] { e.getClass() });
            logrecord.setThrown(e);
            log.log(logrecord);
            return;
        }

        // Replaces the map, dropping entries from any earlier listing. Must run before the symbol
        // and verb parsers, which look line numbers up here.
        statementXref = new HashMap<Integer, Integer>(records / 4);

        Integer statementnumber = 0;
        LineNumberReader reader = null;
        String line = null;

        reader = new LineNumberReader(listing);

        try
        {
            for (line = readLine(reader, fixedLength); line != null; line = readLine(reader, fixedLength))
            {

                if (lang == 16)
                {
                    try
                    {
                        // A failure on one line is logged and the scan goes on. Examples are an
                        // empty line, too few tokens or a non-hex offset.
                        checkXref(line);
                    }
                    catch (Exception e)
                    {
                        log.info(parseSource.parseSource_warning + line);
                    }
                }

                statementnumber = scansource.getStatement(line);

                // negative means the line is not program text
                if (statementnumber >= 0)
                {
                    Integer linenumber = reader.getLineNumber();
                    last = linenumber;

                    if (first == -1)
                    {
                        first = last;
                    }

                    // Statement 0 still counts toward first and last but gets no xref entry.
                    if (statementnumber > 0)
                    {
                        statementXref.put(statementnumber, linenumber);
                    }

                    parseLine(line, statementnumber, linenumber);
                }

                // Every line is copied to the zip entry, program text or not.
                out.write(line);
                out.newLine();
            }
        }
        catch (IOException e)
        {
            LogRecord logrecord = new LogRecord(Level.WARNING, "Exception {0} detected"); //$NON-NLS-1$
            logrecord.setParameters(new Object[] { e.getClass() });
            logrecord.setThrown(e);
            log.log(logrecord);
        }

        try
        {
            // out is only flushed: closing it would close the caller's ZipOutputStream underneath.
            // Failures here are ignored.
            reader.close();
            out.flush();
        }
        catch (IOException e)
        {
        }
    }

    private String readLine(LineNumberReader reader, int fixedLength) throws IOException
    {
        // Zero means newline-delimited lines. Otherwise each record is exactly fixedLength
        // characters.
        if (fixedLength == 0)
        {
            return reader.readLine();
        }

        char[] line = new char[fixedLength];

        int linesize = reader.read(line, 0, fixedLength);

        if (linesize > 0)
        {
            int i;

            // Stops at index 1, so a blank record still yields one character. Example: text in
            // indexes 1 to 9 gives i = 9 and a string of those 9 characters.
            for (i = linesize - 1; i > 1; i--)
            {
                if (line[i] != ' ')
                {
                    break;
                }
            }

            // skip the leading character and trailing blanks
            return new String(line, 1, i);
        }

        // end of input ends the caller's loop
        return linesize < 0 ? null : ""; //$NON-NLS-1$
    }

    /**
     * Parse SYMBOL records from a TSOPRINT\INTERTEST symbol table to find data
     * elements.
     *
     * @param variables
     */
    public void parseVariables(InputStreamReader variables)
    {
        String array[];
        String value;
        Integer length = 0;

        try
        {
            BufferedReader inReader = new BufferedReader(variables);
            String line = inReader.readLine();

            while (line != null)
            {
                // Each record is "key=value" pairs split on ';'. Limit 2 keeps any further '=' in
                // the value, and blank keys or values are skipped.
                array = line.split(";"); //$NON-NLS-1$
                Element variable = xml.createElement("variables"); //$NON-NLS-1$

                for (String element : array)
                {
                    String[] args = element.split("=", 2); //$NON-NLS-1$

                    if (args.length == 2)
                    {
                        args[0] = args[0].trim();

                        if (args[0].length() > 0)
                        {
                            args[1] = args[1].trim();

                            if (args[1].length() > 0)
                            {
                                variable.setAttribute(args[0], args[1]);
                            }
                        }
                    }
                }

                value = variable.getAttribute("gt_name"); //$NON-NLS-1$

                // Records without gt_name, or rejected by checkExcludeVariable, are dropped.
                if (value.length() != 0 && checkExcludeVariable(variable))
                {
                    // Must precede the statementnumber read below, since parseVariableElement sets
                    // that attribute.
                    parseVariableElement(variable);

                    Integer statement = XMLRequest.getInt("statementnumber", variable); //$NON-NLS-1$
                    Integer linenum = statementXref.get(statement);

                    // A statement not found in the listing gets line 0, which addVerb ignores.
                    if (linenum == null)
                    {
                        linenum = 0;
                    }

                    variable.setAttribute("linenumber", linenum.toString()); //$NON-NLS-1$

                    int level = XMLRequest.getInt("level", variable); //$NON-NLS-1$

                    try
                    {
                        // Lang 16 items deeper than level 1 use gt_alng. Otherwise the length is
                        // gt_fsiz plus one, so 9 gives 10. A value that does not parse gives 0,
                        // and level 99 always gives 4.
                        if (lang == 16 && level > 1)
                        {
                            length = Integer.valueOf(variable.getAttribute("gt_alng")); //$NON-NLS-1$
                        }
                        else
                        {
                            length = XMLRequest.getInt("gt_fsiz", variable).intValue() + 1; //$NON-NLS-1$
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        length = 0;
                    }

                    if (level == 99)
                    {
                        length = 4;
                    }

                    variable.setAttribute("length", length.toString()); //$NON-NLS-1$

                    // The level rewrite happens after the length was chosen with the original
                    // level.
                    if (lang == 16)
                    {
                        int type = XMLRequest.getInt("gt_fl", variable); //$NON-NLS-1$

                        if (type == 32)
                        {
                            variable.setAttribute("level", "0"); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        else
                        {
                            if (level == 0)
                            {
                                variable.setAttribute("level", "1"); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }
                    }

                    // Identity comes from the comparator: an element equal in statement, sub
                    // number, offset, level and name leaves the earlier key in the map.
                    elements.put(variable, null);

                    addVerb(StatementType.VARIABLE.name(), null, statement, 0, linenum, 0);
                }

                line = inReader.readLine();
            }

            inReader.close();
        }
        catch (FileNotFoundException e)
        {
            LogRecord logrecord = new LogRecord(Level.WARNING, "Exception {0} detected"); //$NON-NLS-1$
            logrecord.setParameters(new Object[] { e.getClass() });
            logrecord.setThrown(e);
            log.log(logrecord);
        }
        catch (IOException e)
        {
            LogRecord logrecord = new LogRecord(Level.WARNING, "Exception {0} detected"); //$NON-NLS-1$
            logrecord.setParameters(new Object[] { e.getClass() });
            logrecord.setThrown(e);
            log.log(logrecord);
        }
    }

    /**
     * Parse LABEL records from a TSOPRINT\INTERTEST symbol table to find data elements.
     */
    public void parseLabels(InputStreamReader labels)
    {
        String array[];
        BufferedReader inReader = new BufferedReader(labels);

        try
        {
            String line = inReader.readLine();

            while (line != null)
            {
                array = line.split(";"); //$NON-NLS-1$
                // found turns true once any non-empty pair is read.
                boolean found = false;
                Element label = xml.createElement("pgmlabel"); //$NON-NLS-1$

                for (String element : array)
                {
                    String[] args = element.split("=", 2); //$NON-NLS-1$

                    if (args.length == 2)
                    {
                        args[0] = args[0].trim();

                        if (args[0].length() > 0)
                        {
                            args[1] = args[1].trim();

                            if (args[1].length() > 0)
                            {
                                label.setAttribute(args[0], args[1]);
                                found = true;
                            }
                        }
                    }
                }

                if (found)
                {
                    String value = label.getAttribute("lablstmt"); //$NON-NLS-1$

                    // Lang 16 drops labels whose lablstmt is "0". Any other label needs lablstmt
                    // or, failing that, pl1estmt.
                    if (lang == 16 && "0".equals(value)) //$NON-NLS-1$
                    {
                        found = false;
                    }
                    else
                    {
                        found = value.length() != 0;

                        if (!found)
                        {
                            value = label.getAttribute("pl1estmt"); //$NON-NLS-1$
                            found = value.length() != 0;
                        }
                    }

                    if (found)
                    {
                        parseLabelElement(label);
                        int offset = 0;
                        String disp = label.getAttribute("labldisp"); //$NON-NLS-1$

                        // statementoffset keeps the raw text even when it is not a number. The
                        // numeric offset then stays 0.
                        if (disp.length() > 0)
                        {
                            label.setAttribute("statementoffset", disp); //$NON-NLS-1$

                            try
                            {
                                offset = Integer.parseInt(disp);
                            }
                            catch (NumberFormatException x)
                            {
                            }
                        }

                        Integer statement = XMLRequest.getInt("statementnumber", label); //$NON-NLS-1$
                        Integer linenum = statementXref.get(statement);

                        if (linenum == null)
                        {
                            linenum = 0;
                        }

                        label.setAttribute("linenumber", linenum.toString()); //$NON-NLS-1$
                        elements.put(label, null);
                        addVerb(StatementType.LABEL.name(), null, statement, 0, linenum, offset);
                    }
                }

                line = inReader.readLine();
            }

            inReader.close();
        }
        catch (IOException e)
        {
            LogRecord logrecord = new LogRecord(Level.WARNING, "Exception {0} detected"); //$NON-NLS-1$
            logrecord.setParameters(new Object[] { e.getClass() });
            logrecord.setThrown(e);
            log.log(logrecord);
        }
    }

    /**
     * Parse binary verb codes from a TSOPRINT\INTERTEST verb table. This information
     * is used to find logical branches in the source code.
     *
     * Each entry in the data file is a single-byte verb code followed by four bytes of
     * statement number, with the subindex encoded as the remainder of the statement
     * number divided by 10. When the version is greater than zero, a four-byte block
     * offset follows.
     *
     * @param verbsfile
     *        inputstream for the verb table
     */
    public void parseVerbs(InputStream verbsfile)
    {
        // Record layout: 1 type byte, a 4-byte big-endian statement field, then 4 offset bytes
        // only when version > 0. That gives 9 or 5 bytes.
        byte[] bytes = new byte[getVersion() > 0 ? 9 : 5];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        int read = 0;
        int offset = 0;
        byte[] buf = new byte[4];

        try
        {
            for (read = verbsfile.read(bytes); read != -1; read = verbsfile.read(bytes))
            {
                // A short read is topped up, so that a record never keeps bytes of the one before.
                while (read < bytes.length)
                {
                    int more = verbsfile.read(bytes, read, bytes.length - read);
                    if (more == -1)
                        break;
                    read += more;
                }
                // Rewind each time, since every read refills the same array.
                buffer.position(0);

                byte type = buffer.get();

                int statement = buffer.getInt();
                // Example: a field value of 1234 gives statement 123, subindex 4.
                int subindex = statement % 10;
                statement = statement / 10;

                if (getVersion() > 0)
                {
                    buffer.get(buf);
                    // BigInteger reads the four bytes as signed big-endian, so a set high bit
                    // gives a negative offset.
                    offset = (new BigInteger(buf)).intValue(); // block offset
                }
                else
                {
                    offset = 0;
                }

                Integer linenum = statementXref.get(new Integer(statement));

                if (linenum == null)
                {
                    linenum = new Integer(0);
                }

                if (type == (byte) 0x00) // verb code 0 marks a label
                {
                    addVerb(StatementType.LABEL.name(), null, statement, subindex, linenum, offset);
                }
                else
                {
                    addVerb(StatementType.VERB.name(), new Byte(type), statement, subindex, linenum, offset);
                }
            }

            verbsfile.close();
        }
        catch (IOException e)
        {
            LogRecord logrecord = new LogRecord(Level.WARNING, "Exception {0} detected"); //$NON-NLS-1$
            logrecord.setParameters(new Object[] { e.getClass() });
            logrecord.setThrown(e);
            log.log(logrecord);
        }
    }

    /**
     * Release resources held by this class
     */
    public void dispose()
    {
        // clean up any holdovers from a previous scan
        statementXref.clear();
        elements.clear();
    }

    /**
     * remove certain XML attributes from an xml variable element
     *
     * @param element
     *        Element
     * @param unusedAttrs
     *        Array of attribute names to be removed
     */
    protected final void removeUnusedAttrs(Element element, String[] unusedAttrs)
    {
        for (String item : unusedAttrs)
        {
            element.removeAttribute(item);
        }
    }

    /**
     * Choose from the collected symbols in order to populate the XML file. Must be called
     * only after the full text of the program has been parsed. The symbols should already
     * have been annotated.
     */
    public final void populateXML()
    {
        Element parent = member;
        member.setAttribute("firststatement", Integer.toString(first)); //$NON-NLS-1$
        member.setAttribute("laststatement", Integer.toString(last)); //$NON-NLS-1$

        if (scansource.getType() == 128)
        {
            member.setAttribute("scantype", Integer.toString(((scanPLI) scansource).getScantype()));  //$NON-NLS-1$
        }

        Element symbols = xml.createElement("symbols"); //$NON-NLS-1$
        // Must run before the loop, because loadLevel1 reads the lists it fills.
        int structCnt = checkLevel1();

        parent = (Element) parent.appendChild(symbols);

        String name = ""; //$NON-NLS-1$
        Set<Element> elementSet = elements.keySet();
        Iterator<Element> it = elementSet.iterator();

        while (it.hasNext())
        {
            Element item = it.next();
            loadLevel1(item, structCnt);
            // An appended item becomes the parent for the next one, so deeper levels nest under
            // it. Items with an empty name are neither appended nor made parent.
            parent = getParent(parent, item);

            name = item.getAttribute("name"); //$NON-NLS-1$

            if (name.length() > 0)
            {
                parent = (Element) parent.appendChild(item);
            }
        }

        Element xref = xml.createElement("linenumbers"); //$NON-NLS-1$
        parent = (Element) member.appendChild(xref);

        // Entries follow HashMap order, not statement order.
        Iterator<Map.Entry<Integer, Integer>> it2 = statementXref.entrySet().iterator();

        while (it2.hasNext())
        {
            Element item = xml.createElement("xref"); //$NON-NLS-1$
            Map.Entry<Integer, Integer> entry = it2.next();
            item.setAttribute("statementnumber", entry.getKey().toString()); //$NON-NLS-1$
            item.setAttribute("linenumber", entry.getValue().toString()); //$NON-NLS-1$
            xref.appendChild(item);
        }

        Element verbtable = xml.createElement("statement"); //$NON-NLS-1$
        parent = (Element) member.appendChild(verbtable);

        // ensure that statements are sorted
        rootstatement.sort();

        Statement[] statements = rootstatement.getChildren(null);

        // Search down from each statement's number minus one for the nearest number in the xref,
        // which ends the previous statement. Example: statements 10 and 15 with xref 10 to 14 end
        // statement 10 at 14, using the line of 14. If nothing is found down to 1, the previous
        // statement keeps its values.
        for (int index = 1; index < statements.length; index++)
        {
            // This local last shadows the field of the same name.
            Integer last = statements[index].getStatement();
            int loopFlag = 0;
            last--;

            while (loopFlag == 0)
            {
                if (last < 1)
                {
                    loopFlag = 2;
                }
                else if (statementXref.containsKey(last))
                {
                    loopFlag = 1;
                }

                last--;
            }

            if (loopFlag == 1)
            {
                // Undo the decrement made after the hit.
                last++;
                statements[index - 1].setLaststatement(last);
                statements[index - 1].setLastline(statementXref.get(last));
            }
        }

        // final statement
        if (statements.length > 0 && statementXref.size() > 0)
        {
            int index = statements.length - 1;
            int lastix = statements[index].getStatement();

            // The final statement ends at the last consecutive number present. Starting at 20 with
            // 20, 21 and 22 present gives 22. If its own number is absent, it ends one below it.
            while (statementXref.containsKey(lastix))
            {
                lastix++;
            }

            lastix--;
            statements[index].setLaststatement(lastix);
            Integer statmentlast = statementXref.get(new Integer(lastix));

            if (statmentlast != null)
            {
                statements[index].setLastline(statmentlast);
            }
        }

        int lastoffset = 0;
        statements = rootstatement.getChildren(StatementType.VERB);

        // go back through verbs: line number and offset computation
        for (int index = 1; index < statements.length; index++)
        {
            int offset = statements[index - 1].getOffset();
            int newoffset = statements[index].getOffset();
            // lastoffset only grows across the whole list. Example: consecutive offsets 8 and 20
            // give the first verb a last offset of 19.
            lastoffset = Math.max(lastoffset, newoffset - 1);

            if (offset != 0)
            {
                statements[index - 1].setLastOffset(lastoffset);
            }

            // A positive-offset verb stays open-ended until the next iteration overwrites it, so
            // the final one keeps MAX_VALUE.
            if (newoffset > 0)
            {
                statements[index].setLastOffset(Integer.MAX_VALUE);
            }
        }

        rootstatement.buildElement(verbtable);

        if (!altVarnames.isEmpty())
        {
            Element altvarnames = xml.createElement("altvarnames"); //$NON-NLS-1$
            parent = (Element) member.appendChild(altvarnames);
            Set<String> altKeys = altVarnames.keySet();
            Iterator<String> it3 = altKeys.iterator();

            while (it3.hasNext())
            {
                String item = it3.next();
                // Values come from checkXref. Empty values are left out, such as a gt_dptyp whose
                // hex conversion failed.
                String[] attributes = altVarnames.get(item).split(";"); //$NON-NLS-1$
                Element altvar = xml.createElement("altvar"); //$NON-NLS-1$

                for (String attr : attributes)
                {
                    String[] args = attr.split("=", 2); //$NON-NLS-1$

                    if (args.length == 2)
                    {
                        args[0] = args[0].trim();

                        if (args[0].length() > 0)
                        {
                            args[1] = args[1].trim();

                            if (args[1].length() > 0)
                            {
                                altvar.setAttribute(args[0], args[1]);
                            }
                        }
                    }
                }

                altvarnames.appendChild(altvar);
            }
        }
    }

    public Element getMember()
    {
        return member;
    }

    /**
     * element comparator by statementnumber, sub number, offset, level, name
     */
    private class comparer implements Comparator<Element>
    {
        /**
         * Compare two elements.
         *
         * @param e1
         *        element one
         * @param e2
         *        element two
         * @return negative, 0, or positive
         */
        public int compare(Element e1, Element e2)
        {
            int result = -1;

            // first the statement number
            Integer e1_v = XMLRequest.getInt("statementnumber", e1); //$NON-NLS-1$
            Integer e2_v = XMLRequest.getInt("statementnumber", e2); //$NON-NLS-1$

            // Each tie falls through to the next key, and compareTo runs on whichever pair was
            // read last. The name breaks remaining ties, so elements differing only in name stay
            // distinct in the TreeMap.
            if (e1_v.equals(e2_v))
            {
                // if equal, try sub number
                e1_v = XMLRequest.getInt("statement_sub_number", e1); //$NON-NLS-1$
                e2_v = XMLRequest.getInt("statement_sub_number", e2); //$NON-NLS-1$

                if (e1_v.equals(e2_v))
                {
                    // if equal, try offset
                    e1_v = XMLRequest.getInt("offset", e1); //$NON-NLS-1$
                    e2_v = XMLRequest.getInt("offset", e2); //$NON-NLS-1$

                    if (e1_v.equals(e2_v))
                    {
                        // if equal, try level
                        e1_v = XMLRequest.getInt("level", e1); //$NON-NLS-1$
                        e2_v = XMLRequest.getInt("level", e2); //$NON-NLS-1$
                    }
                }
            }

            result = e1_v.compareTo(e2_v);

            if (result == 0)
            {
                // compare by name
                result = e1.getAttribute("name").compareTo(e2.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            return result;
        }
    }

    /**
     * Expose the workspace containing incoming statement number to line number
     * associations
     *
     * @return Map of statement number to line number
     */
    public HashMap<Integer, Integer> getStatementXref()
    {
        return statementXref;
    }

    /**
     * Add an instruction to the table of detected instructions.
     *
     * @param statementtype
     *        label or verb
     * @param data
     *        verb code or null
     * @param statement
     *        statement number
     * @param subindex
     *        subindex (called "entry level" in listings)
     * @param linenum
     *        line number
     * @param offset
     *        offset within the statement
     */
    protected void addVerb(String statementtype, Object data, int statement, int subindex, int linenum, int offset)
    {
        // Statements missing from the listing xref arrive with line 0 and are not recorded.
        if (linenum == 0)
        {
            return;
        }

        Statement candidate = rootstatement.hasStatement(statement);

        // With no statement for this number the new one goes under the root. Otherwise it goes
        // under the one found.
        if (candidate == null)
        {
            candidate = rootstatement;
        }
        else if (candidate.getType().equals(Enum.valueOf(StatementType.class, statementtype)) && candidate.getSubindex() == subindex && candidate.getLine() == linenum)
        {
            if (candidate.getOffset() == offset)
            {
                return;
            }
            else
            {
                candidate.setOffset(offset);
                return;
            }
        }

        Statement child = new Statement(statementtype, statement, subindex, offset, data);
        child.setLine(linenum);
        child.setData(data);

        candidate.addChild(child);
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    /*
     * Collects alternate variable names from the cross reference section of the listing
     */
    private void checkXref(String line)
    {
        String[] tokens;
        String[] attrValue = new String[5];
        String semi = ";"; //$NON-NLS-1$
        String equ = "="; //$NON-NLS-1$

        if (inXref == 2)
        {
            return;
        }

        if (inXref == 0)
        {
            // Until the start marker appears nothing else is checked, and the marker line itself
            // is not parsed.
            int idx = line.indexOf(xrefMarkers[0]);

            if (idx > -1)
            {
                inXref = 1;
            }

            return;
        }

        // in xref search stops by any defined markers
        for (int i = 1; i < xrefMarkers.length; i++)
        {
            int idx = line.indexOf(xrefMarkers[i]);

            if (idx > -1)
            {
                inXref = 2;
                return;
            }
        }

        // An empty line throws here. parseListing catches it and logs a warning.
        Character ch0 = line.charAt(0);

        if (ch0 == '=')
        {
            return;
        }

        String var;
        String type;
        tokens = line.split("\\s+"); //$NON-NLS-1$

        // A lone token is a symbol name whose details follow on the next line. It is kept only if
        // it starts with A to Z.
        if (tokens.length == 1)
        {
            saveVar = tokens[0];
            ch0 = saveVar.charAt(0);

            if ((ch0 < 'A') || (ch0 > 'Z'))
            {
                saveVar = ""; //$NON-NLS-1$
            }

            return;
        }

        // Lines too short to reach index 14 are skipped.
        if (line.length() < 15)
        {
            return;
        }

        Character ch = line.charAt(14);

        // Only a line with a digit at index 14 is a detail line.
        if ((ch >= '0') && (ch <= '9'))
        { // pos "line number" is digit ?
            if (saveVar.length() > 0)
            {                          // yes
                var = saveVar;           // item over old line
                saveVar = ""; //$NON-NLS-1$
            }
            else
            {
                var = tokens[0];         // else one line item
            }

            if (var.length() > 0)
            { // test if correct item
                ch0 = var.charAt(0);

                if ((ch0 >= 'A') && (ch0 <= 'Z'))
                {

                    // A line starting with blanks splits into an empty tokens[0], so tokens[1]
                    // onward keep the same positions as on a one-line item. Fewer than five tokens
                    // throws, and the caller logs it.
                    attrValue[0] = var;
                    attrValue[1] = tokens[1];
                    // offset given in hex digits, converted to decimal
                    attrValue[2] = String.valueOf(Long.parseLong(tokens[2], 16));
                    attrValue[3] = tokens[3];             // dsect id
                    type = tokens[4];
                    byte[] inbytes = new byte[1];

                    try
                    {
                        // On failure gt_dptyp stays empty, and populateXML then leaves it out.
                        HexUtil.StringtoBytes(type, inbytes);
                        attrValue[4] = HexUtil.toHex(inbytes).toLowerCase();
                    }
                    catch (ITHexUtilException e)
                    {
                        attrValue[4] = ""; //$NON-NLS-1$
                    }
                    // composing attributes
                    StringBuilder sbAttr = new StringBuilder();

                    for (int i = 0; i < attrValue.length; i++)
                    {
                        sbAttr.append(attrName[i] + equ + attrValue[i] + semi);
                    }

                    // Drops the trailing ';'. Example: tokens "4" and "1A" give
                    // "length=4;structureoffset=26" in the middle.
                    String attr = sbAttr.toString().substring(0, sbAttr.length() - 1);
                    // A later entry for the same name replaces an earlier one.
                    altVarnames.put(var, attr);
                }
            }
        }
    }
}
