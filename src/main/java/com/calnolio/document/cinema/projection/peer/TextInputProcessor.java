/*
 * Declares one method that takes text input and returns a boolean.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.string.Text;

public interface TextInputProcessor {
	
	/**
	 * Handles text input.
	 */
	boolean processTextInput(Text text);
	
	
	
}
