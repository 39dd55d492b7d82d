/*
 * Static helpers for building the design model from a parsed Rose model. They turn file paths and
 * qualified names into package-relative names, and build a fully qualified name by walking a
 * node's parents up to its node set. They also attach dependency links, whose supplier may be
 * resolved later through a queued command. Other helpers copy provider-evaluated properties onto
 * configurable elements and links, and make indexed names that are unique among sibling nodes of
 * one metaclass. The nested SeqNumber models dotted numbers such as "1.2.3" and derives siblings,
 * children and parents from them.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.mapping.IProviderEnumeration;
import com.borland.tg.mdlimport.mapping.PropertyMapping;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IConfigurable;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeContainer;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.File;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.NameUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

//helpers for working with design class
public class DesignModelUtil {


//---------------------------------------------------------------------------------
//
//  Static methods
//
//---------------------------------------------------------------------------------

	/* return correct fqn for current type */
	public static String getCorrectFqnForType(String currentClsFqn, String fqn) {
		// The type is shortened only when both names contain a dot and their package parts match.
		// For example, "a.b.C" with "a.b.D" gives "D", while "a.b.C" with "x.D", or any name
		// without a dot, gives fqn unchanged.
		String pckg = "";
		int index = currentClsFqn.lastIndexOf('.');
		int typeIndex = fqn.lastIndexOf('.');
		if (index != -1 && typeIndex != -1) {
			pckg = currentClsFqn.substring(0, index);
			String typePckg = fqn.substring(0, typeIndex);
			if (pckg.equals(typePckg))
				return fqn.substring(typeIndex + 1);
		}

		return fqn;
	}

	/**
	 * A null path gives null. Otherwise each separator becomes a dot.
	 */
	public static String pathToPackageName(String path) {
		if (path == null)
			return null;

		char[] array = path.toCharArray();
		for (int i = 0; i < array.length; ++i) {
			if (array[i] == File.separatorChar) {
				array[i] = '.';
				// A leading separator becomes a space so that trim() removes it, e.g. "/com/x"
				// with '/' as separator gives " com.x", then "com.x".
				if (i == 0)
					array[0] = ' ';
			}
		}

		return new String(array).trim();
	}

	/**
	 * Each INode ancestor's name is prepended with a dot, then the package of the enclosing
	 * INodeSet if it is non-empty. For example, node "Inner" under "Outer" in a set with package
	 * "p" gives "p.Outer.Inner".
	 */
	public static String getFqn(INode node) {
		StringBuffer buf = new StringBuffer();
		buf.append(node.getName());
		IIdentifiable parent;
		for (parent = node.getParent(); parent != null && parent instanceof INode; parent = ((INode)parent).getParent())
			buf.insert(0, ".").insert(0, ((INode)parent).getName());

		// instanceof is false for null, so a node whose chain ends without a node set gets no
		// package prefix.
		if (parent instanceof INodeSet) {
			String pckg = ((INodeSet)parent).getPackage();
			if (pckg.length() > 0)
				buf.insert(0, ".").insert(0, ((INodeSet)parent).getPackage());
		}

		return buf.toString();
	}

	/**
	 * Walks up through IElement parents. The first non-element ancestor is cast to INodeSet, so it
	 * must be a node set or the cast fails.
	 */
	public static String getPackageFqn(IElement element) {
		IIdentifiable parent;
		for (parent = element.getParent(); parent instanceof IElement; parent = ((IElement)parent).getParent())
			;
		return ((INodeSet)parent).getPackage();
	}

	/**
	 * The link is named with an index among the node's children of metaclass "Dependency Link",
	 * and its client is the node's referenced uin.
	 */
	public static void setInstantiesProperty(final String quid, final INode node,
											 boolean isSource, final SourceModelHandler srcProc) {

		final ILink depLink = TxvAccess.createLink("Dependency Link", newIndexedName(node, "Dependency Link"));
		node.addLink(depLink);
		depLink.setClient(UinSupport.getDesignReferencedUin(node));
		if (isSource == true) //supplier is left unset
			return;

		// The supplier is looked up by quid; if it exists it is set at once.
		IIdentifiable supplier = TxvAccess.find(quid);
		if (supplier == null) {

			// If the supplier is not created yet, a command is queued under "onTxvCreation" for
			// this quid. It repeats the lookup when it runs and sets the supplier then.
			CommandProcessor.runCommandLater(new Runnable() {
				public void run() {
					IIdentifiable identifiable = TxvAccess.find(quid);
					depLink.setSupplier(UinSupport.getDesignReferencedUin(identifiable));
				}
			}, "onTxvCreation", quid);
		}
		else {
			depLink.setSupplier(UinSupport.getDesignReferencedUin(supplier));
		}
	}

	/**
	 * Each provider that applies to sourceMc evaluates all its supported properties on rnode. Null
	 * arrays, entries and values are skipped.
	 */
	public static void addProperties(IConfigurable config, String sourceMc, IRoseNode rnode) {

		IProviderEnumeration pvIter = PropertyMapping.getApplicableProviders(sourceMc);
		while (pvIter.hasMoreElements()) {

			IPropertyProvider provider = pvIter.next();
			IProperty[] pvalues = provider.evaluatePropertyValues(sourceMc, provider.getSupportedProperties(), rnode);
			if (pvalues == null)
				continue;
			for (int i = 0; i < pvalues.length; ++i) {
				if (pvalues[i] == null)
					continue;

				// Multi-valued properties are appended value by value, filtered through
				// canAddProperty. Single values replace any existing value through setProperty.
				if (pvalues[i].isMultiple()) {
					String[] values = pvalues[i].getValues();
					if (values == null)
						continue;

					for (int l = 0; l < values.length; ++l) {
						String pvalue = values[l];
						if (canAddProperty(config, pvalues[i].getName(), pvalue))
							config.addProperty(pvalues[i].getName(), pvalue);
					}
				}
				else {
					String pvalue = pvalues[i].getValue();
					if (pvalue != null)
						config.setProperty(pvalues[i].getName(), pvalue);
				}
			}
		}
	}

	/**
	 * Only "url" is filtered: it returns false when pvalue equals a url value already on config.
	 * For example, with existing values ["a","b"], "b" is refused and "c" is accepted. Every other
	 * name gives true.
	 */
	protected static boolean canAddProperty(IConfigurable config, String pname, String pvalue) {

		boolean doAdd = true;
		if ("url".equals(pname) && pvalue != null) {
			IProperty extVal = config.getProperty("url");
			if (extVal != null) {
				String[] baseUrls = extVal.getValues();
				if (baseUrls != null) {
					// The loop stops at the first match because doAdd becomes false.
					for (int i = 0; i < baseUrls.length  && doAdd == true; ++i)
						doAdd = !pvalue.equals(baseUrls[i]);
				}
			}
		}

		return doAdd;
	}

	/**
	 * Keys are turned into strings by concatenation. A List value adds one property per element;
	 * any other non-null value sets a single property.
	 */
	public static void setPropertiesForAssLink(ILink link, Map props) {

		Iterator pkeys = props.keySet().iterator();
		while (pkeys.hasNext()) {

			String key = "" + pkeys.next();
			Object value = props.get( key);
			if (value == null)
				continue;

			if (value instanceof List) {
				Iterator i = ((List)value).iterator();
				while (i.hasNext())
					link.addProperty( key, "" + i.next());
			}
			else
				link.setProperty(key, "" + value);
		}
	}


	/**
	 * Passes NameUtil an extractor that returns names only for children of the given metaclass and
	 * null for all others, so only same-metaclass siblings count when choosing the index. Every
	 * child is cast to INode.
	 */
	public static String newIndexedName(INodeContainer parent, String baseName, final String metaclass) {

		return NameUtil.newIndexedName(
				parent.getChildNodes(),
				baseName,
				new IExtractor() {
				public Object extract(Object e) {
					String m = ((INode)e).getMetaclass();
					if (metaclass.equals(m))
						return ((INode)e).getName();
					else
						return null;
				}
			});
	}

	/**
	 * Same as the overload above, but the metaclass also serves as the base name.
	 */
	public static String newIndexedName(INodeContainer parent, final String metaclass) {

		 return NameUtil.newIndexedName(
			parent.getChildNodes(),
			metaclass,	//baseName
			new IExtractor() {
				public Object extract(Object e) {
					String m = ((INode)e).getMetaclass();
					if (metaclass.equals(m))
						return ((INode)e).getName();
					else
						return null;
				}
			});
	}

	public static String newElementName(IElement parent, String name, final String metaclass) {

		// A name is generated only for an empty or null name under a container. Otherwise name is
		// returned as is, which can be null.
		if (parent != null && (name == null || name.length() == 0) && parent instanceof INodeContainer)
			name = newIndexedName((INodeContainer)parent, metaclass);

		return name;
	}

	/**
	 * num is a dotted string of decimal parts. childCount counts the children made from this
	 * instance only.
	 */
	public static class SeqNumber {
		private int childCount = 0;
		private String num;
		public SeqNumber(String num) {
			this.num = num;
		}
		public boolean isRoot() {
			return num.indexOf('.') == -1;
		}
		/**
		 * Increments the last part: "3" gives "4" and "1.2" gives "1.3". A non-numeric part throws
		 * NumberFormatException.
		 */
		public SeqNumber createNext() {
			int idx = num.lastIndexOf('.');
			if (idx == -1) {
				int next = Integer.parseInt(num);
				return new SeqNumber(""+ (next+1));
			}
			String parent = num.substring(0, idx);
			int suffix = Integer.parseInt(num.substring(idx + 1));
			StringBuffer buf = new StringBuffer(parent);
			buf.append(".");
			buf.append(suffix + 1);
			return new SeqNumber(buf.toString());
		}
		/**
		 * Parts are compared numerically from the left, so "1.10" is greater than "1.9". When one
		 * number is a prefix of the other, the longer one is greater: "1.2" is less than "1.2.1".
		 */
		public int compareTo(SeqNumber otherNum) {
			int[] parts = getParts();
			int[] otherParts = otherNum.getParts();
			for(int i =0; i < parts.length && i < otherParts.length; i++) {
				if (parts[i] != otherParts[i]) {
					if (parts[i] > otherParts[i]) return 1;
					if (parts[i] < otherParts[i]) return -1;
				}
			}
			if (otherParts.length == parts.length) return 0;
			if (parts.length > otherParts.length) return 1;
			return -1;
		}

		public int[] getParts() {
			// StringTokenizer skips empty tokens, so "1..2" yields [1, 2].
			StringTokenizer tok = new StringTokenizer(num, ".");
			int[] res = new int[tok.countTokens()];
			int i = 0;
			while(tok.hasMoreTokens()) {
				String p = tok.nextToken();
				int partNum = Integer.parseInt(p);
				res[i++] = partNum;
			}
			return res;
		}
		/**
		 * From "1.2", the first call gives "1.2.1" and the next "1.2.2". A separate instance with
		 * the same num starts again at 1.
		 */
		public SeqNumber createNewChild() {
			childCount++;
			return new SeqNumber(num +"."+childCount);
		}
		public String toString() {
			return num;
		}

		/**
		 * Drops the last part: "1.2.3" gives "1.2". A root gives null.
		 */
		public SeqNumber getParent() {
			if (isRoot())
				return null;
			int idx = num.lastIndexOf('.');
			String parent = num.substring(0, idx);
			return new SeqNumber(parent);
		}

		/**
		 * Inserts secondPart before the last part, because the substring keeps its leading dot.
		 * For example, "1.2" with "x" gives "1.x.2", and root "1" gives "1.x".
		 */
		public SeqNumber addSecondPart(String secondPart) {
			if (isRoot()) {
				return new SeqNumber(num + "." + secondPart);
			}
			int idx = num.lastIndexOf('.');
			String newSubset = num.substring(0, idx) +"."+secondPart +num.substring(idx);
			return new SeqNumber(newSubset);
		}
	}

}
