package androidx.collection;

/** Helper of the view bindings: bind() hands it the message for a required view that the layout lacks. */
public final class b_2 {
    private b_2() {
    }

    public static void i(String message) {
        throw new NullPointerException(message);
    }
}
