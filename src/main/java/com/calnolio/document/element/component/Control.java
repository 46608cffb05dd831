/*
 * Abstract Region for input controls. It makes each new instance focusable and offers default
 * English prompt texts for entering and choosing values. It adds no serialized fields, so reading
 * and writing delegate to Region.
 */
package com.calnolio.document.element.component;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.locale.UIText;

import java.io.IOException;

@EnhancedBySuperJava
public abstract class Control extends Region {

  public final static BeamInfo<Control> BEAM_INFO = BeamInfo.ofAbstract(Control.class, 779, 4295);

  @UIText(UIText.Language.EN)
  private final static String PROMPT_ENTER = "Please enter";
  @UIText(UIText.Language.EN)
  private final static String PROMPT_CHOOSE = "Please choose";

  /**
   * Default prompts built from the English UI strings above; subclasses choose the enter or choose
   * variant.
   */
  protected final static Text DEFAULT_PROMPT_TEXT_ENTER = Text.of(PROMPT_ENTER);
  protected final static Text DEFAULT_PROMPT_TEXT_CHOOSE = Text.of(PROMPT_CHOOSE);

  @EnhancedBySuperJava
  protected Control(boolean branch) {
    super(branch);
    // Overrides Component's default of false. The stream constructor does not do this, because
    // focusable is restored from the stream.
    focusable.set(true);
    BEAM_INFO.validate(this);
  }

  @GeneratedBySuperJava
  protected Control(BeamableObjectReader reader) throws IOException {
    super(reader);
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Control control, ValueWriter writer) throws IOException {
    Region.$write(control, writer);
  }
}
