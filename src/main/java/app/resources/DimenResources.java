package app.resources;

/** The same names as {@link DimenResourceIds}, under the name that the other ad-SDK R class imports. */
public final class DimenResources extends DimenResourceIds {
}
