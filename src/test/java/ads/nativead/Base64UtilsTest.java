/*
 * Checks Base64Utils.readBytes through decode, which turns the input into ASCII bytes and the
 * result back into ASCII text.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64UtilsTest {

    private static String decode(String text) {
        return new String(Base64Utils.readBytes(text.getBytes(StandardCharsets.US_ASCII)), StandardCharsets.US_ASCII);
    }

    @Test
    public void decodesPaddedAndUnpaddedGroupsAcrossLineBreaks() {
        // Covers a full group, one and two padding characters, CRLF between and after groups, and
        // empty input.
        assertEquals("Man", decode("TWFu"));
        assertEquals("Ma", decode("TWE="));
        assertEquals("M", decode("TQ=="));
        assertEquals("ManMa", decode("TWFu\r\nTWE="));
        assertEquals("Ma", decode("TWE=\r\n"));
        assertEquals("", decode(""));
    }

    @Test
    public void badInputFails() {
        // Each input must throw a RuntimeException: a bad character, a short group, data after
        // padding, padding inside a group, and a bad character between groups.
        for (String bad : new String[]{"TW*u", "TWF", "TQ==TWFu", "T=Fu", "TWFu*TWFu"}) {
            try {
                decode(bad);
                fail(bad);
            } catch (RuntimeException expected) {
                // malformed base64
            }
        }
    }
}
