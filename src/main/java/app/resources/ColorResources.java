package app.resources;

/** The same names as {@link ColorResourceIds}, under the name that the other ad-SDK R class imports. */
public final class ColorResources extends ColorResourceIds {
}
