/*
 * An XML element carrying a "referencedUin" attribute, used as the base for participants. A null
 * uin is never written.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.txv.IReference;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

public class Reference extends XMLNode implements IReference {
	public Reference(String tagName) {
		super(tagName);
	}

	public Reference(String tagName, String referencedUin) {
		super(tagName);
		// A null uin in the constructor is skipped without a warning.
		if (referencedUin != null) {
			this.setReferencedUin(referencedUin);
		}
	}
	
	/**
	 * A null uin logs a warning under "txv" and leaves any existing attribute unchanged.
	 */
	public void setReferencedUin(String uin) {
		if (uin == null) {
			Logger.getInstance().log("txv", Logger.WARNING, 
				Resources.getString("Reference.Cannot_set_null_value_for_referenced_uin_2"));
		} else {
			setAttribute("referencedUin", uin);
		}
	}

	public String getReferencedUin() {
		return getAttribute("referencedUin");
	}

}
