/*
 * Little-endian binary reader and writer over a ByteBuffer that doubles in size on demand, for
 * primitives, UTF-16LE strings, UUIDs and Variant objects. Reads advance the position and throw
 * when too few bytes remain; the primitive, string and UUID writers first call grow until hasRoom
 * passes. toByteArray returns the bytes from the start up to the current position, which after
 * writing is exactly what was written.
 */
package com.welvitro.testing;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

public class ByteStream {
	private static final Charset utf16Charset = Charset.availableCharsets().get("UTF-16LE");
	
	private ByteBuffer buffer = null;

	/**
	 * Wraps the given array, so capacity equals its length and any later write first grows into a
	 * new array.
	 */
	public ByteStream(byte[] data) {
		TraceLog.debug("AqMemoryStream", "AqMemoryStream created with %d byte(s) data buffer.", data.length);
		this.buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	public ByteStream() {
		TraceLog.debug("AqMemoryStream", "An empty AqMemoryStream created.");
		buffer = ByteBuffer.allocate(50);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	public byte[] toByteArray() {
		buffer.order(ByteOrder.BIG_ENDIAN);
		int offset = buffer.arrayOffset();
		byte [] original = buffer.array();
		// Copies only the range up to position, so unwritten capacity is not included.
		byte [] dst = Arrays.copyOfRange(original, offset, buffer.position() + offset);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return dst;
	}

	public int position() {
		return buffer.position();
	}

	/**
	 * Doubling copies only the bytes written so far; a newly allocated buffer is big-endian, so
	 * the order must be set again.
	 */
	private void grow() {
		ByteBuffer newBuffer = ByteBuffer.allocate(buffer.capacity() * 2);
		int offset = buffer.arrayOffset();
		int dstOffset = newBuffer.arrayOffset();
		System.arraycopy(buffer.array(), offset, newBuffer.array(), dstOffset, buffer.position());
		newBuffer.position(buffer.position());
		buffer = newBuffer;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	public byte readByte() {
		return buffer.get();
	}

	public byte[] readBytes(int size) {
		if (size < 0 || size > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		byte[] data = new byte[size];
		buffer.get(data);
		return data;
	}

	public boolean readBoolean() {
		// A boolean is stored as two bytes.
		return buffer.getShort() == (short) 0xFFFFF;
	}

	public short readShort() {
		return buffer.getShort();
	}

	public double readDouble() {
		return buffer.getDouble();
	}

	public double readFloat() {
		return buffer.getFloat();
	}

	public int readInt() {
		return buffer.getInt();
	}

	public long readLong() {
		return buffer.getLong();
	}

	/**
	 * readUuid and writeUuid apply this permutation in opposite directions, so a written UUID
	 * reads back unchanged.
	 */
	static final byte UUID_BYTE_ORDER[] = {
			3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15
	};

	public UUID readUuid() {
		byte[] data = new byte[16];
		buffer.get(data);
		//Change data array to the standard byte order.
		byte[] reordered = new byte[16];
		for (int i = 0; i != 16; ++i) {
			reordered[i] = data[UUID_BYTE_ORDER[i]];
		}
		ByteBuffer buffer = ByteBuffer.wrap(reordered);
		long most = buffer.getLong();
		long least = buffer.getLong();
		return new UUID(most, least);
	}

	public Variant readObject() {
		return Variant.readFrom(this);
	}

	public void skip(int bytes) {
		// Buffer.position throws IllegalArgumentException when the new position is negative or
		// past the limit.
		buffer.position(buffer.position() + bytes);
	}

	public String readString() {
		// Layout is an int character count followed by two bytes per char; for "ab" the count is 2
		// and 4 bytes follow.
		int charCount = readInt();
		// The long cast keeps a huge count from overflowing the byte length check.
		if (charCount < 0 || (long) charCount * 2 > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		int length = charCount * 2;
		byte[] stringBuffer = new byte[length];
		buffer.get(stringBuffer);
		return new String(stringBuffer, utf16Charset);
	}

	private boolean hasRoom(int bytes) {
		// The strict comparison keeps one spare byte: with capacity 50 and position 46, writeInt
		// sees 50 > 50 fail and grows to 100.
		return buffer.capacity() > buffer.position() + bytes;
	}

	public boolean writeByte(byte data) {
		while(!hasRoom(1)) {
			grow();
		}
		try {
			buffer.put(data);
		} catch (BufferOverflowException e) {
			return false;
		}
		return true;
	}

	public void writePadding(int bytes) {
		while(!hasRoom(bytes)) {
				grow();
		}
		for (int i = 0; i < bytes; ++i) {
			buffer.put((byte)0);
		}
	}

	public void writeBoolean(boolean data) {
		while (!hasRoom(2)) {
			grow();
		}
		// True is written as 0xFFFF and false as 0, two bytes either way.
		buffer.putShort(data ? (short) 0xFFFF : (short) 0);
	}

	public void writeShort(short data) {
		while (!hasRoom(2)) grow();
		buffer.putShort(data);
	}

	public void writeDouble(double data) {
		while (!hasRoom(8)) grow();
		buffer.putDouble(data);
	}

	public void writeInt(int data) {
		while (!hasRoom(4)) grow();
		buffer.putInt(data);
	}

	public void writeLong(long data) {
		while (!hasRoom(8)) grow();
		buffer.putLong(data);
	}

	public void writeObject(Variant obj) {
		// Variant.writeTo reports failure by returning false, which is turned into a
		// BufferOverflowException here.
		if(!obj.writeTo(this))
				throw new BufferOverflowException();
	}

	public void writeString(String data) {
		// data.length() counts UTF-16 code units, so 2 bytes each matches the UTF-16LE encoding
		// plus the 4-byte count.
		int needCapacity = 4 + data.length() * 2;
		while (!hasRoom(needCapacity)) grow();
		writeInt(data.length());
		byte[] stringObj = data.getBytes(utf16Charset);
		buffer.put(stringObj);
	}

	public void writeUuid(UUID uuid) {
		while (!hasRoom(16)) grow();
		long most = uuid.getMostSignificantBits();
		long least = uuid.getLeastSignificantBits();
		byte[] data = ByteBuffer.allocate(16).putLong(most).putLong(least).array();
		//Change data array to required byte order.
		byte[] reordered = new byte[16];
		for (int i = 0; i != 16; ++i) {
			reordered[UUID_BYTE_ORDER[i]] = data[i];
		}
		buffer.put(reordered);
	}
}
