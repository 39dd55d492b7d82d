package com.borland.tg.mdlimport.txv;

/**
 * This interface describes link element from nodeset
 * @see		INode
 * @see		INodeSet
 *
 */
public interface ILink extends IElement, INodeContainer, ILinkContainer {
	/**
	 * Get <code>IParticipant</code> instance of client owner of this
	 * link.
	 * @return the client participant
	 */
	public IParticipant getClient ();
	
	/**
	 * Get <code>IParticipant</code> instance of supplier owner of this
	 * link.
	 * @return supplier participant
	 */
	public IParticipant getSupplier ();

	/** Set client participant of this link.
	 *
	 *	@param clientUin UIN of the element that is client to this link.
	 */
	void setClient (String clientUin);

	/** Set supplier participant of this link.
	 *
	 * @param supplierUin UIN of the element that is supplier to this link.
	 */
	void setSupplier (String supplierUin);
}
