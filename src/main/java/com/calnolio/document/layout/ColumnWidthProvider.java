/*
 * Contract for a source of per-column preferred widths that can be linked to a shared synchronizer
 * and told to drop cached widths.
 */
package com.calnolio.document.layout;

import com.calnolio.document.attribute.px.PxSize;

import org.jetbrains.annotations.Nullable;

public interface ColumnWidthProvider {
	public static final int INVISIBLE = -1;
	void setColumnWidthSynchronizer(@Nullable ColumnWidthSynchronizer columnWidthSynchronizer);
	int prefWidth(int column, PxSize viewPort);
	void invalidate();
}
