package com.bravador.ai.chat

class TimedTrigger(
  val gate:HandlerCallbackAction,
  val fallback:HandlerCallbackAction,
  val now:() -> Long,
  val action:ChatIconDrawer,
  val observer:ChatComposableLambda3)
{
   val lock:Any = Any()

   var disposed: Boolean = false

   var scheduled: Boolean = false

   var lastRunAt: Long = 0L

   val rescheduler:ChatGuardedInvokeRunnable = ChatGuardedInvokeRunnable(this, 0)

  /**
   * While a run is scheduled or after disposal, further calls do nothing.
   */
  fun trigger() {
    synchronized(lock) {
      if (disposed || scheduled) {
        return
      }
      scheduled = true

      try {
        // The timestamp is stored before the action runs and is passed to it.
        lastRunAt = now()
        action.invoke(lastRunAt)
        // The gate reports whether the rescheduler was accepted; if not, allow the next trigger.
        if (!(gate.invoke(rescheduler) as Boolean)) {
          scheduled = false
        }
      } catch (e: Throwable) {
        scheduled = false
      }
    }
  }
}
