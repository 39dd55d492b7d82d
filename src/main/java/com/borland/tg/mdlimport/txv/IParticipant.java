package com.borland.tg.mdlimport.txv;

/** A participant of a link element. It references (by UIN) a model element
 *	and has a 'Client' or 'Supplier' role in the link.
 */
public interface IParticipant extends IReference {
	/**
	 * Role names are compared by value; getRole is documented to return one of these two.
	 */
	public static final String CLIENT = "Client";
	public static final String SUPPLIER = "Supplier";

	/** Gets the participant role.
	 *	@return participant role, could be 'Client' or 'Supplier'
	 */
	String getRole ();
}
