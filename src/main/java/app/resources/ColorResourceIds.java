package app.resources;

/** The same names as {@link ColorResources}, under the name that the other ad-SDK R class imports. */
public final class ColorResourceIds extends ColorResources {
}
