/*
 * Classifies mdx tag names for the SAX handler in the same package: resolve looks a tag name up in
 * fixed lists, filled once by the static block, and returns one of the category codes declared
 * below. A name that is in both the element list and the property or reference-property list is
 * told apart by whether the tag carries an id attribute. A name found in no list comes back as
 * UNKNOWN.
 */
package com.borland.tg.mdlimport.impl.mdx.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class MdxElementResolver {

	/**
	 * Category codes returned by resolve; ELEMENT can come from either of two lists, and UNKNOWN
	 * is the result for any name found in no list.
	 */
	public static final int ELEMENT = 0;
	public static final int PROPERTY = 1;
	public static final int REFERENCE = 2;
	public static final int REF_PROPERTY = 3;
	public static final int UNKNOWN = -1;

	/**
	 * Tags that count as elements only when they carry an id attribute; without one they fall
	 * through to the later lists.
	 */
	private static List MY_ELEMENTS = new ArrayList();
	/**
	 * Tags that count as elements with or without an id; "rce" is also in MY_ELEMENTS, so it
	 * resolves to ELEMENT in both cases.
	 */
	private static List MY_ELEMENTS_WITH_NULL_ID = new ArrayList();
	/**
	 * "prs", "ext" and "bnd" also appear in MY_ELEMENTS, so they resolve to PROPERTY only when the
	 * tag has no id.
	 */
	private static List MY_PROPERTIES = new ArrayList();
	/**
	 * "ins", "acc", "tgd", "tvs" and "clr" also appear in MY_ELEMENTS, so they resolve to
	 * REF_PROPERTY only when the tag has no id.
	 */
	private static List MY_REF_PROPERTIES = new ArrayList();
	/**
	 * Holds the single qualified name "RMS:LRF"; matching is exact, so the prefix must be part of
	 * the tag name passed in.
	 */
	private static List MY_REFERENCES = new ArrayList();

	/**
	 * Runs once at class load; after that the lists are only read, because they are private and
	 * nothing else in the class adds to them.
	 */
	static
	{
		MY_ELEMENTS.add("mdl");
		MY_ELEMENTS.add("pkx");
		MY_ELEMENTS.add("art");
		MY_ELEMENTS.add("acx");
		MY_ELEMENTS.add("clx");
		MY_ELEMENTS.add("cmx");
		MY_ELEMENTS.add("enx");
		MY_ELEMENTS.add("ifx");
		MY_ELEMENTS.add("ndx");
		MY_ELEMENTS.add("sgx");
		MY_ELEMENTS.add("ucx");
		MY_ELEMENTS.add("cbx");
		MY_ELEMENTS.add("cnx");
		MY_ELEMENTS.add("nix");
		MY_ELEMENTS.add("obx");
		MY_ELEMENTS.add("dgx");
		MY_ELEMENTS.add("att");
		MY_ELEMENTS.add("cms");
		MY_ELEMENTS.add("pss");
		MY_ELEMENTS.add("fns");
		MY_ELEMENTS.add("ins");
		MY_ELEMENTS.add("syn");
		MY_ELEMENTS.add("atv");
		MY_ELEMENTS.add("dcs");
		MY_ELEMENTS.add("ofs");
		MY_ELEMENTS.add("ssx");
		MY_ELEMENTS.add("prt");
		MY_ELEMENTS.add("clr");
		MY_ELEMENTS.add("opr");
		MY_ELEMENTS.add("not");
		MY_ELEMENTS.add("txt");
		MY_ELEMENTS.add("cst");
		MY_ELEMENTS.add("grz");
		MY_ELEMENTS.add("rlz");
		MY_ELEMENTS.add("dpn");
		MY_ELEMENTS.add("bnd");
		MY_ELEMENTS.add("asn");
		MY_ELEMENTS.add("usg");
		MY_ELEMENTS.add("frp");
		MY_ELEMENTS.add("abs");
		MY_ELEMENTS.add("ist");
		MY_ELEMENTS.add("nta");
		MY_ELEMENTS.add("cns");
		MY_ELEMENTS.add("elr");
		MY_ELEMENTS.add("dpl");
		MY_ELEMENTS.add("imp");
		MY_ELEMENTS.add("acc");
		MY_ELEMENTS.add("inc");
		MY_ELEMENTS.add("ext");
		MY_ELEMENTS.add("trn");
		MY_ELEMENTS.add("pgv");
		MY_ELEMENTS.add("cnv");
		MY_ELEMENTS.add("ase");
		MY_ELEMENTS.add("asc");
		MY_ELEMENTS.add("lfl");
		MY_ELEMENTS.add("stm");
		MY_ELEMENTS.add("mss");
		MY_ELEMENTS.add("rce");
		MY_ELEMENTS.add("mse");
		MY_ELEMENTS.add("iix");
		MY_ELEMENTS.add("inx");
		MY_ELEMENTS.add("dsa");
		MY_ELEMENTS.add("rta");
		MY_ELEMENTS.add("prm");
		MY_ELEMENTS.add("tgd");
		MY_ELEMENTS.add("stv");
		MY_ELEMENTS.add("itv");
		MY_ELEMENTS.add("etv");
		MY_ELEMENTS.add("ntv");
		MY_ELEMENTS.add("str");
		MY_ELEMENTS.add("sty");
		MY_ELEMENTS.add("url");
		MY_ELEMENTS.add("prs");
		MY_ELEMENTS.add("sys");
		MY_ELEMENTS.add("sts");
		MY_ELEMENTS.add("sst");
		MY_ELEMENTS.add("smx");
		MY_ELEMENTS.add("agx");
		MY_ELEMENTS.add("sbs");
		MY_ELEMENTS.add("cix");
		MY_ELEMENTS.add("gla");
		MY_ELEMENTS.add("lca");
		MY_ELEMENTS.add("cla");
		MY_ELEMENTS.add("una");
		MY_ELEMENTS.add("cle");
		MY_ELEMENTS.add("tmp");
		MY_ELEMENTS.add("enl");
		MY_ELEMENTS.add("tvl");
		MY_ELEMENTS.add("tvs");

		MY_ELEMENTS_WITH_NULL_ID.add("sne");
		MY_ELEMENTS_WITH_NULL_ID.add("rce");
		MY_ELEMENTS_WITH_NULL_ID.add("act");
		MY_ELEMENTS_WITH_NULL_ID.add("cra");
		MY_ELEMENTS_WITH_NULL_ID.add("otv");
		MY_ELEMENTS_WITH_NULL_ID.add("dac");
		MY_ELEMENTS_WITH_NULL_ID.add("ena");
		MY_ELEMENTS_WITH_NULL_ID.add("exa");
		MY_ELEMENTS_WITH_NULL_ID.add("trg");
		MY_ELEMENTS_WITH_NULL_ID.add("tgv");

		MY_PROPERTIES.add("alg");
		MY_PROPERTIES.add("scs");
		MY_PROPERTIES.add("knd");
		MY_PROPERTIES.add("isa");
		MY_PROPERTIES.add("nam");
		MY_PROPERTIES.add("prs");
		MY_PROPERTIES.add("ext");
		MY_PROPERTIES.add("pst");
		MY_PROPERTIES.add("bnd");
		MY_PROPERTIES.add("isn");
		MY_PROPERTIES.add("agg");
		MY_PROPERTIES.add("mlt");
		MY_PROPERTIES.add("tye");
		MY_PROPERTIES.add("val");
		MY_PROPERTIES.add("vsb");
		MY_PROPERTIES.add("dsc");
		MY_PROPERTIES.add("ows");
		MY_PROPERTIES.add("isl");
		MY_PROPERTIES.add("chn");
		MY_PROPERTIES.add("dve");
		MY_PROPERTIES.add("rwe");
		MY_PROPERTIES.add("imi");
		MY_PROPERTIES.add("grc");
		MY_PROPERTIES.add("lbl");
		MY_PROPERTIES.add("bdy");
		MY_PROPERTIES.add("isc");
		MY_PROPERTIES.add("bdl");
		MY_PROPERTIES.add("typ");
		MY_PROPERTIES.add("dsn");
		MY_PROPERTIES.add("nmb");
		MY_PROPERTIES.add("tgk");
		MY_PROPERTIES.add("uic");
		MY_PROPERTIES.add("cnc");

		MY_REF_PROPERTIES.add("noe");
		MY_REF_PROPERTIES.add("frm");
		MY_REF_PROPERTIES.add("to");
		MY_REF_PROPERTIES.add("mdr");
		MY_REF_PROPERTIES.add("frv");
		MY_REF_PROPERTIES.add("tvw");
		MY_REF_PROPERTIES.add("ins");
		MY_REF_PROPERTIES.add("lfn");
		MY_REF_PROPERTIES.add("acc");
		MY_REF_PROPERTIES.add("ino");
		MY_REF_PROPERTIES.add("clo");
		MY_REF_PROPERTIES.add("tgd");
		MY_REF_PROPERTIES.add("tvs");
		MY_REF_PROPERTIES.add("cll");
		MY_REF_PROPERTIES.add("bas");
		MY_REF_PROPERTIES.add("dfn");
		MY_REF_PROPERTIES.add("evn");
		MY_REF_PROPERTIES.add("clr");
		MY_REF_PROPERTIES.add("lnd");
		MY_REF_PROPERTIES.add("sbm");
		MY_REF_PROPERTIES.add("stt");
		MY_REF_PROPERTIES.add("btv");

		MY_REFERENCES.add("RMS:LRF");
	}

	/**
	 * A null atts is handled like a tag without an id. The branches are tried in a fixed order,
	 * and the first match wins: element with id, property, reference, reference property, element
	 * without id. For example, "prs" with an id yields ELEMENT, while "prs" without one yields
	 * PROPERTY. "sne" yields ELEMENT either way, and "foo" yields UNKNOWN.
	 */
	public static int resolve(String name, Attributes atts)
	{
		int result = UNKNOWN;
		
		String id = null;
		if (atts != null)
		{
			id = atts.getValue("id");
		}
		
		// This check must stay first; otherwise names shared with the property lists would never
		// be classified as elements.
		if (MY_ELEMENTS.contains(name) && id != null)
		{
			result = ELEMENT;
		}
		else if (MY_PROPERTIES.contains(name))
		{
			result = PROPERTY;
		}
		else if (MY_REFERENCES.contains(name))
		{
			result = REFERENCE;
		}
		else if (MY_REF_PROPERTIES.contains(name))
		{
			result = REF_PROPERTY;
		}
		else if (MY_ELEMENTS_WITH_NULL_ID.contains(name))
		{
			result = ELEMENT;
		}
		
		return result;
	}
}
