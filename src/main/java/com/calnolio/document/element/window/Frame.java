/*
 * A titled window whose root pane always starts with the decorated tag. The title is a Text held
 * in a WObject; it is serialized as a beamable particle after Window's fields and read back the
 * same way. visible is overridden to return the inherited visibleFlag.
 */
package com.calnolio.document.element.window;

import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.SystemTags;

import java.io.IOException;

/**
 * A frame is a titled {@link Window}.
 */
@EnhancedBySuperJava
public final
class Frame extends Window {
	/**
	 * Beam info for project 779, class 4301.
	 */
	public static final BeamInfo<Frame> BEAM_INFO = BeamInfo.of(Frame.class, 779, 4301);

	public static Frame of(String title) { return new Frame(title); }

	public final WObject<Text> title;

	@EnhancedBySuperJava
	private Frame(String title) {
		this.title = WObject.of(Text.of(title));

		// Frame has no undecorated option, so every new frame gets the decorated tag once here.
		rootPane.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED);

		BEAM_INFO.validate(this);
	}

	/**
	 * Returns the visibleFlag field inherited from Window.
	 */
	@Override public WBoolean visible() {
		return visibleFlag;
	}

	@Override
	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected Frame(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Reads the title at position "title", using readBeamableParticle with Text.BEAM_INFO to
		// mirror how $write stores it.
		title = (WObject) reader.position("title")
				.readBeamable(WObject.class,
				new GenericReader[] { elementReader -> (Text) elementReader.readBeamableParticle(Text.BEAM_INFO) });
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(Frame frame, ValueWriter writer) throws IOException {
		Window.$write(frame, writer);
		// The title is written as a beamable particle, matching the reader constructor's
		// readBeamableParticle call.
		writer.writeBeamable(frame.title,
				new GenericWriter[] { (elementWriter, value) -> elementWriter.writeBeamableParticle((BeamableParticle) value) });
	}
}
