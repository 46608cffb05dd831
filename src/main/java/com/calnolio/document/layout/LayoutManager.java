package com.calnolio.document.layout;

/**
 * Keeps track of dirty {@link Layout}s and validates them.
 * 
 */
public interface LayoutManager {

	/**
	 * Dirty layouts are laid out, and the content repainted, by the next validateLayout() call.
	 */
	void markDirty(Layout layout);

	/** removes layout from internal structure. */
	void markClean(Layout layout);

	/**
	 * Layouts dirty content and repaints.
	 */
	void validateLayout();

	void repaint(Layoutable layoutable);

	boolean canLeaveDebugMessage();

	void leaveDebugMessage(String message);

}
