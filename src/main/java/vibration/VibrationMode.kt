package vibration

/** How strongly the view vibrates the device for a view model's vibrate event. */
enum class VibrationMode(val millis: Long) {
    Light(20),
    Heavy(60),
}
