package com.welvitro.testing;

/**
 * Special-purpose binary stream reading serialized sequance
 * of primitve types (integers, strings, doubles, booleans, etc)
 */
public class TypedValueReader extends ByteStream {
    private final static int TYPE_INT = 0;
    private final static int TYPE_STRING = 1;
    private final static int TYPE_DOUBLE = 2;
    private final static int TYPE_LONG = 3;
    private final static int TYPE_FLOAT = 4;
    private final static int TYPE_BOOL = 5;
    private final static  int TYPE_EXTENDED = 0x8000;

    public TypedValueReader(byte[] data) {
        super(data);
    }

    @Override
    public Variant readObject() {
        // Every value is prefixed by an int type tag. Tags not handled below, including
        // TYPE_EXTENDED, yield an empty Variant without consuming any payload bytes, so any
        // payload that follows is read as the next item.
        int type = readInt();
        Variant value = null;
        switch (type) {
            case TYPE_INT:
                value = new Variant(readInt());
                break;
            case TYPE_STRING:
                value = new Variant(readString());
                break;
            case TYPE_DOUBLE:
                value = new Variant(readDouble());
                break;
            case TYPE_LONG:
                value = new Variant(readLong());
                break;
            case TYPE_FLOAT:
                value = new Variant(readFloat());
                break;
            case TYPE_BOOL:
                // Booleans travel as a single byte; any non-zero byte means true.
                value = new Variant(readByte() != 0);
                break;
            default:
                value = new Variant();
                break;
        }
        return value;
    }
}
