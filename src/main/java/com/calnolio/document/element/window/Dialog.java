/*
 * A window with a title, a modal flag and an undecorated flag, each held in a WObject or WBoolean.
 * Changing undecorated swaps the root pane between the decorated tag and the drop-shadow tag. The
 * creating constructor and the reader constructor attach the same listener for this. The reader
 * constructor reads title, modal and undecorated in the order $write writes them, after Window's
 * fields.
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
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.SystemTags;

import java.io.IOException;

/**
 * A {@link Dialog} is a titled {@link Window} which can be modal and undecorated.
 */
@EnhancedBySuperJava
public final
class Dialog extends Window {
	/**
	 * Beam info for project 779, class 4276.
	 */
	public static final BeamInfo<Dialog> BEAM_INFO = BeamInfo.of(Dialog.class, 779, 4276);

	/**
	 * Wraps the plain string in Text before building the dialog.
	 */
	public static Dialog of(String title) { return new Dialog(Text.of(title)); }

	public final WObject<Text> title;
	/**
	 * Property modal indicates whether or not a Dialog is modal or modeless.
	 */
	public final WBoolean modal;
	public final WBoolean undecorated;

	@EnhancedBySuperJava
	private Dialog(Text title) {
		// New dialogs start modal and decorated.
		modal = WBoolean.ofTrue();
		// When the flag becomes true, drop shadow is added and decorated removed; when it becomes
		// false, the reverse. Either way exactly one of the two tags is left present.
		undecorated =
				WBoolean.ofFalse().onChanged(changeEvent -> {
					if(changeEvent.isTrue()) {
						rootPane.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DROP_SHADOW);
						rootPane.absentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED);
					} else {
						rootPane.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED);
						rootPane.absentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DROP_SHADOW);
					}
				});
		this.title = WObject.of(title);

		// Sets the decorated tag to match undecorated starting false; the listener handles later
		// switches.
		rootPane.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED);

		BEAM_INFO.validate(this);
	}

	@Override
	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected Dialog(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Values are read in sequence from position "title", so the order here must match $write.
		ValueReader valueReader = reader.position("title");
		title = (WObject) valueReader.readBeamable(WObject.class,
				new GenericReader[] { elementReader -> (Text) elementReader.readBeamableParticle(Text.BEAM_INFO) });
		modal = (WBoolean) valueReader.readBeamable(WBoolean.class);
		// Attaches the same tag-swapping listener as the public constructor to the restored flag.
		undecorated = ((WBoolean) valueReader.readBeamable(WBoolean.class)).onChanged(changeEvent -> {
			if(changeEvent.isTrue()) {
				rootPane.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DROP_SHADOW);
				rootPane.absentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED);
			} else {
				rootPane.presentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DECORATED);
				rootPane.absentTag(SystemTags.TAG_WINDOW_ROOT_PANE_DROP_SHADOW);
			}
		});
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(Dialog dialog, ValueWriter writer) throws IOException {
		// Window's part goes first, then title as a beamable particle, then modal and undecorated.
		Window.$write(dialog, writer);
		writer.writeBeamable(dialog.title,
				new GenericWriter[] { (elementWriter, value) -> elementWriter.writeBeamableParticle((BeamableParticle) value) })
				.writeBeamable(dialog.modal).writeBeamable(dialog.undecorated);
	}
}
