/*
 * A "participant" element that adds a role attribute, such as Link's "Client" or "Supplier", to
 * Reference's referencedUin attribute.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.txv.IParticipant;

public class Participant extends Reference implements IParticipant {
	/**
	 * Creates a participant with no role and no referencedUin.
	 */
	public Participant() {
		super(IXMLStructure.TAG_PARTICIPANT);
	}

	public Participant(String role, String referencedUin) {
		super(IXMLStructure.TAG_PARTICIPANT, referencedUin);
		setAttribute(IXMLStructure.ATT_ROLE, role);
	}
	
	public String getRole() {
		return getAttribute(IXMLStructure.ATT_ROLE);
	}
}
