package com.bravador.ai.chat

internal class TimedTrigger(
  val gate:HandlerCallbackAction,
  val fallback:HandlerCallbackAction,
  @JvmField val now:() -> Long,
  val action:ChatIconDrawer,
  @JvmField val observer:(Long, Long) -> Unit)
{
   @JvmField val lock:Any = Any()

   @JvmField var disposed: Boolean = false

   @JvmField var scheduled: Boolean = false

   @JvmField var lastRunAt: Long = 0L

   /**
    * Posted to the main thread by trigger: fires a pending trigger once (ChatGuardedInvokeRunnable
    * kind 0, which waits on the voice classes); failures are swallowed.
    */
   val rescheduler: Runnable = Runnable {
     runCatching {
       synchronized(lock) {
         if (!disposed && scheduled) {
           scheduled = false
           observer(lastRunAt, now())
         }
       }
     }
   }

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
