/*
 * Turns base64-encoded bytes into decoded bytes by wrapping the input in Base64InputStream and
 * pumping it through a 1024-byte buffer into the output. readBytes is the in-memory form: it
 * closes both streams in finally and returns the collected bytes.
 */
package ads.nativead;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Utils {
    public Base64Utils(){
    }

    public static byte[] readBytes(byte[] encodedBytes) {
        InputStream in = new ByteArrayInputStream(encodedBytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            Base64Utils.copy(in, out);
        } catch (IOException ex) {
            // Malformed base64 reaches the caller here as an unchecked exception.
            throw new RuntimeException("Unexpected I/O error", ex);
        } finally {
            try {
                in.close();
            } catch (Throwable ignore) {
            }

            try {
                out.close();
            } catch (Throwable ignore) {
            }

        }

        return out.toByteArray();
    }

    public static void copy(InputStream in, OutputStream out)
            throws IOException {
        // copy closes neither stream, so the caller keeps ownership of in and out.
        InputStream b64In = new Base64InputStream(in);
        copyStream(b64In, out);
    }

    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        // Each read goes through Base64InputStream's read(byte[], int, int), which fills the
        // buffer until it is full or the input ends.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

}
