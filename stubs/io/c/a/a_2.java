// Stand-in for Jolyglot's GsonSpeaker, shortened as io.c.a.a_2 (not served by the registry):
// turns cached records into JSON and back with Gson.
package io.c.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class a_2 {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
