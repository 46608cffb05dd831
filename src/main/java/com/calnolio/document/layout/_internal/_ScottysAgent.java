/*
 * Answers lookups for the one beamable type of this package. getManagedBeamIds lists a single id.
 * load splits a requested id into a module id and a type id, and registers
 * LayoutConstraintsConstants.BEAM_INFO under its simple name only when they are 779 and 4330.
 */
package com.calnolio.document.layout._internal;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        return new long[]{
                3345779527914L
        };
    }

    @Override
    public BeamableDef<?> load(long beamIdAsLong) {
        // Index 0 of the returned array is read as the module id and index 1 as the type id.
        int[] parts = ScottysAgent.splitBeamId(beamIdAsLong);
        int moduleId = parts[0];
        int typeId = parts[1];

        // Any module or type id other than those of LayoutConstraintsConstants.BEAM_INFO
        // yields null.
        switch (moduleId) {
            case 779:
                switch (typeId) {
                    case 4330:
                        // Nothing here caches the result, so each matching load call goes through
                        // register again.
                        return ScottysAgent.register(LayoutConstraintsConstants.BEAM_INFO, "LayoutConstraintsConstants");
                }
                return null;
        }

        return null;
    }
}
