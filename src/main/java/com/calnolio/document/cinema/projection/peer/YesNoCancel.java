package com.calnolio.document.cinema.projection.peer;

/**
 * A yes-no-cancel option.
 */
public enum YesNoCancel {
	
	/**
	 * Constant order fixes the ordinal values; reordering changes them.
	 */
	YES,
	NO,
	CANCEL;
	
	
}
