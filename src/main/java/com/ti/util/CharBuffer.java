package com.ti.util;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

/*
 *  This class is functionality equivalent to java.lang.StringBuffer
 *  but does not use synchronization.
 */
public class CharBuffer 
   implements Comparable, Cloneable, Serializable {
   
   /** this is the character data */
   private char[] buf;
   
   /** this is the capacity of the array beyond which
    *  the buffer no longer doubles in size.
    */
   private static final int CAP_THRESHOLD = 65536;
   
   /** this is the block size used for growing the buffer into 
    *  larger arrays
    */
   private static final int CAP_BLOCK_SIZE = 4096;
   
   /** the number of characters we actually have */
   int size;
   
   /**
    *  This creates a new buffer with the system default size.
    */   
   public CharBuffer() {
      // A default capacity of 16 characters, grown by ensureCapacity when needed.
      this(16);
   }
   
   /**
    *  This creates a new empty buffer with the specified capacity.
    *
    *  @param  initSize    the initial capacity
    */
   public CharBuffer(int initSize) {
      // A zero capacity is allowed; ensureCapacity raises it to 1 before doubling.
      buf = new char[initSize];
      size = 0;
   }
      
   /**
    *  This creates a new buffer with the specified String.
    *
    *  @param  s    a string to be clobbered
    */   
   public CharBuffer(String s) {
      size = s.length();
      // Leaves 16 characters of headroom so short appends do not reallocate at once.
      buf = new char[size + 16];
      s.getChars(0, size, buf, 0);
   }
   
   /**
    *  This method appends a boolean value to the buffer by appending
    *  "true" or "false".
    *
    *  @param  b    a boolean value to append
    *
    *  @return      this object
    */
   public CharBuffer append(boolean b) {
      return this.append(b ? "true" : "false");
   }

   /**
    *  This method appends a character value to the buffer.
    *
    *  @param  c  a character value to append
    *
    *  @return    this object
    */
   public CharBuffer append(char c) {
   	
   	// Grow only when the new length exceeds the array, keeping the invariant size <= buf.length.
   	int newSize = size + 1;
      if (newSize > buf.length) {
         ensureCapacity(newSize);
      }
      buf[size] = c;
      size = newSize;
      return this;
   }
   
   /**
    *  This method appends a character array value to the buffer.
    *
    *  @param  ca       a character array to append
    *
    *  @return    this object
    */   
   public CharBuffer append(char[] ca) {
      return this.append(ca, 0, ca.length);  
   }

   /**
    *  This method appends part of a character array to the buffer.
    *
    *  @param  ca       a character array to append
    *  @param  offset   the offset at which to start
    *  @param  len      the number of characters to copy
    *
    *  @return    this object
    */   
   public CharBuffer append(char[] ca, int offset, int len) {
   
   	// No bounds check on offset or len; System.arraycopy throws if they fall outside ca.
   	int newSize = len + size;
      if (newSize > buf.length) {
         ensureCapacity(newSize);
      }
      System.arraycopy(ca, offset, buf, size, len);
      size = newSize;
      return this;   
   }

    /**
    *  This method appends a double value to the buffer.
    *
    *  @param  d  a double value to append
    *
    *  @return    this object
    */
   public CharBuffer append(double d) {
      return this.append(String.valueOf(d));
   }
   
    /**
    *  This method appends a float value to the buffer.
    *
    *  @param  f  a float value to append
    *
    *  @return    this object
    */
   public CharBuffer append(float f) {
      return this.append(String.valueOf(f));
   }
    
   /**
    *  This method appends an integer value to the buffer.
    *
    *  @param  i  a integer value to append
    *
    *  @return    this object
    */
   public CharBuffer append(int i) {
      return this.append(String.valueOf(i));
   }
   
   /**
    *  This method appends a long value to the buffer.
    *
    *  @param  l  a long value to append
    *
    *  @return    this object
    */
   public CharBuffer append(long l) {
      return this.append(String.valueOf(l));
   }
   
   /**
    *  This method appends an object to the buffer.  The object's toString()
    *  method is called to get its string value.
    *
    *  @param  o  the object to append
    *
    *  @return    this object
    */
   public CharBuffer append(Object o) {
      return this.append(String.valueOf(o));
   }
   
   /**
    *  This method appends a String to the buffer.
    *
    *  @param  s  a String to append
    *
    *  @return    this object
    */
   public CharBuffer append(String s) {
      if (s == null) s = "null";
      return this.append(s, 0, s.length());   
   }

   /**
    *  This method appends a String to the buffer.
    *
    *  @param  s        a String to append
    *  @param  offset   the offset at which to start
    *  @param  len      the number of characters to copy
    *
    *  @return    this object
    */
   public CharBuffer append(String s, int offset, int len) {
      // A null string is appended as the four characters "null", like StringBuffer.
      if (s == null) s = "null";
      // len is not capped to the string, so an out-of-range offset or len makes getChars throw.
      int newSize = len + size;
      if (newSize > buf.length) {
         ensureCapacity(newSize);
      }
      s.getChars(offset, offset+len, buf, size);
      size = newSize;
      return this;   
   }
   
   /**
    *  This method returns the capacity of the buffer.  The capacity
    *  is always at least as big as the value returned by length().
    *
    *  @return    the capacity of this buffer.
    */
   public int capacity() {
      return buf.length;
   }
   
   /**
    *  This method returns the character at the specified index.
    *
    *  @param  pos  the position of the character.
    *
    *  @return    the specified character.
    */
   public char charAt(int pos) {
      // Reads the raw array, so a position between size and capacity returns stale or zero
      // characters without error.
      return buf[pos];
   }
   
   /**
    *  This method deletes the specified range.
    *
    *  @param  start  the starting position to delete (inclusive).
    *  @param  end    the ending position to delete (exclusive).
    *
    *  @return    this object.
    */
   public CharBuffer delete(int start, int end) {
   
      // A start at or past the end deletes nothing.
      if (start >= size) return this;
      
      // A range covering the whole content empties the buffer without copying.
      if ((start <= 0) && (end >= size)) {
         size = 0;
         return this;
      }
      
      // end is not clamped to size here; an end past size gives a negative copy length, which
      // throws.
      int len = end - start;
      System.arraycopy(buf, start + len, buf, start, size-end);
      size -= len;
      return this;
   }
   
   /**
    *  This method deletes the character at the specified position
    *
    *  @param  pos  the position to delete.
    *
    *  @return    this object.
    */
   public CharBuffer deleteCharAt(int pos) {
      return delete(pos, pos+1);
   }
   
   /**
    *  This method returns if the buffer ends with the specified character
    *  array.
    *
    *  @param  search   the character array to search for.
    *
    *  @return    true if the buffer ends with this.
    */
   public boolean endsWith(char[] search) {
      // If search is longer than the content the offset is negative, and startsWith returns false.
      return startsWith(search, size - search.length);
   }
   
   /**
    *  This method returns if the buffer ends with the specified String.
    *
    *  @param  search   the String to search for.
    *
    *  @return    true if the buffer ends with this.
    */
   public boolean endsWith(String search) {
      return startsWith(search, size - search.length());
   }
   
   /**
    *  This method ensures that the internal capacity is at least
    *  that specified, increasing if necessary.
    *
    *  @param  minCapacity  the minimum capacity
    */
   public void ensureCapacity(int minCapacity) {
      
      if (buf.length >= minCapacity) {
         return;
      }
      int newCap = buf.length;
      // Above the threshold capacity grows linearly: minCapacity 70000 gives 70000 + 4096 = 74096.
      if (minCapacity > CAP_THRESHOLD) {
         newCap = minCapacity + CAP_BLOCK_SIZE;
         // minCapacity + 4096 can overflow past Integer.MAX_VALUE and wrap negative; it is then
         // clamped.
         if (newCap < 0)
            newCap = Integer.MAX_VALUE;
      } else {
         // an empty array cannot grow by doubling
         if (newCap == 0) newCap = 1;
         // Below the threshold capacity doubles until it fits: 16 needing 40 grows 16 -> 32 -> 64.
         while (newCap < minCapacity) {
            newCap *= 2;
         }
      }
      
      char[] newBuf = new char[newCap];
      // Only the used characters are copied; the rest of the new array starts as zero characters.
      System.arraycopy(buf, 0, newBuf, 0, size);
      buf = newBuf;
   }
   
   /**
    *  This method copies all the required characters to dst.
    *
    *  @param  srcBegin  the first position of data to copy to dst
    *  @param  srcEnd    the last position of data + 1 to copy to dst
    *  @param  dst       the destination to which the data will be copied
    *  @param  dstBegin  where in the dst array to start putting the data
    */
   public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
      // Not limited to size, so it can copy characters beyond the logical end.
      System.arraycopy(buf, srcBegin, dst, dstBegin, srcEnd - srcBegin);
   }
   
   /**
    *  This method returns the index of the specified character.
    *
    *  @param  ch  the character to find.
    *
    *  @return    the index or -1.
    */
   public int indexOf(int ch) {
      return indexOf(ch, 0);
   }
   
   /**
    *  This method returns the index of the specified character.
    *
    *  @param  ch    the character to find.
    *  @param  idx   the index at which to start the search.
    *
    *  @return    the index or -1.
    */
   public int indexOf(int ch, int idx) {
      int found = -1;
      
      // A negative start index is treated as 0.
      if (idx < 0) idx = 0;
      for (int k = idx; k < size; k++) {
         if (buf[k] == ch) {
            found = k;
            break;
         }
      }
      return found;
   }
   
   /**
    *  This method returns the index of the specified character array.
    *
    *  @param  search  the character array to find.
    *
    *  @return    the index or -1.
    */
   public int indexOf(char[] search) {
      return indexOf(search, 0);
   }
   
   /**
    *  This method returns the index of the specified character array.
    *
    *  @param  search   the character array to find.
    *  @param  idx      the index at which to start the search.
    *
    *  @return    the index or -1.
    */
   public int indexOf(char[] search, int idx) {
      // An empty search matches right away at idx, even if idx is negative or past the end.
      if (search.length == 0) return idx;
      
      int found = -1;
      
      boolean matches;
      
      if (idx < 0) idx = 0;
      // Last start at which the whole pattern fits; if search is longer than the content the loop
      // never runs.
      int last = size - search.length;
      for (int k = idx; k <= last; k++) {
         matches = true;
         for (int j = 0; j < search.length; j++) {
            if (buf[k + j] != search[j]) {
               matches = false;
               break;
            }
         }
         if (matches) {
            found = k;
            break;
         }
      }
      return found;
   }
   
   /**
    *  This method returns the index of the specified String.
    *
    *  @param  search  the String to find.
    *
    *  @return    the index or -1.
    */
   public int indexOf(String search) {
      return indexOf(search, 0);
   }
   
   /**
    *  This method returns the index of the specified string.
    *
    *  @param  search   the String to find.
    *  @param  idx      the index at which to start the search.
    *
    *  @return    the index or -1.
    */
   public int indexOf(String search, int idx) {
      int searchLen = search.length();
      // An empty search returns idx unchanged, as in the char array version.
      if (searchLen == 0) return idx;
      
      int found = -1;
      
      boolean matches;
      
      if (idx < 0) idx = 0;
      // Example: size 10 and a search of length 3 tries start positions 0 to 7.
      int last = size - searchLen;
      for (int k = idx; k <= last; k++) {
         matches = true;
         for (int j = 0; j < searchLen; j++) {
            if (buf[k + j] != search.charAt(j)) {
               matches = false;
               break;
            }
         }
         if (matches) {
            found = k;
            break;
         }
      }
      return found;
   }
 
   /**
    *  This method inserts the specified boolean value into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos the position to insert.
    *  @param  b   the boolean to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, boolean b) {
      return insert(pos, b ? "true" : "false");
   }
   
   /**
    *  This method inserts the specified character into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos the position to insert.
    *  @param  c   the character to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, char c) {
   	
   	int newSize = size + 1;
      if (newSize > buf.length) {
         ensureCapacity(newSize);
      }
   
      // Moves the tail right by one to open a slot; appending at pos == size needs no shift.
      if (pos < size) {
         // arraycopy handles overlapping source and target, so shifting within the same array is
         // correct.
         System.arraycopy(buf, pos, buf, pos+1, size - pos);
      }
      buf[pos] = c;
      size = newSize;
      return this;   
   }
   
   /**
    *  This method inserts the specified character array
    *  into the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos   the position to insert.
    *  @param  cArr  the character array to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, char[] cArr) {
      return insert(pos, cArr, 0, cArr.length);
   }
   
   /**
    *  This method inserts the specified character array
    *  into the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos     the position to insert.
    *  @param  cArr    the character array to insert
    *  @param  offset  the first character in the array to insert
    *  @param  len     the number of characters to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, char[] cArr, int offset, int len) {
   	
   	// pos is not checked; a pos past size leaves zero characters or stale data between the old end
   	// and the insert.
   	int newSize = size + len;
      if (newSize > buf.length) {
         ensureCapacity(newSize);
      }
      // The tail is shifted before the new characters are copied in, so they do not overwrite it.
      if (pos < size) {
         System.arraycopy(buf, pos, buf, pos+len, size - pos);
      }
      System.arraycopy(cArr, offset, buf, pos, len);
      size = newSize;
      return this;   
   }
      
   /**
    *  This method inserts the specified double value into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos the position to insert.
    *  @param  d   the double value to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, double d) {
      return insert(pos, Double.toString(d));
   }
   
   /**
    *  This method inserts the specified float value into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos the position to insert.
    *  @param  f   the float value to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, float f) {
      return insert(pos, Float.toString(f));
   }
   
   /**
    *  This method inserts the specified integer value into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos the position to insert.
    *  @param  i   the integer value to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, int i) {
      // Base 10 matches what append(int) produces through String.valueOf.
      return insert(pos, Integer.toString(i, 10));
   }
   
   /**
    *  This method inserts the specified long value into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos the position to insert.
    *  @param  l   the long value to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, long l) {
      return insert(pos, Long.toString(l, 10));
   }
   
   /**
    *  This method inserts the string value of the specified Object into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos the position to insert.
    *  @param  o   the object to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, Object o) {
      return insert(pos, String.valueOf(o));
   }
   
   /**
    *  This method inserts the specified String into
    *  the specified position.  The data is inserted before
    *  the character at that position.
    *
    *  @param  pos   the position to insert data.
    *  @param  s     the String to insert
    *
    *  @return  this object.
    */
   public CharBuffer insert(int pos, String s) {
      // A null string is inserted as the text "null", matching append.
      if (s == null) s = "null";
      int len = s.length();
      int newSize = size + len;
      if (newSize > buf.length) {
         ensureCapacity(newSize);
      }
      if (pos < size) {
         System.arraycopy(buf, pos, buf, pos+len, size - pos);
      }
      s.getChars(0, len, buf, pos);
      size = newSize;
      return this;
   }
      
   /**
    *  This method returns the index of the last
    *  occurance of the specified character.
    *
    *  @param  ch  the character to find
    *
    *  @return  the index or -1.
    */
   public int lastIndexOf(int ch) {
      return lastIndexOf(ch, size - 1);
   }
   
   /**
    *  This method returns the index of the last
    *  occurance of the specified character.
    *
    *  @param  ch    the character to find
    *  @param  idx   the index at which to start the search
    *
    *  @return  the index or -1.
    */
   public int lastIndexOf(int ch, int idx) {
      int found = -1;
      
      // A start past the end is pulled back to the last character; a negative idx finds nothing.
      if (idx >= size) idx = size - 1;
      for (int k = idx; k >= 0; k--) {
         if (buf[k] == ch) {
            found = k;
            break;
         }
      }
      return found;
   }
   
   /**
    *  This method returns the index of the last
    *  occurance of the specified character array.
    *
    *  @param  search  the character array to find
    *
    *  @return  the index or -1.
    */
   public int lastIndexOf(char[] search) {
      return lastIndexOf(search, size - 1);
   }
   
   /**
    *  This method returns the index of the last
    *  occurance of the specified character array.
    *
    *  @param  search   the character array to find
    *  @param  idx      the index at which to start the search
    *
    *  @return  the index or -1.
    */
   public int lastIndexOf(char[] search, int idx) {
      int len = search.length;
      // An empty search returns idx unchanged, even after the size - 1 default from the
      // one-argument form.
      if (len == 0) return idx;
      
      int found = -1;
      boolean matches;
      
      if (idx >= size) idx = size - 1;
      // The first candidate is where the match would end exactly at idx: idx 9 and length 3 start
      // at 7.
      for (int k = idx - len + 1; k >= 0; k--) {
         matches = true;
         for (int j = 0; j < len; j++) {
            if (buf[k + j] != search[j]) {
               matches = false;
               break;
            }
         }
         if (matches) {
            found = k;
            break;
         }
      }
      return found;
   }
   
   /**
    *  This method returns the index of the last
    *  occurance of the specified String.
    *
    *  @param  search  the String to find
    *
    *  @return  the index or -1.
    */
   public int lastIndexOf(String search) {
      return lastIndexOf(search, size - 1);
   }
   
   /**
    *  This method returns the index of the last
    *  occurance of the specified String.
    *
    *  @param  search   the String to find
    *  @param  idx      the index at which to start the search
    *
    *  @return  the index or -1.
    */
   public int lastIndexOf(String search, int idx) {
      int len = search.length();
      // Same rules as the char array form: an empty search returns idx unchanged.
      if (len == 0) return idx;
      
      int found = -1;
      boolean matches;
      
      // Clamping idx to the last character keeps buf[k + j] inside the content.
      if (idx >= size) idx = size - 1;
      for (int k = idx - len + 1; k >= 0; k--) {
         matches = true;
         for (int j = 0; j < len; j++) {
            if (buf[k + j] != search.charAt(j)) {
               matches = false;
               break;
            }
         }
         if (matches) {
            found = k;
            break;
         }
      }
      return found;
   }
   
   /**
    *  This method returns the number of characters in the buffer.
    *
    *  @return  the length.
    */
   public int length() {
      return size;
   }
      
   /**
    *  This method replaces the characters from start to end, which
    *  are replaced by the specified String.  The String is conceptually
    *  inserted starting at start and then the characters from
    *  start to end are deleted.
    *
    *  @param  start   the index of the first character to delete.
    *  @param  end     the index + 1 of the last character to delete.
    *  @param  newVal  the String to insert.
    *
    *  @return  this object.
    */
   public CharBuffer replace(int start, int end, String newVal) {
      
      // The range is neither validated nor clamped; start must be <= end <= size.
      int insertLen = newVal.length();
      int deleteLen = end - start;
      int lenDiff = insertLen - deleteLen;
      int newSize = size + lenDiff;
      if (newSize > buf.length) {
         ensureCapacity(newSize);
      }
      // When the lengths are equal the tail stays put and only the characters are overwritten.
      if (lenDiff != 0) {
         // The tail moves to start + insertLen, by the difference in length: replacing 2 chars
         // with 5 moves it 3 to the right.
         System.arraycopy(buf, end, buf, start+insertLen, size - end);
      }
      newVal.getChars(0, insertLen, buf, start);
      size = newSize;
      return this;
   }
   
   /**
    *  This method replaces all occurances of a character
    *  with another character.
    *
    *  @param  oldChar  the old character
    *  @param  newChar  the new character
    *
    *  @return  this object.
    */
   public CharBuffer replace(char oldChar, char newChar) {
      for (int k = 0; k < size; k++) {
         if (buf[k] == oldChar) {
            buf[k] = newChar;
         }
      }
      return this;
   }
   
   /**
    *  This method reverses the contents of the CharBuffer.
    *
    *  @return    this object.
    */
   public CharBuffer reverse() {
      int k = 0;
      int last = size - 1;
      char c;
      // Swaps from both ends towards the middle; with odd lengths the middle character stays where
      // it is.
      for (; last > k; k++, last--) {
         c = buf[k];
         buf[k] = buf[last];
         buf[last] = c;
      }
      return this;
   }
   
   /**
    *  This method sets the character at the specified
    *  position.
    *
    *  @param  pos   the position of the character to set
    *  @param  c     the new character
    */
   public void setCharAt(int pos, char c) {
      // No check against size; writing past the end does not change the length.
      buf[pos] = c;
   }
   
   /**
    *  This method sets the length of the character buffer.  If
    *  the new length is larger, the extra space is filled
    *  with null characters.
    *
    *  @param  len   the new length
    */
   public void setLength(int len) {
      // Shrinking only lowers size; the old characters stay in the array but fall outside the
      // content.
      if (len > size) {
         if (len > buf.length) {
            ensureCapacity(len);
         }
         // The new space is cleared to zero characters so stale data from earlier content does not
         // come back.
         for (int k = size; k < len; k++) {
            buf[k] = (char)0;
         }
      }
      size = len;
   }
   
   /**
    *  This method returns if the buffer starts with the specified character
    *  array.
    *
    *  @param  search   the character array to search for.
    *
    *  @return    true if the buffer starts with this.
    */
   public boolean startsWith(char[] search) {
      return startsWith(search, 0);
   }
   
   /**
    *  This method returns if the buffer starts with the specified character
    *  array.  The value idx allows the caller to offset the comparison
    *  relative to the start of the string.
    *
    *  @param  search   the character array to search for.
    *  @param  idx      the offset
    *
    *  @return    true if the buffer starts with this.
    */
   public boolean startsWith(char[] search, int idx) {
      int len = search.length;
      // A negative idx, or one that leaves too few characters for search, gives false.
      if (idx > size - len) return false;
      if (idx < 0) return false;
      
      for (int j = 0; j < len; j++) {
         if (buf[j + idx] != search[j]) {
            return false;
         }
      }  
      return true;
   }

   /**
    *  This method returns if the buffer starts with the specified String.
    *
    *  @param  search   the String to search for.
    *
    *  @return    true if the buffer starts with this.
    */
   public boolean startsWith(String search) {
      return startsWith(search, 0);
   }
  
   /**
    *  This method returns if the buffer starts with the specified String.
    *  The value idx allows the caller to offset the comparison
    *  relative to the start of the string.
    *
    *  @param  search   the String to search for.
    *  @param  idx      the offset
    *
    *  @return    true if the buffer starts with this.
    */
   public boolean startsWith(String search, int idx) {
      int len = search.length();
      // Example: size 5 and a search of length 3 allows idx up to 2.
      if (idx > size - len) return false;
      if (idx < 0) return false;
      
      for (int j = 0; j < len; j++) {
         if (buf[j + idx] != search.charAt(j)) {
            return false;
         }
      }  
      return true;
   }

   
   /**
    *  This method returns the substring in the specified range.
    *
    *  @param  beginIdx   the starting index (inclusive).
    *
    *  @return    the substring.
    */
   public String substring(int beginIdx) {
      // The characters are copied into a new String; later changes to the buffer do not affect it.
      return new String(buf, beginIdx, size - beginIdx);
   }
   
   /**
    *  This method returns the substring in the specified range.
    *
    *  @param  beginIdx   the starting index (inclusive).
    *  @param  endIdx     the ending index (exclusive).
    *
    *  @return    the substring.
    */
   public String substring(int beginIdx, int endIdx) {
      return new String(buf, beginIdx, endIdx - beginIdx);
   }
   
   /**
    *  This method returns a new character array containing the value
    *  of this CharBuffer.
    *
    *  @return    a character array
    */
   public char[] toCharArray() {
      // Exactly size characters, so unused capacity is never exposed.
      char[] newBuf = new char[size];
      if (size > 0) {
         System.arraycopy(buf, 0, newBuf, 0, size);
      }
      return newBuf;
   }
   
   /**
    *  This method returns a String containing the value of this
    *  CharBuffer.
    *
    *  @return    this object as a string
    */
   public String toString() {
      return new String(buf, 0, size);
   }
   
   /**
    *  This method downcases all of the alphabetic characters in
    *  the CharBuffer.
    *
    *  @return  this object
    */
   public CharBuffer lowerCase() {
      return lowerCase(0, size);
   }
   
   /**
    *  This method downcases all of the alphabetic characters in
    *  the CharBuffer in the specified range.
    *
    *  @param  from   the starting position
    *  @param  to     the ending position
    *
    *  @return  this object
    */
   public CharBuffer lowerCase(int from, int to) {
      
      // Out-of-range bounds are clamped, so lowerCase(-5, 1000) covers the whole content.
      if (to > size) to = size;
      if (from < 0) from = 0;
      
      for (int k = from; k < to; k++) {
         // Each char is converted alone, so case mappings that need more than one char are not
         // applied.
         buf[k] = Character.toLowerCase(buf[k]);
      }
      return this;
   }
   
   /**
    *  This method upcases all of the alphabetic characters in
    *  the CharBuffer.
    *
    *  @return  this object
    */
   public CharBuffer upperCase() {
      return upperCase(0, size);
   }
   
   /**
    *  This method upcases all of the alphabetic characters in
    *  the CharBuffer in the specified range.
    *
    *  @param  from   the starting position
    *  @param  to     the ending position
    *
    *  @return  this object
    */
   public CharBuffer upperCase(int from, int to) {
      
      // Same clamping as lowerCase; a from greater than to does nothing.
      if (to > size) to = size;
      if (from < 0) from = 0;
      
      for (int k = from; k < to; k++) {
         buf[k] = Character.toUpperCase(buf[k]);
      }
      return this;
   }
   
   /**
    *  This method trims the characters in this CharBuffer.
    *  It removes all the leading and trailing characters <= 32.
    *
    *  @return  this object
    */
   public CharBuffer trim() {
      // Trailing control characters and spaces (<= 32) are removed first, so the leading scan
      // below stops at a non-blank character.
      while (size > 0 && buf[size-1] <= 32) {
         size--;
      }
      if (size > 0) {
         int lcv = 0;
         // No bound is needed: size > 0 and the last character is above 32, so the scan stops
         // within the content.
         while (buf[lcv] <= 32) {
            lcv++;
         }
         if (lcv > 0) {
            size -= lcv;
            // Moves the rest to the front, in place; size has already been reduced by the leading
            // count.
            System.arraycopy(buf, lcv, buf, 0, size);
         }
      }
      return this;
   }
   
   /**
    *  This method returns a reader for the buffer.
    *
    *  @return  a character buffer reader.
    */
   public Reader getReader() {
      // The reader shares the array; changes made in place while reading show through, and after a
      // regrow it keeps the old array.
      return new CharArrayReader(buf, 0, size);
   }
   
   public Reader getReader(int offset, int length) {
      // offset and length are not limited to size, so they can reach unused capacity.
      return new CharArrayReader(buf, offset, length);
   }
   
   /**
    *  This method writes the buffer to the specified writer.
    *
    *  @param  writer   the writer
    */
   public void writeTo(Writer writer) throws IOException {
      writer.write(buf, 0, size);
   }
   
   /**
    *  This method writes the buffer to the specified writer.
    *
    *  @param  writer   the writer
    *  @param  offset   the offset into the buffer
    *  @param  length   the number of characters to write
    */
   public void writeTo(Writer writer, int offset, int length)
      throws IOException {
      writer.write(buf, offset, length);
   }
   
   /**
    *  This method writes the buffer to the specified writer.
    *
    *  @param  writer   the writer
    */
   public void writeTo(PrintWriter writer) {
      writer.write(buf, 0, size);
   }
   
   /**
    *  This method writes the buffer to the specified writer.
    *
    *  @param  writer   the writer
    *  @param  offset   the offset into the buffer
    *  @param  length   the number of characters to write
    */
   public void writeTo(PrintWriter writer, int offset, int length) {
      writer.write(buf, offset, length);
   }
   
   /**
    *  This method writes the buffer to the specified print stream.
    *
    *  @param  out   the print stream.
    */
   public void printTo(PrintStream out) {
      // Prints a copy of exactly size characters.
      out.print(toCharArray());
   }
   
   /**
    *  This method is used to test for equality of buffers.
    *
    *  @param  obj  the other object
    *  @return  true provided obj is a CharBuffer and the contents
    *           of obj and this one are identical.
    */
   public boolean equals(Object obj) {
      
      if (obj == this) {
         return true;
      }
      
      // Only another CharBuffer can be equal; a String with the same text is not.
      if (!(obj instanceof CharBuffer)) {
         return false;
      }
      CharBuffer other = (CharBuffer)obj;
      
      if (size != other.size) {
         return false;
      }
     
      // Only the first size characters are compared; capacity and stale characters after them are
      // ignored.
      for (int k = 0; k < size; k++) {
         if (buf[k] != other.buf[k]) {
            return false;
         }
      }
      return true;
   }
   
   /**
    *  This method returns a hash code consistent with equals.
    *
    *  @return  the hash code of the contents.
    */
   public int hashCode() {
      int h = 0;
      for (int k = 0; k < size; k++) {
         h = 31 * h + buf[k];
      }
      return h;
   }
   
   /**
    *  This method is used to compare buffers.
    *
    *  @param  obj  the other object
    *  @return  0 provided obj is a CharBuffer and the contents
    *           of obj and this one are identical.  If the objects
    *           differ, it returns the difference at the first
    *           character where they differ.  If that equals zero, it
    *           returns the difference in the sizes (which will be
    *           positive if this CharBuffer is longer).
    */
   public int compareTo(Object obj) {
      
      if (obj == this) {
         return 0;
      }
      
      // A non-CharBuffer throws ClassCastException and null throws NullPointerException.
      CharBuffer other = (CharBuffer)obj;
      
      int useSize = (size < other.size) ? size : other.size;
      
      for (int k = 0; k < useSize; k++) {
         if (buf[k] != other.buf[k]) {
            // Subtracting char values cannot overflow int, so the sign always matches the
            // character order.
            return this.buf[k] - other.buf[k];
         }
      }
      // When one is a prefix of the other, the shorter sorts first: "ab" compared with "abc" gives
      // -1.
      return size - other.size;
   }
   
   /**
    *  This method produces a copy of the buffer.
    *
    *  @return copy of the buffer.
    */
   public Object clone() {
      
      try {
         CharBuffer other = (CharBuffer)super.clone();
         // The array is copied in full, so the clone and the original never share storage.
         other.buf = new char[buf.length];
         System.arraycopy(this.buf, 0, other.buf, 0, buf.length);
         return other;
      } catch (CloneNotSupportedException ex) {
         // Cannot happen because this class implements Cloneable.
         throw new InternalError();
      }
   }
   
}
