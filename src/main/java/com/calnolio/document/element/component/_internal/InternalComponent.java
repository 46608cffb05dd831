/*
 * Abstract base for document components that adds focus, projection and surface state on top of
 * Element. Focus, layout, visibility and action requests are forwarded to the current projection,
 * and each forwarding method does nothing while the projection is null. The projection is
 * transient: InternalComponentTrojan installs it through createProjection and clears it when it is
 * destroyed. The reader constructor and $write handle focusState, projecting, surface and
 * messageStripOwner in the same order, after Element's own fields.
 */
package com.calnolio.document.element.component._internal;

import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.element.Element;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.FocusState;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.layout.LayoutManager;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link InternalComponent} models any component inside a document.
 */
@EnhancedBySuperJava
public abstract
class InternalComponent extends Element {
	/**
	 * Abstract beam info for project 779, class 4297, matching the case handled by the internal
	 * package's agent.
	 */
	public static final BeamInfo<InternalComponent> BEAM_INFO = BeamInfo.ofAbstract(InternalComponent.class, 779, 4297);

	/**
	 * focusState and projecting are package-private so InternalComponentTrojan in this package can
	 * read and change them.
	 */
	final WObject<FocusState> focusState;
	final WBoolean projecting;

	/**
	 * Set through the trojan and read only via lookupSurface on the root component of the tree.
	 */
	@Nullable
	Surface surface;
	// Component that owns the message strip used by this component
	@Nullable
	Component messageStripOwner;

	// Not serialized.
	@Nullable
	transient ComponentProjection<?, ?> projection;

	/**
	 * New components start unfocused and not projecting; validate runs last, after both final
	 * fields are assigned.
	 */
	@EnhancedBySuperJava
	protected InternalComponent(boolean branch) {
		super(branch);
		focusState = WObject.of(FocusState.UNFOCUSED);
		projecting = WBoolean.of(false);
		BEAM_INFO.validate(this);
	}

	/**
	 * Without a projection the focus request is dropped.
	 */
	protected void requestFocus() {
		if(projection != null) projection.target().requestFocus();
		// TODO register for focus when page is not loaded
	}

	protected void validateLayout() {
		// Delegates to the projection target's peer, passing true.
		if(projection != null) projection.target().peer().validateLayout(true);
	}

	protected void makeVisible() {
		if(projection != null) projection.target().makeVisible();
	}

	protected void executeAction(Qid action, Interaction interaction) {
		if(projection != null) projection.executeAction(interaction, action);
	}

	protected void makeVisible(@NotNull PxBounds bounds) {
		if(projection != null) projection.target().makeVisible(bounds);
	}

	/** Returns the bounds of this component ignoring any scroll offsets of the parent, in the coordinate system of the parent. */
	@NotNull
	@SuppressWarnings({ "ExternalizableWithoutPublicNoArgConstructor", "ClassEscapesDefinedScope" })
	protected PxBounds computeUnscrolledBoundsInParent() {
		// Requires a parent node whose payload is an InternalComponent; the cast has no fallback
		// for a root node.
		InternalComponent parent = (InternalComponent) node().parent().payload();
		// If either this component or its parent has no projection, the result is PxBounds.NONE;
		// otherwise the parent's layout computes this layout's bounds in the parent's local
		// coordinates.
		return projection == null || parent.projection == null ? PxBounds.NONE
				: parent.projection.layout.computeUnScrolledBoundsInLocal(projection.layout);
	}

	@Nullable
	protected final Surface lookupSurface() {
		// The surface is taken from the payload root of the node tree, not from this component;
		// the result is null when the root is not an InternalComponent or has no surface.
		Element root = node().payloadRoot();
		return root instanceof InternalComponent ? ((InternalComponent) root).surface : null;
	}

	/**
	 * Called by InternalComponentTrojan.project, which asserts that no projection is currently
	 * installed.
	 */
	protected abstract ComponentProjection<?, ?> createProjection(LayoutManager layoutManager);

	/**
	 * Package-private bridge that lets the trojan trigger Element's updateCssCascade.
	 */
	final void refreshCssCascade() { updateCssCascade(); }

	@GeneratedBySuperJava
	protected InternalComponent(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Fields are read in sequence starting at position "_focusState", in the same order $write
		// writes them: focusState, projecting, surface, messageStripOwner.
		ValueReader valueReader = reader.position("_focusState");
		focusState = (WObject) valueReader.readBeamable(WObject.class,
				new GenericReader[] { elementReader -> (FocusState) elementReader.readBeamable(FocusState.class) });
		projecting = (WBoolean) valueReader.readBeamable(WBoolean.class);
		// surface and messageStripOwner may be absent, so they are read through readNullable;
		// projection is not read and stays null after deserialization.
		surface = (Surface) valueReader.readNullable(elementReader -> (Surface) elementReader.readBeamable(Surface.class));
		messageStripOwner = (Component) valueReader.readNullable(elementReader -> (Component) elementReader.readBeamable(Component.class));
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(InternalComponent component, ValueWriter writer) throws IOException {
		// Element's part is written first, mirroring the reader constructor calling super(reader)
		// before reading its own fields.
		Element.$write(component, writer);
		writer.writeBeamable(component.focusState,
				new GenericWriter[] { (elementWriter, value) -> elementWriter.writeBeamable((Beamable) value) })
				.writeBeamable(component.projecting).writeBeamable(component.surface).writeBeamable(component.messageStripOwner);
	}

}
