// Stand-in for the hidden framework interface Fresco needs, which Android 15 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
