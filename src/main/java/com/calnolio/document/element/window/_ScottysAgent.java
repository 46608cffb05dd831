/*
 * Registers the serialization layouts of this package's beamable types: Window, the types
 * registered with Window or Popup as superclass, Surface, and Popup's nested types.
 * getManagedBeamIds lists the ids this agent claims, and load splits an id into major and minor
 * parts and builds the matching definition: superclass id, serialized fields in order, transient
 * field names, and reader and writer hooks. Each definition's field order must match the reading
 * constructor and $write of its class, as Window's does.
 */
package com.calnolio.document.element.window;

import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.scotty.BeamableObject;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssCascade;
import com.calnolio.document.element.Element;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window._internal.WindowRootPane;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
  @Override
  public long[] getManagedBeamIds() {
    return new long[] {
      3345779527860L,
      3345779527864L,
      3345779527870L,
      3345779527874L,
      3345779527885L,
      3345779527891L,
      3345779527894L,
      3345779529248L,
      3345779529249L,
      3345779529251L
    };
  }

  @Override
  public BeamableDef<?> load(long beamId) {
    int[] ids = ScottysAgent.splitBeamId(beamId);
    int major = ids[0];
    int minor = ids[1];
    if (major == 779) {
      switch (minor) {
        case 4276:
          // Dialog adds an observable title Text and the modal and undecorated flags on top of
          // Window's fields.
          return (BeamableDef<?>) ScottysAgent.register(Dialog.BEAM_INFO, "Dialog")
              .superClass(Window.BEAM_INFO.beamId())
              .field(
                  0,
                  "title",
                  Types.generified(WObject.BEAM_INFO.type, new Type[] {Text.BEAM_INFO.type}))
              .field(0, "modal", WBoolean.BEAM_INFO.type)
              .field(0, "undecorated", WBoolean.BEAM_INFO.type)
              .read(Dialog::new)
              .write(((target, writer) -> Dialog.$write((Dialog) target, writer)));
        case 4280:
          // No reader or writer: Window.BEAM_INFO is abstract, so only subclasses are built. The
          // six fields follow Window's reading constructor and $write, with visibleFlag registered
          // under the name visible.
          return (BeamableDef<?>) ScottysAgent.register(Window.BEAM_INFO, "Window")
              .superClass(Element.BEAM_INFO.beamId())
              .field(
                  0,
                  "content",
                  Types.generified(WOptional.BEAM_INFO.type, new Type[] {Component.BEAM_INFO.type}))
              .field(
                  0,
                  "bounds",
                  Types.generified(WObject.BEAM_INFO.type, new Type[] {WindowBounds.BEAM_INFO.type}))
              .field(0, "visible", WBoolean.BEAM_INFO.type)
              .field(0, "hidable", WBoolean.BEAM_INFO.type)
              .field(0, "rootPane", WindowRootPane.BEAM_INFO.type)
              .field(0, "surface", Surface.BEAM_INFO.type)
              .transientField("wPeer")
              .transientField("peer")
              .transientField("runOnHideIfNotHidable")
              .transientField("windowStatistics")
              .transientField("runBeforeShow");
        case 4286:
          // backgroundColor is typed by the interface name Paint rather than a beam type, and
          // cinemaCss may be null.
          return (BeamableDef<?>) ScottysAgent.register(Surface.BEAM_INFO, "Surface")
              .superClass(BeamableObject.BEAM_INFO.beamId())
              .field(0, "backgroundColor", Types.ofInterface("Paint"))
              .field(0, "content", Component.BEAM_INFO.type)
              .field(
                  0,
                  "popupMenu",
                  Types.generified(WOptional.BEAM_INFO.type, new Type[] {PopupMenu.BEAM_INFO.type}))
              .field(
                  0,
                  "tooltip",
                  Types.generified(WOptional.BEAM_INFO.type, new Type[] {Tooltip.BEAM_INFO.type}))
              .field(
                  0,
                  "dialogs",
                  Types.generified(WSet.BEAM_INFO.type, new Type[] {Dialog.BEAM_INFO.type}))
              .field(0, "css", Types.generified(WOptional.BEAM_INFO.type, new Type[] {Css.BEAM_INFO.type}))
              .field(0, "zoomFactor", WDouble.BEAM_INFO.type)
              .field(0, "cssCascade", CssCascade.BEAM_INFO.type)
              .field(0, "cinemaCss", Types.nullable(Css.BEAM_INFO.type))
              .read(Surface::new)
              .write(((target, writer) -> Surface.$write((Surface) target, writer)));
        case 4290:
          // Registers only the owner and a nullable show policy, with no reader or writer hook
          // here.
          return (BeamableDef<?>) ScottysAgent.register(Popup.BEAM_INFO, "Popup")
              .superClass(Window.BEAM_INFO.beamId())
              .field(0, "owner", Component.BEAM_INFO.type)
              .field(0, "showPolicy", Types.nullable(Popup.ShowPolicy.BEAM_INFO.type));
        case 4301:
          return (BeamableDef<?>) ScottysAgent.register(Frame.BEAM_INFO, "Frame")
              .superClass(Window.BEAM_INFO.beamId())
              .field(
                  0,
                  "title",
                  Types.generified(WObject.BEAM_INFO.type, new Type[] {Text.BEAM_INFO.type}))
              .read(Frame::new)
              .write(((target, writer) -> Frame.$write((Frame) target, writer)));
        case 4307:
          // Registered by name only, with no superclass, fields or hooks.
          return (BeamableDef<?>) ScottysAgent.register(Popup.ShowLocation.BEAM_INFO, "Popup$ShowLocation");
        case 4310:
          return (BeamableDef<?>) ScottysAgent.register(Popup.Animation.BEAM_INFO, "Popup$Animation");
        case 5664:
          // Adds no fields beyond Popup's, but does register reader and writer hooks.
          return (BeamableDef<?>) ScottysAgent.register(Tooltip.BEAM_INFO, "Tooltip")
              .superClass(Popup.BEAM_INFO.beamId())
              .read(Tooltip::new)
              .write(((target, writer) -> Tooltip.$write((Tooltip) target, writer)));
        case 5665:
          return (BeamableDef<?>) ScottysAgent.register(PopupMenu.BEAM_INFO, "PopupMenu")
              .superClass(Popup.BEAM_INFO.beamId())
              .read(PopupMenu::new)
              .write(((target, writer) -> PopupMenu.$write((PopupMenu) target, writer)));
        case 5667:
          // A faceless value: a show location, a plain boolean and a nullable mouse location in
          // the owner.
          return (BeamableDef<?>) ScottysAgent.register(Popup.ShowPolicy.BEAM_INFO, "Popup$ShowPolicy")
              .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
              .field(0, "showLocation", Popup.ShowLocation.BEAM_INFO.type)
              .field(0, "forceShowLocation", Types.BOOLEAN)
              .field(
                  0,
                  "mouseLocationInOwner",
                  Types.nullable(PxPoint.BEAM_INFO.type))
              .read(Popup.ShowPolicy::new)
              .write(
                  ((target, writer) -> Popup.ShowPolicy.$write((Popup.ShowPolicy) target, writer)));
      }
    }
    // Unknown ids return null instead of throwing.
    return null;
  }
}
