/*
 * Converts PL/I symbol-table records for variables and labels into the common attributes that the
 * base parser sorts by statement number, offset, level and name, and nests into the symbols tree.
 * Variables and labels are renamed and stripped of their source attributes, and getParent then
 * climbs the tree by level. When the base parser builds its XML, checkLevel1 runs once first and
 * sums the member lengths of each level-1 structure into structs and structSizes. loadLevel1 then
 * reads those lists for each element in sorted order.
 */
package com.ca.intertest.tools;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Parse PL/1 source
 *
 * @see parseSource
 *
 */
public class parsePLI extends parseSource implements IParseSource
{
    final static String cacopyright = "Copyright (c) 2017 CA"; 	 //$NON-NLS-1$
    /**
     * These are the source attribute names removed once their values have been copied to the
     * common names.
     */
    private final static String[] unusedAttrs = { "gt_picl", "gt_pvsln", "gt_name", "gt_pvdcl",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    "gt_pvoff", "pl1estmt", "lablstmt", "pl1ename", "lablname" };  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    public parsePLI(XMLFile xml, Element member)
    {
        // The super constructor calls getComparator before scansource and lang are set here, so
        // getComparator must not depend on them.
        super(xml, member);
        // The base parser casts scansource to scanPLI when its type is 128, and since lang is not
        // 16, every lang-16 branch in the base is skipped.
        scansource = new scanPLI(member.getAttribute("gt_m_plc")); //$NON-NLS-1$
        lang = 128;
    }

    @Override
    void parseVariableElement(Element variable)
    {
        String level = variable.getAttribute("gt_pvsln"); //$NON-NLS-1$

        // A level of 0 is promoted to 1 so that the variable can head a structure in getParent and
        // checkLevel1.
        if (level.equals("0")) //$NON-NLS-1$
        {
            level = "1"; //$NON-NLS-1$
        }

        String name = variable.getAttribute("gt_name"); //$NON-NLS-1$
        String stmt = variable.getAttribute("gt_pvdcl"); //$NON-NLS-1$
        String offset = variable.getAttribute("gt_pvoff"); //$NON-NLS-1$
        String structureoffset = variable.getAttribute("gt_pvsof"); //$NON-NLS-1$

        variable.setAttribute("name", name); //$NON-NLS-1$
        variable.setAttribute("level", level); //$NON-NLS-1$
        variable.setAttribute("offset", offset); //$NON-NLS-1$
        variable.setAttribute("structureoffset", structureoffset); //$NON-NLS-1$
        variable.setAttribute("statementnumber", stmt); //$NON-NLS-1$

        removeUnusedAttrs(variable, unusedAttrs);
    }

    @Override
    void parseLabelElement(Element label)
    {
        String level = "0"; //$NON-NLS-1$
        String name;
        String stmt = label.getAttribute("lablstmt"); //$NON-NLS-1$

        // DOM getAttribute returns an empty string for a missing attribute, so the length test
        // decides which branch runs: lablstmt and lablname, or the pl1e attributes.
        if (stmt != null && stmt.length() != 0)
        {
            name = label.getAttribute("lablname"); //$NON-NLS-1$
        }
        else
        {
            name = label.getAttribute("pl1ename"); //$NON-NLS-1$
            stmt = label.getAttribute("pl1estmt"); //$NON-NLS-1$
            String btyp = label.getAttribute("pl1ebtyp"); //$NON-NLS-1$

            // Only a pl1ebtyp of "4" lifts the label to level 1; otherwise it keeps level 0.
            if (btyp.equals("4")) //$NON-NLS-1$
            {
                level = "1"; //$NON-NLS-1$
            }
        }

        // the source attributes are read above, before removeUnusedAttrs drops them
        label.setAttribute("statementnumber", stmt); //$NON-NLS-1$
        label.setAttribute("level", level); //$NON-NLS-1$
        label.setAttribute("offset", "0"); //$NON-NLS-1$ //$NON-NLS-2$
        label.setAttribute("name", name); //$NON-NLS-1$

        removeUnusedAttrs(label, unusedAttrs);
    }

    @Override
    Comparator<Element> getComparator()
    {
        // A null result makes the base parser fall back to its own comparer.
        return null;
    }

    @Override
    void parseLine(String line, int statementnumber, int linenumber)
    {
    }

    @Override
    protected Element getParent(Element oldParent, Element item)
    {
        // The symbols root is never climbed past, whatever the item's level.
        if (oldParent.getTagName().equals("symbols")) //$NON-NLS-1$
        {
            return oldParent;
        }

        int parentLevel = XMLRequest.getInt("level", oldParent); //$NON-NLS-1$
        int itemLevel = XMLRequest.getInt("level", item); //$NON-NLS-1$

        // For example, an item of level 3 under a parent of level 5, whose own parent has level 2,
        // climbs once and then stays under the level-2 element.
        if (itemLevel <= parentLevel)
        {
            return getParent((Element) oldParent.getParentNode(), item);
        }

        return oldParent;
    }

    @Override
    protected boolean checkExcludeVariable(Element variable)
    {
        // Every variable is kept.
        return true;
    }

    @Override
    protected int checkLevel1()
    {
        String name = ""; //$NON-NLS-1$
        Set<Element> elementSet = elements.keySet();
        Iterator<Element> it = elementSet.iterator();
        int totlth = 0;
        String saveName = ""; //$NON-NLS-1$
        int saveFsiz = 0;
        int structCnt = 0;
        boolean ok = false;

        while (it.hasNext())
        {
            Element item0 = it.next();

            name = item0.getAttribute("name"); //$NON-NLS-1$
            int lev = Integer.valueOf(item0.getAttribute("level")); //$NON-NLS-1$

            // Elements before the first level-1 item are ignored, and level-0 labels later on
            // change nothing.
            if (!ok && lev == 1)
            {
                ok = true;  // skip entries before the first level-1 item
            }

            if (ok)
            {
                if (lev == 1)
                {
                    // A structure is recorded only if its members add up to more than zero and it
                    // has no gt_fsiz of its own. For example, A at level 1 followed by members of
                    // length 4 and 6 records A with 10.
                    if (totlth > 0 && saveFsiz == 0)
                    {
                        structs.add(saveName);
                        structSizes.add(totlth);
                        structCnt++;
                    }

                    totlth = 0;
                    saveName = name;
                    String strFsiz = item0.getAttribute("gt_fsiz"); //$NON-NLS-1$
                    saveFsiz = (strFsiz.length() > 0) ? Integer.valueOf(strFsiz) : 0;
                }
                else if (lev > 1)
                {
                    totlth += Integer.valueOf(item0.getAttribute("length")); //$NON-NLS-1$
                }
            }
        }

        // This flushes the last structure, because no later level-1 item triggers it.
        if (totlth > 0 && saveFsiz == 0)
        {
            structs.add(saveName);
            structSizes.add(totlth);
            structCnt++;
        }

        return structCnt;
    }

    @Override
    protected void loadLevel1(Element item, int structCnt)
    {
        if (structCnt == 0)
        {
            return;
        }

        String eName = item.getAttribute("name"); //$NON-NLS-1$
        int i = 0;

        // The first structure with a matching name supplies the length, matched through the
        // parallel index i.
        for (String name : structs)
        {
            if (name.equals(eName))
            {
                item.setAttribute("length", Integer.toString(structSizes.get(i))); //$NON-NLS-1$
                return;
            }

            i++;
        }
    }
}
