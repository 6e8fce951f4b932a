/*
 * Holds two final references built only through of, which lets the type arguments be inferred; no
 * equals or hashCode is defined, so two pairs compare by identity.
 */
package util;

/**
 * An immutable pair of two values.
 */
public class ValuePair<A, B> {
    public final A first;
    public final B second;

    private ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> ValuePair<A, B> of(A first, B second) {
        return new ValuePair<>(first, second);
    }
}
