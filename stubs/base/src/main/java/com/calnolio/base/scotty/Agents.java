// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The definitions of the beamable classes: the {@link ScottysAgent}s are found with a ServiceLoader (each
 * module lists its agents in module-info); a definition is loaded from the agent that manages its beam id
 * when it is first needed, then kept.
 */
final class Agents {

  private static final Map<Long, ScottysAgent> AGENTS = new HashMap<>();
  private static final Map<Long, BeamableDef<?>> DEFS = new ConcurrentHashMap<>();

  static {
    for (ScottysAgent agent : ServiceLoader.load(ScottysAgent.class)) {
      for (long beamId : agent.getManagedBeamIds()) {
        AGENTS.put(beamId, agent);
      }
    }
  }

  private Agents() {
  }

  static BeamableDef<?> def(BeamId beamId) {
    return def(beamId.asLong());
  }

  static BeamableDef<?> def(long beamId) {
    BeamableDef<?> def = DEFS.get(beamId);
    if (def == null) {
      ScottysAgent agent = AGENTS.get(beamId);
      if (agent == null) {
        throw new IllegalArgumentException("No ScottysAgent manages the beam id " + text(beamId));
      }
      def = agent.load(beamId);
      if (def == null) {
        throw new IllegalStateException(agent.getClass().getName() + " has no definition for the beam id " + text(beamId));
      }
      DEFS.putIfAbsent(beamId, def);
    }
    return def;
  }

  private static String text(long beamId) {
    int[] ids = ScottysAgent.splitBeamId(beamId);
    return BeamId.toString(ids[0], ids[1], true);
  }
}
