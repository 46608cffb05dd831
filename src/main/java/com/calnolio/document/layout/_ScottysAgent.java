/*
 * Registers the serialization definitions for this package's beamable types. getManagedBeamIds
 * reports the ids the agent handles, and load turns an id into a definition. It does so by
 * splitting the id and, for module 779, choosing a builder by type id. Each builder names the
 * superclass, the fields in stored order, and the reader and writer. This order must match the
 * reading and writing code of the class it describes.
 */
package com.calnolio.document.layout;

import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Orientation;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        // These ids are reported to the framework as those this agent can load.
        return new long[]{3345779528899L, 3345779528922L, 3345779529106L};
    }

    @Override
    public BeamableDef<?> load(long beamId) {
        // The id splits into a module id and a type id. View and View.LabelView use 5315
        // and 5522 in their BEAM_INFO.
        int[] idParts = ScottysAgent.splitBeamId(beamId);
        int moduleId = idParts[0];
        int typeId = idParts[1];
        // Ids from any other module are not handled here and yield null.
        if (moduleId == 779) {
            switch (typeId) {
            case 5315:
                // The field list mirrors View's read and write order: bounds, clip and the
                // nullable label view.
                return ScottysAgent.register(View.BEAM_INFO, "View")
                    .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                    .field(0, "boundsInParent", PxBounds.BEAM_INFO.type)
                    .field(0, "clipInParent", PxBounds.BEAM_INFO.type)
                    .field(0, "labelView", Types.nullable(View.LabelView.BEAM_INFO.type))
                    .read(View::readView)
                    .write((beamable, writer)->View.$write((View)beamable, writer));
            case 5338:
                // Registered with its orientation and gap fields, read through LabelAlign's reader
                // constructor.
                return ScottysAgent.register(LabelAlign.BEAM_INFO, "LabelAlign")
                    .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                    .field(0, "orientation", Orientation.BEAM_INFO.type)
                    .field(0, "gap", Quantum.BEAM_INFO.type)
                    .read(LabelAlign::new)
                    .write((beamable, writer)->LabelAlign.$write((LabelAlign)beamable, writer));
            case 5522:
                // The nested class is registered under its binary name, with the outer and inner
                // names joined by a dollar sign.
                return ScottysAgent.register(View.LabelView.BEAM_INFO, "View$LabelView")
                    .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                    .field(0, "labelBoundsInParent", PxBounds.BEAM_INFO.type)
                    .field(0, "labelClipInParent", PxBounds.BEAM_INFO.type)
                    .read(View.LabelView::new)
                    .write((beamable, writer)->View.LabelView.$write((View.LabelView)beamable, writer));
            // An unknown type id within the module is reported as not loadable by returning null.
            default:
                return null;
            }
        }
        return null;
    }

}
