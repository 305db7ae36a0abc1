/*
 * Routes lifecycle events to AppOpenManager: only ON_START reaches its onStart, catch-all
 * dispatches are ignored, and a supplied logger must approve the call first.
 */
package com.quatato.onetaptranslator;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/** Generated adapter that dispatches lifecycle events to AppOpenManager. */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager target;

  AppOpenManager_LifecycleAdapter(AppOpenManager target) {
    this.target = target;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Only the event-specific dispatch is handled, since onStart is bound to ON_START alone.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        target.onStart();
      }
    }

  }
}
