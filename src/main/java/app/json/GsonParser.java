/*
 * Maps one JSON text onto a model class with the mapper's Gson.
 */
package app.json;

public class GsonParser {

    public <T> T fromJson(String json, Class<T> type) {
        return new JsonMapper().configure().build().fromJson(json, type);
    }
}
