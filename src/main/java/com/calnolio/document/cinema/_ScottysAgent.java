/*
 * Tells the beam serialization framework which classes this package manages and builds the
 * definition for each on request; here the only class is CinemaStatistics.
 */
package com.calnolio.document.cinema;

import com.calnolio.base.numeric.Percentage0;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        // Sized for its one managed class. The id packs package 779 into the upper 32 bits and
        // class 4450 into the lower: 779L << 32 | 4450L is 3345779528034.
        long[] managedBeams = new long[1];

        // 779-4450: CinemaStatistics
        managedBeams[0] = 779L << 32 | 4450L;

        return managedBeams;
    }

    @SuppressWarnings("unchecked")
    @Override
    public BeamableDef<?> load(long beamId) {
        int[] split = ScottysAgent.splitBeamId(beamId);
        int packageId = split[0], classId = split[1];

        if (packageId == 779) {

            // ---- package cinema ----

            switch (classId) {
                // CinemaStatistics
                case 4450 -> {
                    // Fields are listed in the order CinemaStatistics reads and writes them; read
                    // and write hook in its reader constructor and $write.
                    return (BeamableDef<?>) ScottysAgent.register(CinemaStatistics.BEAM_INFO, "CinemaStatistics")
                        .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                        .field(0, "framesInLastSecond", Types.INT)
                        .field(0, "busyInLastSecond", Percentage0.BEAM_INFO.type)
                        .field(0, "totalLostFrames", Types.INT)
                        .field(0, "slowSystemEventProcessing", Types.INT)
                        .field(0, "slowPulses", Types.INT)
                        .read(CinemaStatistics::new)
                        .write((o, w) -> CinemaStatistics.$write((CinemaStatistics) o, w))
                        ;
                }
            }
        }

        // Any id other than package 779, class 4450 gets null.
        return null;
    }
}
