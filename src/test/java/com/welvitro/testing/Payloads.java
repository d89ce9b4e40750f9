package com.welvitro.testing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * The controller's binary payloads, written as the agent's parsers read them: provider records for
 * CUSTOM 101, and name-mapping session blobs for mode_manage START.
 */
class Payloads {
    static final UUID CONTROL_TEXT = UUID.fromString("5E47A71A-CC3D-4d00-A8B1-83BE15C0DE86");
    static final UUID VIEW = UUID.fromString("2CFFDC9E-4E91-4ea7-8A9F-5AEAF90A47D2");
    static final UUID ROOT = UUID.fromString("00000000-0000-0000-0000-000000000001");
    /**
     * The answer starts with "<rec>" at two bytes per char, so the records begin 5 × 2 = 10 bytes
     * in.
     */
    static final int REC_HEADER = "<rec>".length() * 2;

    /** A provider record: the id as two big-endian longs, a big-endian count, then per class a set flag,
     * the little-endian char count, the UTF-16LE name and an enabled (subclasses) byte. */
    static byte[] provider(UUID id, String... classes) {
        // A fixed 1000-byte buffer, so a record that outgrows it throws BufferOverflowException.
        // One class "Button" takes 16 + 4 bytes of header and 1 + 4 + 12 + 1 for the class, 38 in
        // all.
        ByteBuffer out = ByteBuffer.allocate(1000);
        out.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).putInt(classes.length);
        for (String name : classes) {
            // Only the char count is little-endian. The order goes back to big-endian so each
            // class starts from the same state. UTF-16LE gives two bytes per char, so "Button" is
            // a count of 6 and 12 name bytes.
            out.put((byte) 1).order(ByteOrder.LITTLE_ENDIAN).putInt(name.length()).order(ByteOrder.BIG_ENDIAN)
                    .put(name.getBytes(StandardCharsets.UTF_16LE)).put((byte) 1);
        }
        // Flipping makes the position the record's length, so only the written bytes are copied
        // out.
        byte[] record = new byte[out.position()];
        out.flip().get(record);
        return record;
    }

    /** The CUSTOM 101 payload: the records, then the spare byte that the parser leaves unread. */
    static byte[] init(byte[]... records) {
        ByteStream out = new ByteStream();
        for (byte[] record : records) {
            // Records go back to back with no count or separator between them.
            put(out, record);
        }
        out.writeByte((byte) 0);
        return out.toByteArray();
    }

    static void put(ByteStream out, byte[] data) {
        for (byte b : data) {
            out.writeByte(b);
        }
    }

    /** A session blob: project variables, templates, then the item tree (or none). */
    /** A session that maps nothing: no project variables, no templates, a root item with no properties or children. */
    static String rootOnly() {
        return session(new String[0], new TemplateProperty[0][], item(ROOT, "Root", 0, null, new String[0]));
    }

    /**
     * Variables and properties are flat name, value arrays. An odd trailing name throws
     * ArrayIndexOutOfBoundsException in the loop.
     */
    static String session(String[] variables, TemplateProperty[][] templates, byte[] root) {
        ByteStream out = new ByteStream();
        out.writeInt(variables.length / 2);
        for (int i = 0; i < variables.length; i += 2) {
            out.writeString(variables[i]);
            out.writeObject(new Variant(variables[i + 1]));
        }
        out.writeInt(templates.length);
        for (TemplateProperty[] template : templates) {
            out.writeInt(template.length);
            for (TemplateProperty p : template) {
                out.writeInt(p.getActive());
                out.writeInt(p.getStored());
                out.writeString(p.getName());
                out.writeString(p.getFilterValue());
            }
        }
        // A flag comes before the tree, so a null root writes just 0 and nothing after it.
        out.writeInt(root == null ? 0 : 1);
        if (root != null) {
            put(out, root);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** An item matched by its properties (name, value pairs), or, when patch is given, by that expression. */
    static byte[] item(UUID id, String name, int active, byte[] patch, String[] properties, byte[]... children) {
        ByteStream out = new ByteStream();
        out.writeUuid(id);
        out.writeInt(0);
        out.writeInt(0);
        out.writeString(name);
        out.writeInt(active);
        // With a patch the properties are never read and may be null. A 40-byte patch writes 1,
        // 40, then its bytes.
        out.writeInt(patch == null ? 0 : 1);
        if (patch != null) {
            out.writeInt(patch.length);
            put(out, patch);
        } else {
            out.writeInt(properties.length / 2);
            for (int i = 0; i < properties.length; i += 2) {
                out.writeString(properties[i]);
                out.writeObject(new Variant(properties[i + 1]));
            }
        }
        // Children are already-serialized items placed after their count, so the tree comes out
        // depth-first.
        out.writeInt(children.length);
        for (byte[] child : children) {
            put(out, child);
        }
        return out.toByteArray();
    }

    /** The patch of an expression item: the header, then the OptionsNode tree of "left stdopequal right"; its
     * top node also holds a float, which the expression does not use. */
    static byte[] equality(String left, String right) {
        ByteStream out = new ByteStream();
        put(out, "aqso".getBytes(StandardCharsets.US_ASCII));
        out.writeInt(1);
        String reference = "{A551EEC8-F462-4D3B-9700-0A1765620D88}";
        // The nodes follow in preorder, and each child count says how many of the next nodes
        // belong to that node. Root has 1, the equality node has 2 (left, right), and the operands
        // have 0.
        node(out, "", 1, "root", "{4547887D-0C2D-4467-BFE3-A145353040F9}", "weight", 1.5f);
        node(out, "root", 2, "left", reference, "right", reference, "operation", "stdopequal");
        node(out, "left", 0, "value", left);
        node(out, "right", 0, "value", right);
        return out.toByteArray();
    }

    /** A node: its name, its properties (name, value pairs; a value is a string or a float), its child count. */
    private static void node(ByteStream out, String name, int children, Object... properties) {
        out.writeString(name);
        out.writeInt(properties.length / 2);
        for (int i = 0; i < properties.length; i += 2) {
            // Names must be Strings, and values Strings or Floats, else the casts throw
            // ClassCastException.
            out.writeString((String) properties[i]);
            if (properties[i + 1] instanceof Float) {
                // Type 4 carries the float's raw IEEE bits as an int. 1.5f is 0x3FC00000.
                out.writeInt(4);
                out.writeInt(Float.floatToIntBits((Float) properties[i + 1]));
            } else {
                out.writeInt(1);
                out.writeString((String) properties[i + 1]);
            }
        }
        out.writeInt(children);
    }

    /** A recorded answer read back: after "<rec>", the items that save() wrote, then the recorded events. */
    static class Recording {
        final List<String> items = new ArrayList<>();
        final List<UUID> parents = new ArrayList<>();
        final List<UUID> ids = new ArrayList<>();
        final byte[] events;

        /** Each item as "name[property=value, ...]", its parent's id and its own id in the lists beside. */
        Recording(byte[] rec) throws VariantException {
            // Reader positions are relative to this copy, so later offsets add REC_HEADER back.
            ByteStream in = new ByteStream(java.util.Arrays.copyOfRange(rec, REC_HEADER, rec.length));
            for (int n = in.readInt(); n > 0; n--) {
                parents.add(in.readUuid());
                ids.add(in.readUuid());
                StringBuilder item = new StringBuilder(in.readString()).append('[');
                for (int count = in.readInt(), i = 0; i < count; i++) {
                    item.append(i > 0 ? ", " : "").append(in.readString()).append('=').append(in.readObject().toStr());
                }
                items.add(item.append(']').toString());
            }
            // The events are whatever follows the items. If the items took 200 bytes, the events
            // start at offset 210.
            events = java.util.Arrays.copyOfRange(rec, REC_HEADER + in.position(), rec.length);
        }
    }

    /**
     * Same encoding as writeUuid, so contains() can look for an id inside a recording.
     */
    static byte[] uuidBytes(UUID id) {
        ByteStream out = new ByteStream();
        out.writeUuid(id);
        return out.toByteArray();
    }

    static boolean contains(byte[] data, byte[] part) {
        // An empty part matches at i = 0 and gives true. A part longer than data gives false.
        for (int i = 0; i + part.length <= data.length; i++) {
            if (java.util.Arrays.equals(java.util.Arrays.copyOfRange(data, i, i + part.length), part)) {
                return true;
            }
        }
        return false;
    }
}
