/*
 * Represents a set of state ids that must all be present for a match. StatefulBuilder uses
 * selectors as map keys, and _ScottysAgent uses them in the Css field types it registers.
 * Instances come from of, which shares one empty instance, or from the reader constructor; both
 * end by validating against BEAM_INFO. Equality and hash depend only on the qids set.
 */
package com.calnolio.document.css;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class Selector extends FacelessBeamableValue {

	/**
	 * The pair 779, 4308 must match the case in _ScottysAgent.load that registers Selector.
	 */
	public static final BeamInfo<Selector> BEAM_INFO = BeamInfo.of(Selector.class, 779, 4308);

	private static final Selector EMPTY = new Selector(ISet.of());

	private final ISet<Qid> qids;

	public static Selector of(ISet<Qid> qids) {
		// Empty input yields the shared EMPTY, so no second empty instance is ever built here.
		return qids.isEmpty() ? EMPTY : new Selector(qids);
	}

	@EnhancedBySuperJava
	private Selector(ISet<Qid> qids) {
		this.qids = qids;
		BEAM_INFO.validate(this);
	}

	/**
	 * True only if css contains every qid, so the empty selector matches any state. For example,
	 * {hover, focus} checked against {hover} fails at focus.
	 */
	public boolean matches(RSet<Qid> css) {
		for (Qid qid : qids) {
			if (!css.contains(qid)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The number of qids: 2 for {hover, focus}, and 0 for EMPTY.
	 */
	public int specificity() {
		return qids.size();
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected Selector(BeamableObjectReader reader) throws IOException {
		super(reader);
		// The position name must equal the field name "qids" that _ScottysAgent registers for
		// Selector.
		qids = (ISet<Qid>) reader.position("qids")
				.readBeamable(ISet.class,
				new GenericReader[] {qidReader -> (Qid) qidReader.readBeamableParticle(Qid.BEAM_INFO)});
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(Selector selector, ValueWriter writer) throws IOException {
		writer.writeBeamable(selector.qids,
				new GenericWriter[] {(qidWriter, qid) -> qidWriter.writeBeamableParticle((BeamableParticle) qid)});
	}

	@Override
	@GeneratedBySuperJava
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o != null && getClass() == o.getClass()) {
			Selector selector = (Selector) o;
			return Objects.equals(qids, selector.qids);
		}
		return false;
	}

	@Override
	@GeneratedBySuperJava
	public int hashCode() {
		return Objects.hash(qids);
	}
}
