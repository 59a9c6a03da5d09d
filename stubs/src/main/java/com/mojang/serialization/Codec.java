// Stand-in for DataFixerUpper's Codec: names how a value is saved; the stand-in saves plain values.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = () -> Integer.class;
    Codec<Boolean> BOOL = () -> Boolean.class;

    /** The Java type of the saved value. */
    Class<A> type();
}
