/*
 * Decodes base64 text from a wrapped stream into raw bytes on demand, one four-character group at
 * a time. read() hands out bytes from the decoded buffer and calls decodeBlock to refill it once
 * the buffer is used up, and decodeBlock sets endOfStream, which stops any further refills. Line
 * breaks are skipped. Other characters outside the alphabet, a group cut short, a misplaced '=' or
 * any data after a group ending in '=' throw IOException.
 */
package ads.nativead;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
    private InputStream source;
    private int position = 0;
    private int[] decoded;
    private boolean endOfStream = false;

    public Base64InputStream(InputStream source){
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        int result = -1;

        // Bytes from the current group remain while position has not reached the end of decoded.
        if (this.decoded != null && position != this.decoded.length) {
            result = decoded[position++];
        } else if (!endOfStream) {
            decodeBlock();

            // An empty array comes back only at a clean end of input, so read returns -1 and
            // endOfStream keeps later calls from reading the source again.
            if (decoded.length == 0) {
                decoded = null;
            } else {
                position = 0;
                result = decoded[position++];
            }
        }
        return result;

    }

    // Unlike InputStream's default, which returns the bytes read so far when a later read()
    // throws, a bad character or cut-short group fails here wherever it stands.
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = 0;
        // Each read() yields 0 to 255 because decodeBlock masks every value with 0xFF, so the cast
        // to byte loses nothing.
        for (int c; n < len && (c = read()) != -1; n++) {
            b[off + n] = (byte) c;
        }
        // With len 0 this returns 0 rather than -1, as InputStream requires.
        return n == 0 && len > 0 ? -1 : n;
    }


    private void decodeBlock() throws IOException {
        char[] inChars = new char[4];
        int numPad = 0;
        int count = 0;

        // Exactly four characters from the alphabet or '=' are collected, and carriage returns and
        // newlines do not count toward the four.
        while (count < 4) {
            int tmp = source.read();

            // End of input between groups is the normal end, while end of input inside a group is
            // an error.
            if (tmp == -1 ) {
                if (count == 0)  {
                    decoded = new int[0];
                    endOfStream = true;
                    return;
                } else {
                     throw new IOException("Bad base64 stream");
                }
            }

            char c = (char) tmp;
            String codeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
            if (codeTable.indexOf(c) != -1 || c == '=') {
                inChars[count++] = c;
            }  else if (c != '\r' && c != '\n') { // ignore line breaks
                throw new IOException("Bad base64 stream");
            }
        }

        // check padding
        boolean foundPadChar = false;
        // Once an '=' is seen, any later non-'=' in the group fails, and numPad counts only the
        // first '=' here.
        for (int i = 0; i < 4; i++) {
            char c = inChars[i];
            if (c == '=') {
                if (!foundPadChar) {
                    foundPadChar = true;
                    numPad++;
                }
            } else if (foundPadChar) {
                throw new IOException("Bad base64 stream");
            }
        }

        // A group ending in '=' must be the last one, so any further byte but a line break fails.
        // "xx==" ends with numPad 2 and yields one byte.
        if (inChars[3] == '=') {
            int next;
            while ((next = source.read()) == '\r' || next == '\n') {
            }
            if (next != -1) {
                throw new IOException("Bad base64 stream");
            }
            endOfStream = true;
            if(inChars[2] == '=') {
                numPad++;
            }
        }

        // decode block
        int val = 0;
        // Each character supplies 6 bits, placed from bit 18 down: "TWFu" has indices 19, 22, 5
        // and 46, which give val 0x4D616E and the bytes 77, 97 and 110.
        for (int i = 0; i < 4; i++) {
            if (inChars[i] != '=') {
                String codeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
                val |= codeTable.indexOf(inChars[i]) << (18 - (6 * i));
            }
        }

        // One byte is dropped per counted pad, and bytes are taken from the top of val down.
        decoded = new int[3 - numPad];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (val >>> (16 - (8 * i))) & 0xFF;
        }
    }

    @Override
    public void close() throws IOException {
        // Closing this stream also closes the wrapped source.
        this.source.close();
    }
}
