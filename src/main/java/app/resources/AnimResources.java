package app.resources;

/** The same names as {@link AnimResourceIds}, under the name that the other ad-SDK R class imports. */
public final class AnimResources extends AnimResourceIds {
}
