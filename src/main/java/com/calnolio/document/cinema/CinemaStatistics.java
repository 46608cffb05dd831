/*
 * Holds one immutable snapshot of a cinema's rendering counters: frames in the last second, the
 * busy share of that second, lost frames, slow system-event processing and slow pulses. The public
 * constructor turns raw busy nanoseconds into a Percentage0. The reader constructor and $write
 * serialize the five fields in one fixed order that must match the field list registered in
 * _ScottysAgent. equals and hashCode cover all five fields.
 */
package com.calnolio.document.cinema;

import com.calnolio.base.numeric.Percentage0;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class CinemaStatistics extends FacelessBeamableValue {

    /**
     * Package 779 and class 4450 must match the ids in _ScottysAgent. This field must stay above
     * EMPTY, because static fields initialize in textual order and EMPTY's constructor calls
     * BEAM_INFO.validate.
     */
    public static final BeamInfo<CinemaStatistics> BEAM_INFO = BeamInfo.of(CinemaStatistics.class, 779, 4450);

    public final int framesInLastSecond;
    public final Percentage0 busyInLastSecond;
    public final int totalLostFrames;
    public final int slowSystemEventProcessing;
    public final int slowPulses;

    @EnhancedBySuperJava
    public CinemaStatistics(int framesInLastSecond, int busyNanosInLastSecond, int totalLostFrames,
                            int slowSystemEventProcessing, int slowPulses) {
        this.framesInLastSecond = framesInLastSecond;
        // 1E9 is a double literal, so the division does not truncate. For example, a
        // busyNanosInLastSecond of 250_000_000 passes 0.25 to Percentage0.of.
        this.busyInLastSecond = Percentage0.of(busyNanosInLastSecond / 1E9);
        this.totalLostFrames = totalLostFrames;
        this.slowSystemEventProcessing = slowSystemEventProcessing;
        this.slowPulses = slowPulses;

        // Runs last so validation sees every field assigned.
        BEAM_INFO.validate(this);
    }

    /**
     * The -1 counters cannot occur as real counts, which lets callers tell EMPTY apart from a
     * sample with zero frames. A busyNanosInLastSecond of 0 gives Percentage0.of(0.0).
     */
    public static final CinemaStatistics EMPTY = new CinemaStatistics(
            -1,
            0,
            -1,
            -1,
            -1);

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    /**
     * Deserialization path: busyInLastSecond is read back as a Percentage0, so no nanosecond
     * conversion happens here.
     */
    @GeneratedBySuperJava
    protected CinemaStatistics(BeamableObjectReader reader) throws IOException {
        super(reader);

        // Positions once at the first field, then each read advances in sequence, so the read
        // order must mirror $write exactly.
        ValueReader valueReader = reader.position("framesInLastSecond");
        this.framesInLastSecond = valueReader.readInt();
        this.busyInLastSecond = (Percentage0) valueReader.readBeamableParticle(Percentage0.BEAM_INFO);
        this.totalLostFrames = valueReader.readInt();
        this.slowSystemEventProcessing = valueReader.readInt();
        this.slowPulses = valueReader.readInt();

        // Validates after every field is read, just like the public constructor.
        reader.validate(this, BEAM_INFO);
    }

    /**
     * Writes in the same order the reader constructor reads; reordering either side alone would
     * load values into the wrong fields.
     */
    @GeneratedBySuperJava
    protected static void $write(CinemaStatistics cinemaStatistics, ValueWriter writer) throws IOException {
        writer
                .writeInt(cinemaStatistics.framesInLastSecond)
                .writeBeamableParticle(cinemaStatistics.busyInLastSecond)
                .writeInt(cinemaStatistics.totalLostFrames)
                .writeInt(cinemaStatistics.slowSystemEventProcessing)
                .writeInt(cinemaStatistics.slowPulses)
        ;
    }

    @GeneratedBySuperJava
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CinemaStatistics that = (CinemaStatistics) o;
        // busyInLastSecond is an object, so it is compared with Objects.equals, while the int
        // counters compare by value.
        return framesInLastSecond == that.framesInLastSecond &&
                Objects.equals(this.busyInLastSecond, that.busyInLastSecond) &&
                totalLostFrames == that.totalLostFrames &&
                slowSystemEventProcessing == that.slowSystemEventProcessing &&
                slowPulses == that.slowPulses;
    }

    @GeneratedBySuperJava
    @Override
    public int hashCode() {
        return Objects.hash(
                framesInLastSecond,
                busyInLastSecond,
                totalLostFrames,
                slowSystemEventProcessing,
                slowPulses);
    }
}
