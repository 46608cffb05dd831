/*
 * Stands in for a Canvas with a dynamic proxy that logs every call into calls and answers fixed
 * bounds; tests paint onto canvas and then read back one method's argument lists through of.
 */
package com.calnolio.document.tests;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that only records its calls, each as [method name, arguments...], running the actions of
 * the run... methods in place. The stand-in's RecordingCanvas is only reachable through a projected
 * window, which the painter tests do without.
 */
final class CanvasRecorder {
  final List<List<Object>> calls = new ArrayList<>();
  final Canvas canvas = (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(), new Class<?>[] {Canvas.class},
      (proxy, method, args) -> {
        List<Object> call = new ArrayList<>(List.of(method.getName()));
        List<Runnable> actions = new ArrayList<>();
        // A method without parameters gets null args, so that case is read as an empty array.
        for (Object arg : args == null ? new Object[0] : args) {
          if (arg instanceof Runnable action) {
            actions.add(action);
          } else {
            call.add(arg);
          }
        }
        calls.add(call);
        // Runnable arguments run only after the enclosing call is logged, so calls made inside
        // them appear after it.
        actions.forEach(Runnable::run);
        return method.getReturnType() == PxBounds.class ? PxBounds.of(0, 0, 1000, 1000) : null;
      });

  /** The recorded calls of the given method, without the method name. */
  List<List<Object>> of(String method) {
    return calls.stream().filter(call -> call.get(0).equals(method)).map(call -> call.subList(1, call.size())).toList();
  }
}
