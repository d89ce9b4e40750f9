/*
 * Rebuilds provider registrations from a byte array. It clears the sink first, then reads records
 * and calls sink.register once for each entry whose class name resolves to a loadable class.
 * UUIDs, counts and flag bytes are read big-endian through DataInputStream, while the name length
 * is decoded little-endian from a separate four-byte buffer.
 */
package com.welvitro.testing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class ProviderStateParser {
    /**
     * Reads provider registrations: per provider a UUID (two longs) and an entry count;
     * each entry is a flag byte and, when set, a little-endian length, the UTF-16
     * class name and an enabled byte.
     */
    public static void parse(byte[] data, int start, RegistrySink sink) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data, start, data.length - start - 1);
        try {
            byte[] buf = new byte[4];
            ByteBuffer wrap = ByteBuffer.wrap(buf);
            wrap.order(ByteOrder.LITTLE_ENDIAN);

            DataInputStream in = new DataInputStream(stream);
            sink.clear();
            // Reading stops when 16 bytes or fewer remain, which is not enough for another UUID.
            while (stream.available() > 16) {
                long h = in.readLong();
                long l = in.readLong();
                UUID uu = new UUID(h, l);

                int count = in.readInt();
                for (int i = 0; i < count; ++i) {
                    byte key = in.readByte();
                    if (key > 0) {
                        // length
                        in.read(buf);

                        // asIntBuffer makes a fresh view from position 0 of buf each time, in
                        // little-endian order; bytes 05 00 00 00 give 5 characters, so 10 bytes
                        // follow.
                        int length = wrap.asIntBuffer().get();
                        // A negative length, or one needing more bytes than remain, ends parsing
                        // through StreamCorruptedException; registrations already made stay in the
                        // sink.
                        if (length < 0 || length > stream.available() / 2) {
                            throw new StreamCorruptedException();
                        }
                        byte[] data2 = new byte[length * 2];
                        in.read(data2);

                        String viewType = new String(data2, AgentServiceConnector.utf16Charset);
                        int l1 = in.readByte();
                        // Any nonzero byte counts as true, and the value is passed to register as
                        // its third argument.
                        boolean enabled = l1 != 0;

                        try {
                            Class target = Class.forName(viewType);
                            // An entry naming a class that cannot be loaded is skipped, and
                            // parsing continues.
                            sink.register(uu, target, enabled);
                        } catch (ClassNotFoundException e) {
                        }
                    }

                }
            }
        } catch (StreamCorruptedException e) {
        } catch (IOException e) {
            // Other read failures, such as running out of bytes in the middle of a record, print a
            // stack trace and end parsing.
            e.printStackTrace();
        }
    }
}
