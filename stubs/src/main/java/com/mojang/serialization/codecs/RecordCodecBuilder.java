// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec over named JSON fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(O value, JsonObject into) {
        field.encode(getter.apply(value), into);
    }

    private static <O> Codec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<JsonObject, O> reader) {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            fields.forEach(field -> field.write(value, object));
            return object;
        }, json -> reader.apply(json.getAsJsonObject()));
    }

    /**
     * Only one- and two-field groups exist in this stub; the library's Instance groups up to
     * sixteen fields.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public Codec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return record(List.of(f1), json -> constructor.apply(f1.field.decode(json)));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return record(List.of(f1, f2), json -> constructor.apply(f1.field.decode(json), f2.field.decode(json)));
        }
    }
}
