package app.resources;

/** The same names as {@link IntegerResources}, under the name that the other ad-SDK R class imports. */
public final class IntegerResourceIds extends IntegerResources {
}
