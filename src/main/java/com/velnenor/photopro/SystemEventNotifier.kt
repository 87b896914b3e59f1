package com.velnenor.photopro

/**
 * Provides callbacks upon system events.
 */
interface SystemEventNotifier {

  /**
   * Battery status.
   */
  enum class BatteryStatus {
    /**
     * Battery is normal
     */
    NORMAL,

    WARNING,

    CRITICAL
  }

  /**
   * Thermal status.
   */
  enum class ThermalStatus {

    /**
     * Normal, nothing to do
     */
    NORMAL,

    /**
     * Counts as cool mode, together with WARNING_EXTRA.
     */
    WARNING,

    WARNING_EXTRA,

    /**
     * Counts as heat critical, together with CRITICAL_ENDURANCE.
     */
    CRITICAL,

    /**
     * Temperature is critical and temperature endurance is on.
     */
    CRITICAL_ENDURANCE;

    /**
     * True only for the two warning levels. NORMAL and both critical levels return false.
     */
    val isCoolMode: Boolean
      get() = (this == ThermalStatus.WARNING) || (this == ThermalStatus.WARNING_EXTRA)

    /**
     * True with or without temperature endurance, so callers checking severity need not test
     * CRITICAL_ENDURANCE separately.
     */
    val isHeatCritical: Boolean
      get() = (this == ThermalStatus.CRITICAL) || (this == ThermalStatus.CRITICAL_ENDURANCE)
  }

  /**
   * Callbacks of detecting system events.
   */
  interface SystemEventListener {
    /**
     * The current battery level has been changed.
     *
     * @param batteryLevel battery level
     */
    fun onBatteryLevelChanged(batteryLevel: Int) {}

    /**
     * Battery state has changed.
     *
     * @param status the new battery status
     */
    fun onBatteryStateChanged(status: BatteryStatus) {}

    /**
     * Thermal state has changed.
     *
     * @param status the new thermal status
     */
    fun onThermalStateChanged(status: ThermalStatus) {}

    /**
     * Power has been connected or disconnected
     *
     * @param isConnect connected or not
     */
    fun onPowerConnectionChanged(isConnect: Boolean) {}

    /**
     * Temperature Endurance Mode is activated
     */
    fun onTempEnduranceModeActivated() {}
  }

  /**
   * Registers a `SystemEventListener` for event callbacks.
   *
   * @param listener for callback.
   */
  fun registerSystemEventListener(listener: SystemEventListener)

  /**
   * Unregisters from callbacks of system events
   */
  fun unregisterSystemEventListener(listener: SystemEventListener)
}
