package app.resources;

/** The same names as {@link IntegerResourceIds}, under the name that the other ad-SDK R class imports. */
public final class IntegerResources extends IntegerResourceIds {
}
