package com.borland.tg.mdlimport.txv;

public interface IReference {

	/** Method is used to reset a reference.
	 @param UIN new reference UIN
	 */
	public void setReferencedUin (String UIN);

	/**
	 * Resolve this UIN through TxvAccess.find to obtain the referenced object.
	 */
	public String getReferencedUin ();

}
