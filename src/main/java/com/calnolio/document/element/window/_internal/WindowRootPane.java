/*
 * Mirrors a window's content as the region's children: each time the window's content value
 * changes, the child list is cleared and, if a new component is present, refilled with just that
 * component. Layout and display are delegated to a WindowRootPaneProjection built around this pane
 * and its window. The pane is beamable: $write stores the Region state and then the window, and
 * the reading constructor reads them back in that order. Both constructors register the same
 * content listener.
 */
package com.calnolio.document.element.window._internal;

import com.calnolio.base.collection.solo.OptionalChangeEvent;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.Region;
import com.calnolio.document.element.window.Window;
import com.calnolio.document.layout.LayoutManager;

import java.io.IOException;

@EnhancedBySuperJava
public final class WindowRootPane extends Region {

	/**
	 * Module id 779 and type id 5_188 are the same pair that _ScottysAgent switches on; changing
	 * one side alone breaks loading.
	 */
	public static final BeamInfo<WindowRootPane> BEAM_INFO = BeamInfo.of(
			WindowRootPane.class, 779, 5_188);

	private final Window window;

	@EnhancedBySuperJava
	public WindowRootPane(Window window) {
		this.window = window;
		// syncChildren runs on content changes; this constructor adds no child by itself.
		window.content.onChanged(this::syncChildren);
		// Runs after the window field and listener are set.
		BEAM_INFO.validate(this);
	}

	// ---------------------------------------------------------------------------------------------
	// Supported Attributes
	// ---------------------------------------------------------------------------------------------

	@Override
	public SupportedAttributes supportedAttributes() {
		return COMPONENT_SUPPORTED_ATTRIBUTES;
	}

	// ---------------------------------------------------------------------------------------------
	// Projection Management
	// ---------------------------------------------------------------------------------------------

	@Override
	protected ComponentProjection<?, ?> createProjection(LayoutManager layoutManager) {
		return new WindowRootPaneProjection(layoutManager, this, window);
	}

	// ---------------------------------------------------------------------------------------------
	// Window Property Handlers
	// ---------------------------------------------------------------------------------------------

	private void syncChildren(OptionalChangeEvent<Component> event) {
		// Clearing first means the pane never holds more than one child, and an absent new value
		// leaves it with none.
		children0().clear();
		if (event.isNewValuePresent()) children0().inject(event.newValue());
	}

	// ---------------------------------------------------------------------------------------------
	// Beam Id
	// ---------------------------------------------------------------------------------------------

	@Override
	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	// ---------------------------------------------------------------------------------------------
	// Scotty
	// ---------------------------------------------------------------------------------------------

	@GeneratedBySuperJava
	protected WindowRootPane(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Read under the name "window", which matches field 0 in the definition _ScottysAgent
		// registers.
		window = reader.position("window").readBeamable(Window.class);
		// A listener registration is not among the fields written by $write, so it is made again
		// here.
		window.content.onChanged(this::syncChildren);

		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(WindowRootPane windowRootPane, ValueWriter writer) throws IOException {
		// Region state is written before the window, the same order the reading constructor uses
		// (super(reader), then "window").
		Region.$write(windowRootPane, writer);

		writer.writeBeamable(windowRootPane.window);
	}
}
