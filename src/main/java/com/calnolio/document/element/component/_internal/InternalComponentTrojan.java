/*
 * Static accessors that let code outside the _internal package reach InternalComponent's
 * package-private state. project and projectionDestroyed form a pair: project installs a
 * projection from createProjection and sets projecting to true, while projectionDestroyed clears
 * the projection and resets focus, system CSS states and the projecting flag. The remaining
 * methods read or set individual fields or refresh the CSS cascade.
 */
package com.calnolio.document.element.component._internal;

import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.FocusState;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.layout.LayoutManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ClassNamePrefixedWithPackageName")
public final
class InternalComponentTrojan {

	/**
	 * Starts at 0; no method in this class changes it.
	 */
	public static final WInt INSTALLED_PROJECTION_COUNT = WInt.of(0);

	private InternalComponentTrojan() {}

	public static WObject<FocusState> focusState(InternalComponent c) { return c.focusState; }

	public static WBoolean projecting(InternalComponent c) { return c.projecting; }

	@Nullable
	public static ComponentProjection<?, ?> projection(InternalComponent c) { return c.projection; }

	public static ComponentProjection<?, ?> project(InternalComponent c, LayoutManager layoutManager) {
		// With assertions enabled, calling project twice without projectionDestroyed in between
		// fails here.
		assert c.projection == null;
		c.projection = c.createProjection(layoutManager);
		c.projecting.set(true);
		return c.projection;
	}

	public static void projectionDestroyed(InternalComponent c) {
		assert c.projection != null;
		c.projection = null;
		// Focus is reset, then system states are removed from the component's states, and
		// projecting becomes false last.
		c.focusState.set(FocusState.UNFOCUSED);
		c.states.extractIf(SystemStates::isSystemState);
		c.projecting.set(false);
	}

	public static void setSurface(@NotNull InternalComponent c, @Nullable Surface surface) { c.surface = surface; }

	public static void setMessageStripOwner(@NotNull InternalComponent c, @Nullable Component owner) { c.messageStripOwner = owner; }

	@Nullable
	public static Component messageStripOwner(@NotNull InternalComponent c) { return c.messageStripOwner; }

	public static void updateCssCascade(InternalComponent c) { c.refreshCssCascade(); }

	/**
	 * A zoom change is handled by the same CSS cascade refresh as updateCssCascade.
	 */
	public static void updateZoomFactor(InternalComponent c) { c.refreshCssCascade(); }

}
