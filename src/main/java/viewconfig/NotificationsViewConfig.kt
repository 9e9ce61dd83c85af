package viewconfig

/** The notification tabs' view settings; the settings list only holds them and reads none yet. */
class NotificationsViewConfig
