package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.attribute.px.PxFont;

/**
 * All values are whole pixels for a single font.
 */
public interface TextMetrics {
	
	/**
	 * Returns the advance measured in pixels.
	 */
	int advance(String text);
	
	/**
	 * Maximum height above the baseline in the first line.
	 */
	int ascent();

	/**
	 * Maximum height below the baseline in the last line.
	 */
	int descent();

	/**
	 * Recommended space between two lines of same font.
	 */
	int leading();
	
	int height();

	/**
	 * Returns strike-through vertical offset measured from baseline.
	 */
	int strikeThroughOffset();
	
	/**
	 * Returns strike-through line thickness.
	 */
	int strikeThroughThickness();
	
	/**
	 * Returns underline vertical offset measured from baseline.
	 */
	int underlineOffset();
	
	/**
	 * Returns underline thickness.
	 */
	int underlineThickness();
	
	
	
	/**
	 * Resolves the metrics for a given font.
	 */
	public interface Lookup {
		
		TextMetrics textMetrics(PxFont font);
		
	}
}
