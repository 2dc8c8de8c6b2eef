/*
 * Swaps Latin letters for small-capital look-alikes, one character at a time, using a fixed lookup
 * table. Upper- and lower-case letters map to the same character, and anything not in the table
 * passes through as it is.
 */
package ro.dalsalin.adminabuse;

import java.util.HashMap;
import java.util.Map;

public final class TinyText {
    private static final Map<Character, Character> MAP = new HashMap<>();

    static {
        // 'x' maps to itself, since it has no separate small form here.
        put('a', 'ᴀ');
        put('b', 'ʙ');
        put('c', 'ᴄ');
        put('d', 'ᴅ');
        put('e', 'ᴇ');
        put('f', 'ғ');
        put('g', 'ɢ');
        put('h', 'ʜ');
        put('i', 'ɪ');
        put('j', 'ᴊ');
        put('k', 'ᴋ');
        put('l', 'ʟ');
        put('m', 'ᴍ');
        put('n', 'ɴ');
        put('o', 'ᴏ');
        put('p', 'ᴘ');
        put('q', '\u01eb');
        put('r', 'ʀ');
        put('s', 'ꜱ');
        put('t', 'ᴛ');
        put('u', 'ᴜ');
        put('v', 'ᴠ');
        put('w', 'ᴡ');
        put('x', 'x');
        put('y', 'ʏ');
        put('z', 'ᴢ');
    }

    private TinyText() {
    }

    /**
     * Each letter is stored twice, as lower case and as upper case, so case does not matter in the
     * input and the output has no case.
     */
    private static void put(char normal, char tiny) {
        MAP.put(normal, tiny);
        MAP.put(Character.toUpperCase(normal), tiny);
    }

    /**
     * The result has the same length as the input, because each char is swapped for exactly one
     * char. Digits, spaces and punctuation come through unchanged.
     */
    public static String tiny(String input) {
        StringBuilder out = new StringBuilder(input.length());
        for (char c : input.toCharArray()) {
            Character mapped = MAP.get(c);
            out.append(mapped != null ? mapped : c);
        }
        return out.toString();
    }
}
