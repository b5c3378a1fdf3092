/*
 * Covers JSONUtils key prefixing, map serialization, merging, flattening and dotted key paths,
 * JSONReader's typed reads with defaults, and a few StringUtils and Maybe helpers.
 */
package tv.belsario.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void prefixSerializeMergeAndFlatten() throws Exception {
        JSONObject prefixed = JSONUtils.prefixAttributeKeysWith("dev", "_", new JSONObject("{\"name\":\"tv\"}"));
        // Prefix and key are joined with the separator and upper-cased: dev, _ and name give
        // DEV_NAME.
        assertEquals("tv", prefixed.getString("DEV_NAME"));

        HashMap<String, String> map = new HashMap<>();
        map.put("a", "1");
        assertEquals(map, JSONUtils.deserialize(JSONUtils.serialize(map).toString()));
        // Text that does not parse gives an empty map rather than an exception.
        assertTrue(JSONUtils.deserialize("not json").isEmpty());

        JSONObject base = new JSONObject("{\"a\":1,\"b\":{\"c\":2}}");
        JSONObject merged = JSONUtils.merge(base, new JSONObject("{\"b\":3}"));
        assertEquals(3, merged.getInt("b"));
        // merge replaced b with 3 in the result but left base's nested b object intact.
        assertEquals(2, base.getJSONObject("b").getInt("c"));

        JSONObject flat = new JSONObject();
        JSONUtils.flatten("root", base, flat);
        // Nested keys are joined with dots under the given root.
        assertEquals(2, flat.getInt("root.b.c"));
        assertEquals(1, flat.getInt("root.a"));
    }

    @Test
    public void keyPathsFollowObjectsAndFirstArrayElement() throws Exception {
        JSONObject json = new JSONObject("{\"data\":{\"items\":[{\"x\":{\"on\":true,\"n\":7,\"list\":[1]}},{\"x\":{}}]}}");
        // At an array the path steps into its first element, so items.x.n reads 7 from items[0].
        assertEquals(7, JSONUtils.valueForKeyPath(json, "data.items.x.n"));
        assertNull(JSONUtils.valueForKeyPath(json, "data.missing.n"));
        JSONObject odd = new JSONObject("{\"text\":\"a\",\"none\":null,\"empty\":[],\"nulls\":[null]}");
        for (String path : new String[] {"text.n", "none.n", "empty.n", "nulls.n"}) {
            // A path through a string, a null, an empty array or an array holding null gives null.
            assertNull(path, JSONUtils.valueForKeyPath(odd, path));
        }

        assertTrue(JSONReader.getBoolean(json, "data.items.x.on", false));
        // A number at the path does not read as true.
        assertFalse(JSONReader.getBoolean(json, "data.items.x.n", false));
        assertEquals(7, JSONReader.getInteger(json, "data.items.x.n", 1));
        assertEquals(1, JSONReader.getInteger(null, "data.items.x.n", 1));
        JSONArray fallback = new JSONArray();
        assertEquals(1, JSONReader.getJSONArray(json, "data.items.x.list", fallback).length());
        // A value that is not an array returns the fallback passed in.
        assertEquals(fallback, JSONReader.getJSONArray(json, "data.items.x.on", fallback));
    }

    @Test
    public void stringsAndMaybe() {
        // Milliseconds become h:mm:ss, and the hour part is left out under an hour: 65000 gives
        // 1:05.
        assertEquals("1:02:05", StringUtils.getDisplayTimeText(3725000));
        assertEquals("1:05", StringUtils.getDisplayTimeText(65000));
        assertEquals("hel", StringUtils.subString("hello", 3));
        // subString keeps the first n characters and turns null into an empty string.
        assertEquals("", StringUtils.subString(null, 3));
        assertFalse(Maybe.of(null).hasValue());
        assertEquals("d", Maybe.<String>ofNothing().getValueOrDefault("d"));
        assertEquals("v", Maybe.of("v").getValueOrDefault("d"));
    }
}
