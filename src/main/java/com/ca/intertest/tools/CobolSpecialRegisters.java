/*
 * Builds one XML "variables" element per COBOL special register from static parallel tables.
 * getSpecVars reads entry i of each table and adds attributes that are the same for every
 * register. It also stamps the caller's statement and line numbers on every element. The class
 * holds no instance state and cannot be instantiated.
 */
package com.ca.intertest.tools;

import org.w3c.dom.Element;

public class CobolSpecialRegisters {
	final static String cacopyright = "Copyright (c) 2017 CA";
	
	/**
	 * The tables are parallel: index i of each one describes srName[i], and srName's length sets
	 * the loop count. Every table must keep that length, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] srName = {"RETURN-CODE","SORT-RETURN","SORT-CONTROL","SORT-FILE-SIZE",
		                               "SORT-CORE-SIZE","SORT-MODE-SIZE","SORT-MESSAGE","TALLY",
		                               "SHIFT-OUT","SHIFT-IN"};
	private static final String[] srDptyp = {"b","b","3","b","b","b","2","b","3","3"};
	private static final String[] srSigfl = {"4","4","0","8","8","8","0","5","0","0"};
	private static final String[] srFsiz = {"1","1","7","3","3","3","7","4","0","0"};
	private static final String[] srSign =  {"8","8","0","8","8","8","0","8","0","0"};
	private static final String[] srPic =   {"S9(4)","S9(4)","X(8)","S9(9)","S9(9)","S9(9)",
		                                 "X(8)","S9(5)","X(1)","X(1)"};
	private static final String[] srPicl =  {"5","5","4","5","5","5","4","5","4","4"};

	private CobolSpecialRegisters() {
	}

	public static Element[] getSpecVars(XMLFile xml, int statementnumber, int linenumber) {
		Element[] specvars = new Element[srName.length];
		int srCnt = specvars.length;
		for (int i = 0;i < srCnt; i++) {
			// The offset is the 1-based table position, so TALLY at index 7 gets "8".
			String off = String.valueOf(i+1);
			// The length is gt_fsiz plus one: RETURN-CODE's "1" gives "2" and SORT-CONTROL's "7"
			// gives "8". A non-numeric table entry would throw NumberFormatException.
			String lth = String.valueOf(Integer.valueOf(srFsiz[i])+1);
			specvars[i] = xml.createElement("variables");
			specvars[i].setAttribute("gt_dptyp", srDptyp[i]);
			specvars[i].setAttribute("gt_sigfl", srSigfl[i]);
			specvars[i].setAttribute("gt_sign", srSign[i]);
			specvars[i].setAttribute("gt_fsiz", srFsiz[i]);
			specvars[i].setAttribute("gt_pic", srPic[i]);
			specvars[i].setAttribute("gt_picl", srPicl[i]);
			specvars[i].setAttribute("gt_abslv", "1");
			specvars[i].setAttribute("gt_dmaps", "0");
			specvars[i].setAttribute("gt_sigfr", "0");
			specvars[i].setAttribute("gt_dstyp", "40");
			specvars[i].setAttribute("gt_evel", "1");
			specvars[i].setAttribute("gt_fl", "80");
			specvars[i].setAttribute("gt_fl2", "0");
			specvars[i].setAttribute("gt_nflg", "40");
			specvars[i].setAttribute("length", lth);
			specvars[i].setAttribute("statementnumber",Integer.toString(statementnumber));
			specvars[i].setAttribute("level", "1");
			specvars[i].setAttribute("offset", off);
			specvars[i].setAttribute("name", srName[i]);
			specvars[i].setAttribute("structureoffset", "0");
			specvars[i].setAttribute("linenumber",Integer.toString(linenumber));
		}
		return specvars;
	}
}
