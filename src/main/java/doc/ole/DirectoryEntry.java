package doc.ole;

import binary.ByteReader;
import storage.DataBlock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

/**
 * One directory record parsed from a buffer at an offset. Stream reads work only after blocks and
 * blockSize are set.
 */
public final class DirectoryEntry {
    
    public String name;
    
    public HashMap children = new HashMap();
    
    public final int streamSize;
    
    public final byte type;
    
    public final int startSector;
    
    public final int leftSibling;
    
    public final int rightSibling;
    
    public final int child;
    
    public DataBlock[] blocks;
    
    public byte[] buffer;
    
    public int blockSize;
  
    public DirectoryEntry(byte[] buffer, int offset) {
        int nameLength = ByteReader.readShort(offset + 64, buffer);
        this.leftSibling = ByteReader.readShort(offset + 68, buffer);
        this.rightSibling = ByteReader.readShort(offset + 72, buffer);
        this.child = ByteReader.readShort(offset + 76, buffer);
        this.startSector = ByteReader.readUnsignedShort(offset + 116, buffer)
                | (ByteReader.readUnsignedShort(offset + 118, buffer) << 16);
        this.streamSize = ByteReader.readUnsignedShort(offset + 120, buffer)
                | (ByteReader.readUnsignedShort(offset + 122, buffer) << 16);
        this.type = buffer[offset + 66];
        // nameLength counts bytes of 2-byte characters plus one trailing character, so 12 gives 5
        // characters.
        int strlen = nameLength / 2 - 1;
        // Names shorter than one character fall back to "Root Entry" for type 5 and to a fixed
        // placeholder for all other types.
        if (strlen < 1) {
            if (type == 5) name = "Root Entry";
            else name = "aaa";
        } else {
            char[] name = new char[strlen];
            int p = 0;
            for (int i = 0; i < name.length; i++) {
                // Characters are read 2 bytes each from the start of the record.
                name[i] = (char)ByteReader.readShort(p + offset, buffer);
                p += 2;
            }
            this.name = new String(name, 0, name.length);
        }
    }

    /**
     * Drops references through all children recursively. Since children ends as null, a second
     * call skips the loop.
     */
    public void release() {
        buffer = null;
        name = null;
        blocks = null;
        if (children != null) {
            Set<String> keys = children.keySet();
            for (String key: keys) {
                ((DirectoryEntry)children.get(key)).release();
            }
            children.clear();
            children = null;
        }
    }
    
    public int readByte(int index) {
        // Maps a stream offset to block and position: with blockSize 512, index 1030 is byte 6 of
        // block 2. The result is in 0..255.
        int i = index / blockSize;
        return blocks[i].data[index - i * blockSize] & 0xFF;
    }
    
    public int readInt(int index) {
        long b1 = readByte(index);
        long b2 = readByte(index + 1);
        long b3 = readByte(index + 2);
        long b4 = readByte(index + 3);
        // Little-endian: the byte at index is the lowest.
        return (int) (b4 << 24 | b3 << 16 | b2 << 8 | b1);
    }
    
    public byte[] readBytes(int offset) {
        // Total size is the length stored at offset + 4 plus the 8 bytes before the payload. It is
        // clamped to 0 and then to the bytes left in the blocks.
        int size = (int) (readInt(offset + 4) & 0xFFFFFFFF) + 8;
        if (size < 0) {
            size = 0;
        }
        final long available = (long) blocks.length * blockSize - offset;
        if (size > available) {
            size = (int) Math.max(available, 0);
        }
        // The buffer is reused and only grows, so the returned array can be longer than size. The
        // next call overwrites it.
        if (buffer == null || buffer.length < size) {
            buffer = new byte[Math.max(size, blockSize)];
        }
    	
        final int si = offset / blockSize;
        // ei is the block holding the byte just past the range. When that is past the last block,
        // the tail copy is skipped.
        final int ei = (offset + size) / blockSize;
        if (ei > si) {
            final int off = offset % blockSize;
            System.arraycopy(blocks[si].data, off, buffer, 0, blockSize - off);
			int dst = blockSize - off;
            if (si + 1 < ei) {
            	for (int i = si + 1; i < ei; i++) {
                    System.arraycopy(blocks[i].data, 0, buffer, dst, blockSize);
                    dst += blockSize;
                }
            }
			if (ei < blocks.length) {
                System.arraycopy(blocks[ei].data, 0, buffer, dst, (offset + size) % blockSize);
            }
        } else {
        	final int off = offset % blockSize;
			System.arraycopy(blocks[si].data, off, buffer, 0, size);
        }
        return buffer;
    }
    
    // Gathers up to 16 blocks in the buffer before each write.
    public void writeTo(final FileOutputStream out, int offset, int size) throws IOException {
        final byte[] buffer = new byte[Math.min(size, 16 * blockSize)];
		int si = offset / blockSize;
		final int o = offset - si * blockSize;
        // The first copy takes the rest of the starting block or size, whichever is smaller.
        final int ei = Math.min(size, blockSize - o);
		System.arraycopy(blocks[si].data, o, buffer, 0, ei);
        int count = 1;
        int i = ei;
        while (i <= size) {
	    	if (si >= blocks.length) break;
            if (count >= 16) {
	            out.write(buffer, 0, i);
	            // After a flush, size counts only the bytes still to write.
	            size = size - i;
	            i = 0; count = 0;
	            continue;
            }
            si++;
            count++;
            if (i + blockSize <= size) {
            	System.arraycopy(blocks[si].data, 0, buffer, i, blockSize);
            	i = i + blockSize;
            	continue;
            }
            if (size > i && si < blocks.length) {
		        System.arraycopy(blocks[si].data, 0, buffer, i, size - i);
            }
            out.write(buffer, 0, size);
            break;
        }
    }
}
