/*
 * Checks JsonStreams in both directions: parse turns a JsonReader into a Gson tree, and write
 * sends a tree through a JsonWriter wrapped around any Appendable by asWriter. One test
 * round-trips an escaped quote, mixed numbers and a null. The other checks that empty input
 * becomes JsonNull while truncated or malformed input throws JsonSyntaxException.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.StringReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** JsonStreams reads JSON into Gson trees and writes them back out through any Appendable. */
public class JsonStreamsTest {

    @Test
    public void parsesAndWritesThroughAnAppendable() throws Exception {
        // The escaped quote in the name must come back unescaped as a"b, and the array mixes an
        // integer, a decimal and a null.
        JsonElement tree = JsonStreams.parse(new JsonReader(new StringReader("{\"name\":\"a\\\"b\",\"ids\":[1,2.5,null]}")));
        assertEquals("a\"b", tree.getAsJsonObject().get("name").getAsString());

        // The builder already holds "json=", so the writer must append after the existing text
        // rather than replace it.
        StringBuilder out = new StringBuilder("json=");
        JsonStreams.write(tree, new JsonWriter(JsonStreams.asWriter(out)));
        // The output must match the input byte for byte: 1 stays 1, not 1.0, no spaces are added,
        // and the quote is escaped again.
        assertEquals("json={\"name\":\"a\\\"b\",\"ids\":[1,2.5,null]}", out.toString());
    }

    @Test
    public void emptyInputIsNullButBrokenInputIsASyntaxError() {
        // Empty input is not an error; it parses to the shared JsonNull instance.
        assertSame(JsonNull.INSTANCE, JsonStreams.parse(new JsonReader(new StringReader(""))));
        // "{name:1}" has an unquoted key, so parse must read strictly, unlike Gson.fromJson's
        // lenient parsing.
        for (String broken : new String[] {"{\"ids\":[1,", "{name:1}"}) {
            try {
                JsonStreams.parse(new JsonReader(new StringReader(broken)));
                fail(broken);
            } catch (JsonSyntaxException expected) {
                // truncated input (end of input after the first token) and malformed input alike
            }
        }
    }
}
