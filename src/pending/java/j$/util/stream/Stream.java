/*
 * Declares a stream interface in the j$.util.stream package whose named operations match
 * java.util.stream.Stream: filtering, mapping, matching, collecting, reducing, sorting, limiting
 * and element lookup. It also declares members with short names. Only the static factory of has a
 * body, and it hands its array to DesugarArrays.stream.
 */
package j$.util.stream;

import j$.util.DesugarArrays;
import j$.util.Optional;
import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.BinaryOperator;
import j$.util.function.Consumer;
import j$.util.function.Function;
import j$.util.function.Predicate;
import j$.util.function.Supplier;
import j$.util.function.v;
import j$.util.function.w;

import java.util.Comparator;

public interface Stream<T> extends g {
    boolean allMatch(final Predicate<? super T> p0);

    boolean anyMatch(final Predicate<? super T> p0);

    <R> R collect(final Supplier<R> p0, final BiConsumer<R, ? super T> p1, final BiConsumer<R, R> p2);

    <R, A> R collect(final Collector<? super T, A, R> p0);

    long count();

    /**
     * distinct returns the raw Stream type, so callers lose the element type and face unchecked
     * conversions; limit and skip below do the same.
     */
    Stream distinct();

    Stream<T> filter(final Predicate<? super T> p0);

    /**
     * findAny, findFirst, max and min return the raw j$.util.Optional, not java.util.Optional.
     */
    Optional findAny();

    Optional findFirst();

    <R> Stream<R> flatMap(final Function<? super T, ? extends Stream<? extends R>> p0);

    void forEach(final Consumer<? super T> p0);

    Stream limit(final long p0);

    <R> Stream<R> map(final Function<? super T, ? extends R> p0);

    Optional max(final Comparator p0);

    Optional min(final Comparator p0);

    T reduce(final T p0, final BinaryOperator<T> p1);

    Optional s(final BinaryOperator p0);

    /**
     * Returns Object[] whatever the element type is.
     */
    Object[] toArray();

    Object[] toArray(final j$.util.function.l p0);

    Stream skip(final long p0);

    Stream<T> sorted();

    Stream<T> sorted(final Comparator<? super T> p0);

    Stream P(final Consumer p0);

    V0 e(final Function p0);

    d0 z(final Function p0);

    o1 R(final Function p0);

    d0 Y(final v p0);

    V0 n(final w p0);

    o1 X(final j$.util.function.x p0);

    Object x(final Object p0, final BiFunction p1, final BinaryOperator p2);

    boolean V(final Predicate p0);

    void h(final Consumer p0);

    /**
     * The varargs form means a call with no arguments passes an empty array.
     */
    static <T> Stream<T> of(final T... array) {
        return DesugarArrays.stream(array);
    }
}
