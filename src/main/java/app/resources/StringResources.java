package app.resources;

/** The same names as {@link StringResourceIds}, under the name that the other ad-SDK R class imports. */
public final class StringResources extends StringResourceIds {
}
