package androidx.collection;

/** The view bindings' shared error path: a required view is missing from the inflated layout. */
public final class b_2 {
  private b_2() {}

  public static void i(String message) {
    throw new NullPointerException(message);
  }
}
