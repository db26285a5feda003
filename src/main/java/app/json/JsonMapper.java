/*
 * Builds the Gson that maps the API's JSON onto the models:
 * new JsonMapper().configure().build().fromJson(text, type).
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonMapper {

    private final GsonBuilder builder = new GsonBuilder();

    /** Nulls are written out too, so a model written to the local store clears fields it lacks. */
    public JsonMapper configure() {
        builder.serializeNulls();
        return this;
    }

    public Gson build() {
        return builder.create();
    }
}
