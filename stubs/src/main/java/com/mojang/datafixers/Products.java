// Stand-in for Mojang DataFixerUpper's Products: the field groups of a record codec and the
// functions that build the record from them.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

/** Field groups of one to six fields. */
public final class Products {

    private Products() {
    }

    /**
     * In DataFixerUpper, Function4 and its kin are top-level interfaces in
     * com.mojang.datafixers.util; this stub nests them inside Products.
     */
    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface Function6<A, B, C, D, E, F, R> {
        R apply(A a, B b, C c, D d, E e, F f);
    }

    /** The fields in order; decoding reads each, then builds the record from the values. */
    abstract static class Group<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Group(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        MapCodec<O> build(Function<Object[], O> constructor) {
            return new MapCodec<>() {
                @Override
                public DataResult<JsonObject> encode(O input, JsonObject into) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<JsonObject> result = field.encode(input, into);
                        if (result.isError()) {
                            return result;
                        }
                    }
                    return DataResult.success(into);
                }

                @Override
                public DataResult<O> decode(JsonObject input) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> value = fields.get(i).decode(input);
                        if (value.isError()) {
                            return DataResult.error(value.message().orElseThrow());
                        }
                        values[i] = value.result().orElse(null);
                    }
                    return DataResult.success(constructor.apply(values));
                }
            };
        }
    }

    public static final class P1<O, F1> extends Group<O> {
        public P1(RecordCodecBuilder<O, F1> f1) {
            super(List.of(f1));
        }

        /**
         * This stub ignores the instance argument and returns the MapCodec itself, unlike
         * DataFixerUpper, where apply goes through the instance and yields an App that
         * RecordCodecBuilder.create unwraps.
         */
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function<F1, O> function) {
            return build(v -> function.apply((F1) v[0]));
        }
    }

    public static final class P4<O, F1, F2, F3, F4> extends Group<O> {
        public P4(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                  RecordCodecBuilder<O, F4> f4) {
            super(List.of(f1, f2, f3, f4));
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function4<F1, F2, F3, F4, O> function) {
            return build(v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3]));
        }
    }

    public static final class P5<O, F1, F2, F3, F4, F5> extends Group<O> {
        public P5(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                  RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            super(List.of(f1, f2, f3, f4, f5));
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> function) {
            return build(v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4]));
        }
    }

    public static final class P6<O, F1, F2, F3, F4, F5, F6> extends Group<O> {
        public P6(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                  RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            super(List.of(f1, f2, f3, f4, f5, f6));
        }

        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance,
                                 Function6<F1, F2, F3, F4, F5, F6, O> function) {
            return build(v -> function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5]));
        }
    }
}
