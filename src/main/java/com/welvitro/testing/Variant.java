/*
 * A tagged value that is empty or holds a boolean, int, double or string, with conversions between
 * them, the equality and ordering tests used by the operators, and a binary encoding. The type
 * field decides how value is cast, and only the constructors set the two fields together. matches
 * and compare both convert the other operand to this Variant's type before comparing, so the left
 * operand decides the rules. readFrom and writeTo share one layout: a short type tag followed by
 * padded value fields or a string.
 */
package com.welvitro.testing;

import java.nio.BufferOverflowException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Variant {
	private VariantType type = VariantType.VAR_EMPTY;
	private Object value = null;
	
	public Variant() {
		this.type = VariantType.VAR_EMPTY;
		this.value = null;
	}
	
	/**
	 * Builds the zero value of the given type: 0, 0.0, false or an empty string; VAR_EMPTY holds
	 * null.
	 */
	public Variant(VariantType type) {
		this.type = type;
		switch (type) {
		case VAR_INT:
			this.value = 0;
			break;
		case VAR_DOUBLE:
			this.value = 0.0;
			break;
		case VAR_BOOL:
			this.value = false;
			break;
		case VAR_STRING:
			this.value = new String("");
			break;
		default:
			this.value = null;
			break;
		}
	}
	
	public Variant(boolean value) {
		this.type = VariantType.VAR_BOOL;
		this.value = value;
	}
	
	public Variant(int value) {
		this.type = VariantType.VAR_INT;
		this.value = value;
	}
	
	public Variant(double value) {
		this.type = VariantType.VAR_DOUBLE;
		this.value = value;
	}
	
	public Variant(String value) {
		this.type = VariantType.VAR_STRING;
		this.value = value;
	}
	
	/**
	 * Short and Float widen to int and double; null and any other class, Long included, give an
	 * empty Variant.
	 */
	public static Variant fromObject(Object o) {
		if (o instanceof Integer)
			return new Variant(((Integer) o).intValue());
		else if (o instanceof Short)
			return new Variant(((Short) o).intValue());
		else if (o instanceof Double)
			return new Variant(((Double) o).doubleValue());
		else if (o instanceof Float)
			return new Variant(((Float) o).doubleValue());
		else if (o instanceof Boolean)
			return new Variant(((Boolean) o).booleanValue());
		else if (o instanceof String)
			return new Variant(new String(((String) o)));
		else
			return new Variant();
	}
	
	public boolean matchesValue(Object object) {
		return matches(object, false);
	}
	
	public boolean matches(Object object, boolean strict) {
		return matchesOptions(object, strict, false);
	}
	
	/**
	 * Returns false when object is not a Variant, when this is empty, or when the other value
	 * cannot be converted; for example, int 5 against string "abc" fails toInt and returns false.
	 */
	public boolean matchesOptions(Object object, boolean strict, boolean usePerl) {
		if (!(object instanceof Variant)) {
			return false;
		}
		Variant v = (Variant) object;
        try {
            switch (this.getType()) {
            case VAR_INT:
                return (v.toInt() == this.toInt());
            case VAR_DOUBLE:
                return (v.toDouble() == this.toDouble());
            case VAR_BOOL:
                return (v.toBool() == this.toBool());
            case VAR_STRING:
                // usePerl converts the other string to a regex via PatternConverter and searches
                // this string with it; if that throws, control falls through to the VAR_EMPTY case
                // and returns false.
                if (usePerl) {
                    try {
                        Pattern p = Pattern.compile(PatternConverter.toRegex(v.toStr()));
                        Matcher m = p.matcher(this.toStr());
                        return m.find();
                    } catch (Exception ex) {
                        
                    }
                } else {
                    // The other Variant's text goes first and this one's second, with strict
                    // passed through.
                    return WildcardMatcher.matchWildcard(v.toStr(), this.toStr(), strict);
                }
            case VAR_EMPTY:
            default:
                return false;
            }
        } catch (VariantException ve) {
            return false;
        }
	}
	
	public CompareResult compareValue(Object object) {
		return compare(object, false);
	}
	
	/**
	 * Orders this against object, again converting object to this Variant's type. Booleans can
	 * only be CR_EQUAL or CR_NOT_EQUAL, and empty values, non-Variants and conversion failures
	 * give CR_NOT_EQUAL.
	 */
	public CompareResult compare(Object object, boolean strict) {
		if (!(object instanceof Variant))
			return CompareResult.CR_NOT_EQUAL;
		
		Variant v = (Variant) object;
        try {
            switch (this.getType()) {
            case VAR_INT:
                if (v.toInt() == this.toInt())
                    return CompareResult.CR_EQUAL;
                else if (this.toInt() < v.toInt())
                    return CompareResult.CR_LESS;
                else
                    return CompareResult.CR_GT;
            case VAR_DOUBLE:
                if (v.toDouble() == this.toDouble()) {
                    return CompareResult.CR_EQUAL;
                } else if (this.toDouble() < v.toDouble()) {
                    return CompareResult.CR_LESS;
                } else {
                    return CompareResult.CR_GT;
                }
            case VAR_BOOL:
                if (v.toBool() == this.toBool()) {
                    return CompareResult.CR_EQUAL;
                } else {
                    return CompareResult.CR_NOT_EQUAL;
                }
            case VAR_STRING:
                String str1 = v.toStr();
                String str2 = this.toStr();
                
                // A wildcard match counts as equal first; otherwise ordinary string order decides,
                // e.g. this "apple" against "banana" gives CR_LESS because
                // "banana".compareTo("apple") is positive.
                if (WildcardMatcher.matchWildcard(str1, str2, strict)) {
                    return CompareResult.CR_EQUAL;
                } else if (str1.compareTo(str2) > 0) {
                    return CompareResult.CR_LESS;
                } else {
                    return CompareResult.CR_GT;
                }
            case VAR_EMPTY:
            default:
                return CompareResult.CR_NOT_EQUAL;
            }
        } catch (VariantException ve) {
            return CompareResult.CR_NOT_EQUAL;
        }
	}
	
	/**
	 * Reads a short type tag. For numeric and boolean tags it calls skip(8) before the value and
	 * skips trailing padding after it. Tags 8, 72 and 256 read a string, and tag 0 or any unknown
	 * tag skips 16 and yields an empty Variant.
	 */
	public static Variant readFrom(ByteStream stream) {
		short type = stream.readShort();
		Variant variant;
		
		switch (type) {
		case 2: // Signed 16-bit integers
		{
			stream.skip(8);
			short value = stream.readShort();
			stream.skip(6);
			// Widened to int, so writeTo stores it back under tag 3.
			variant = new Variant((int) value);
			break;
		}
		case 3: // Signed 32-bit integers
		{
			stream.skip(8);
			int value = stream.readInt();
			stream.skip(4);
			variant = new Variant(value);
			break;
		}
		case 4: // 4 byte floating point
		{
			stream.skip(8);
			// Widened to double, so writeTo later stores it under tag 5, not 4.
			double value = stream.readFloat();
			stream.skip(4);
			variant = new Variant(value);
			break;
		}
		case 5: // Double precision (8 byte) floating point
		{
			stream.skip(8);
			double value = stream.readDouble();
			variant = new Variant(value);
			break;
		}
		case 11: // Boolean
		{
			stream.skip(8);
			boolean value = stream.readBoolean();
			stream.skip(6);
			variant = new Variant(value);
			break;
		}
		case 8: // String
		case 72:
		case 256: {
			variant = new Variant(stream.readString());
			break;
		}
		case 0:
		default:
			stream.skip(16);
			variant = new Variant(VariantType.VAR_EMPTY);
			break;
		}
		
		return variant;
	}
	
	/**
	 * Ints use tag 3, doubles 5, booleans 11, strings 8 and empty 0, all cases readFrom handles;
	 * returns false only if the stream throws BufferOverflowException.
	 */
	public boolean writeTo(ByteStream stream) {
		short v = 0;
		switch (this.type) {
		case VAR_INT:
			v = 3;
			break;
		case VAR_DOUBLE:
			v = 5;
			break;
		case VAR_BOOL:
			v = 11;
			break;
		case VAR_STRING:
			v = 8;
			break;
		default:
			v = 0;
			break;
		}
		
		try {
			
			stream.writeShort(v);
			
			switch (this.type) {
			case VAR_INT:
				// The tag is written a second time and followed by padding; readFrom steps over
				// this region with skip(8) rather than reading it.
				stream.writeShort(v);
				stream.writePadding(6);
				stream.writeInt(((Integer) (this.value)).intValue());
				stream.writePadding(4);
				break;
			case VAR_DOUBLE:
				stream.writeShort(v);
				stream.writePadding(6);
				stream.writeDouble(((Double) (this.value)).doubleValue());
				break;
			case VAR_BOOL:
				stream.writeShort(v);
				stream.writePadding(6);
				stream.writeBoolean(((Boolean) (this.value)).booleanValue());
				stream.writePadding(6);
				break;
			case VAR_STRING:
				stream.writeString((String) this.value);
				break;
			default:
				stream.writePadding(16);
				break;
			}
			
			return true;
			
		}
		catch (BufferOverflowException be) {
			return false;
		}
	}
	
	public VariantType getType() {
		return this.type;
	}
	
	public boolean isEmpty() {
		return this.type == VariantType.VAR_EMPTY;
	}
	
	/**
	 * Doubles truncate toward zero, so 2.9 gives 2. Strings must parse as a decimal int or a
	 * VariantException is thrown, and empty gives 0.
	 */
	public int toInt() throws VariantException {
		switch (this.type) {
		case VAR_INT:
			return ((Integer) this.value).intValue();
		case VAR_DOUBLE:
			return ((Double) this.value).intValue();
		case VAR_BOOL:
			return 1;
		case VAR_STRING:
			try {
				return Integer.parseInt((String) this.value);
			}
			catch (NumberFormatException nfe) {
				throw new VariantException(this);
			}
		case VAR_EMPTY:
			return 0;
		default:
			throw new VariantException(this);
		}
	}
	
	/**
	 * Strings must parse with Double.parseDouble, e.g. "1e3" gives 1000.0, or a VariantException
	 * is thrown.
	 */
	public double toDouble() throws VariantException {
		switch (this.type) {
		case VAR_INT:
			return ((Integer) this.value).doubleValue();
		case VAR_DOUBLE:
			return ((Double) this.value).doubleValue();
		case VAR_BOOL:
			return 1.0f;
		case VAR_STRING:
			try {
				return Double.parseDouble((String) this.value);
			}
			catch (NumberFormatException nfe) {
				throw new VariantException(this);
			}
		case VAR_EMPTY:
			return 0.0f;
		default:
			throw new VariantException(this);
		}
	}
	
	/**
	 * Numbers are true when their integer part is non-zero, so 0.5 is false. A string is true for
	 * "true" in any case or for a non-zero integer; text like "yes" is false rather than an error.
	 */
	public boolean toBool() throws VariantException {
		switch (this.type) {
		case VAR_INT:
			return ((Integer) this.value).intValue() != 0;
		case VAR_DOUBLE:
			return ((Double) this.value).intValue() != 0;
		case VAR_BOOL:
			return ((Boolean) this.value).booleanValue();
		case VAR_STRING: {
			String val = ((String) this.value);
			if ("true".equalsIgnoreCase(val))
				return true;
			
			int i = 0;
			try {
				i = Integer.parseInt(val);
			}
			catch (NumberFormatException nfe) {
				// do nothing
			}
			return i != 0;
		}
		case VAR_EMPTY:
			return false;
		default:
			throw new VariantException(this);
		}
	}
	
	/**
	 * Never throws for the five known types; empty becomes an empty string and numbers use Java's
	 * default formatting, e.g. 1.0 for the double one.
	 */
	public String toStr() throws VariantException {
		switch (this.type) {
		case VAR_INT:
			return ((Integer) this.value).toString();
		case VAR_DOUBLE:
			return ((Double) this.value).toString();
		case VAR_BOOL:
			return ((Boolean) this.value).toString();
		case VAR_STRING:
			return (String) this.value;
		case VAR_EMPTY:
			return new String("");
		default:
			throw new VariantException(this);
		}
	}
}
