/*
 * Converts between token streams and JSON tree nodes through the shared node adapter, and turns
 * low-level stream failures into syntax or I/O exceptions. It also wraps any Appendable as a
 * Writer, so text can be written into builders or other character sinks.
 */
package app.json;

import com.google.gson.internal.bind.TypeAdapters;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import com.google.gson.JsonIOException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonStreams {

    public static JsonElement parse(JsonReader reader) {
        // lenient stays true only until the first peek succeeds. An end-of-input exception before
        // any token is seen means an empty document; one raised later means truncated input and
        // becomes a syntax error.
        boolean lenient = true;
        try {
            reader.peek();
            lenient = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        }
        catch (EOFException e) {
            // An empty document yields the null node instead of an error.
            if (lenient) {
                return JsonNull.INSTANCE;
            } else {
                throw new JsonSyntaxException(e);
            }
        }
        catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        }
        catch (IOException e) {
            throw new JsonIOException(e);
        }
        catch (NumberFormatException e) {
            // Number conversion failures inside the adapter are reported as syntax errors, the
            // same as malformed tokens.
            throw new JsonSyntaxException(e);
        }
    }

    public static void write(JsonElement element, JsonWriter writer) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, element);
    }

    /**
     * Returns a writer that writes into the given Appendable.
     */
    public static Writer asWriter(Appendable appendable) {
        // A Writer is returned as it is; any other appendable gets the adapter, whose flush and
        // close do nothing.
        return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
    }

    /** Adapts an Appendable so it can be passed anywhere a Writer is used. */
    private static final class AppendableWriter extends Writer {
        private final Appendable target;
        private final CharArrayBuffer buffer = new CharArrayBuffer();

        AppendableWriter(Appendable target) {
            this.target = target;
        }

        @Override public void write(char[] chars, int offset, int length) throws IOException {
            // The reused buffer points at the caller's array rather than copying it. append takes
            // an end index, hence offset + length; for example, offset 2 and length 3 append chars
            // 2 to 4.
            buffer.chars = chars;
            target.append(buffer, offset, offset + length);
        }

        @Override public void flush() {
        }

        @Override public void close() {
        }

        @Override public void write(int i) throws IOException {
            target.append((char) i);
        }

        /**
         * A mutable char sequence.
         */
        static class CharArrayBuffer implements CharSequence {
            char[] chars;

            @Override public int length() {
                return chars.length;
            }

            @Override public char charAt(int i) {
                return chars[i];
            }

            @Override public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }
}
