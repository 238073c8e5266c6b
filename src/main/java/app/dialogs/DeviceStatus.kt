package app.dialogs

/** The owner that DialogClickListener kind 0 tells of an event once the handler's click has run. */
interface DeviceStatus {
    fun dispatchEvent(event: Int)
}
