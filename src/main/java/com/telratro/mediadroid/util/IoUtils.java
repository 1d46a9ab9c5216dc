/*
 * IoUtils copies streams into byte arrays, strings or other streams through a fixed buffer of 4096
 * elements. The copy methods that return an int delegate to the copyLarge methods, which return a
 * long, and report -1 when the count does not fit in an int. No method here closes the streams it
 * is given; that is left to the caller.
 */
package com.telratro.mediadroid.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IoUtils {
    public static final char SEPARATOR_CHAR = File.separatorChar;
    /**
     * Derived by letting PrintWriter print an empty line, so it matches the line ending that
     * PrintWriter itself uses.
     */
    public static final String LINE_SEPARATOR;

    static {
        StringWriter buf = new StringWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
    }

    public static byte[] toByteArray(final InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Bytes are decoded with the platform default charset, through InputStreamReader.
     */
    public static String toText(final InputStream input) throws IOException {
        StringWriter output = new StringWriter();
        copy(input, output);
        return output.toString();
    }

    public static int copy(final InputStream input, final OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // -1 means more than Integer.MAX_VALUE bytes were copied, not that the copy failed; by
        // this point the copy has finished.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(final InputStream input, final OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            // Only the n units actually read are written, because the last read usually fills the
            // buffer only partly.
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void copy(final InputStream input, final Writer output) throws IOException {
        InputStreamReader reader = new InputStreamReader(input);
        copy(reader, output);
    }

    public static int copy(final Reader input, final Writer output) throws IOException {
        long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * The same loop as the byte version, counting chars instead of bytes.
     */
    public static long copyLarge(final Reader input, final Writer output) throws IOException {
        char[] buffer = new char[4096];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
