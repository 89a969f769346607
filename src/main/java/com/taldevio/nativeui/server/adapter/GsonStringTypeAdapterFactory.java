/*
 * Gson factory that takes over every String-typed value. create returns the lenient adapter for
 * String and returns null for any other type, which lets Gson fall back to its default adapters.
 */
package com.taldevio.nativeui.server.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Description String字段的宽松解析: 服务器返回数字、布尔值或null时也能读成String, null读成""
 */

public class GsonStringTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringAdapter();
    }

    private static class StringAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writing is unchanged: a null String is written as JSON null, so the "" produced on
            // read is not reproduced on write.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return "";
            }
            if (token == JsonToken.BOOLEAN) {
                // A boolean becomes its text; for example, true gives "true".
                return String.valueOf(in.nextBoolean());
            }
            // nextString also accepts number tokens and returns their text, so 12.50 gives
            // "12.50"; objects and arrays still throw.
            return in.nextString();
        }
    }
}
