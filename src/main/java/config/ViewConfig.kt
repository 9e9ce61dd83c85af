package config

/**
 * The view settings of the app's view-model generation screens, one for the app; the screens
 * built so far read none of its values.
 */
class ViewConfig
