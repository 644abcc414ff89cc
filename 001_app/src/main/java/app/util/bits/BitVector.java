package app.util.bits;

import java.util.Arrays;

/**
 * A vector of bits.
 */
public final class BitVector implements Cloneable {
  /**
   * Bits are packed 32 per int, least significant first: bit i lives in word i / 32 at position i
   * % 32, so bit 33 is bit 1 of word 1.
   */
  private int[] bits;
  private int size;

  /**
   * Creates an empty vector.
   */
  public BitVector() {
    size = 0;
    // One word up front gives room for 32 bits before the first growth.
    bits = new int[1];
  }

  /**
   * The array is stored as given, not copied; size must not exceed bits.length * 32.
   */
  BitVector(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  // Ensure that the BitVector can hold at least newSize bits.
  private void ensureCapacity(int newSize) {
    // bits.length << 5 is the capacity in bits, e.g. 2 words hold 64.
    if (newSize > (bits.length << 5)) {
      // Grows to exactly the needed word count with no headroom, so appending one bit at a time
      // reallocates once every 32 bits.
      int[] newBits = wordsFor(newSize);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  private static int[] wordsFor(int newSize) {
    // Rounds up: 1 to 32 bits need 1 word, 33 need 2, 0 need 0.
    return new int[(newSize + 31) / 32];
  }

  /**
   * Appends bit to the end of the vector.
   * @param bit true if the bit to add is 1, false if the bit to add is 0
   */
  public void append(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      // A zero bit needs no write because grown words start as 0.
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    ++size;
  }

  /**
   * Appends the bits of the given parameter to the vector.
   * @param newBits bits to add
   */
  public void appendVector(BitVector newBits) {
    int otherSize = newBits.size;
    // Reserving once up front means the per-bit appends below never reallocate.
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      append(newBits.get(i));
    }
  }

  /**
   * Appends the given number of bits of a value to the vector.
   *
   * @param value value whose bits will be appended
   * @param numBits number of bits of value to append, counting from most significant bit to
   *                least significant
   */
  public void appendBits(int value, int numBits) {
    // 0 is allowed and appends nothing.
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; ) {
      // Takes the low numBits of value, highest first: value 0b101 with numBits 3 appends 1, 0, 1.
      // The & 0x01 drops sign bits copied in by the arithmetic shift.
      append(((value >> (numBitsLeft - 1)) & 0x01) == 1);
      numBitsLeft--;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitVector)) {
      return false;
    }
    BitVector other = (BitVector) o;
    // Both the sizes and the whole word arrays, length included, must match.
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public BitVector clone() {
    return new BitVector(bits.clone(), size);
  }

  /**
   *
   * @param i bit to get
   * @return true iff i'th bit is set
   */
  public boolean get(int i) {
    // i is not checked against size; an index past the word array throws
    // ArrayIndexOutOfBoundsException.
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  /**
   *
   * @return size in bits
   */
  public int size() {
    return size;
  }

  /**
   *
   * @return size in bytes
   */
  public int sizeInBytes() {
    // Rounds up, e.g. 9 bits take 2 bytes.
    return (size + 7) / 8;
  }

  /**
   * Reads a range of bits.
   *
   * @param offset start of range, in bits
   * @param array array to write into
   * @param offset2 offset within array to start writing at, in bytes
   * @param byteCount number of bytes of data to write
   */
  public void toBytes(int offset, byte[] array, int offset2, int byteCount) {
    // Each byte takes the next 8 bits, first bit as most significant: bits 1,0,0,0,0,0,0,1 give
    // 0x81. Reads byteCount * 8 bits from offset.
    for (int i = 0; i < byteCount; i++) {
      int value = 0;
      for (int j = 0; j < 8; j++) {
        if (get(offset)) {
          value |= 1 << (7 - j);
        }
        offset++;
      }
      array[offset2 + i] = (byte) value;
    }
  }

  /**
   * @param other bit vector to xor with current bit vector
   */
  public void xor(BitVector other) {
    if (size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      // The last int could be incomplete (i.e. not have 32 bits in
      // it) but there is no problem since 0 XOR 0 == 0.
      bits[i] ^= other.bits[i];
    }
  }

  @Override
  public String toString() {
    int length = this.size;
    // One char per bit plus one space per 8-bit group.
    StringBuilder result = new StringBuilder(length + length / 8 + 1);
    for (int i = 0; i < size; i++) {
      // A space goes before every group of 8, so a non-empty result starts with a space.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(get(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
