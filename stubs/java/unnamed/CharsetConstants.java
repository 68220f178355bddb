/*
 * Part of the CloudCard (CCMID) SDK stand-in: the charset its identifiers are hashed in.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetConstants {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private CharsetConstants() { }
}
