package app.resources;

/** The same names as {@link IdResourceIds}, under the name that the other ad-SDK R class imports. */
public final class IdResources extends IdResourceIds {
}
