package doc.ole;

/**
 * Describes one block size: shift, byte size and a mode, which does not affect the entry count.
 */
public final class BlockSize {

    public final short shift;

    public final int size;

    public final int mode;

    public BlockSize(final short shift, final int size, final int mode) {
    	this.mode = mode;
        this.size = size;
        this.shift = shift;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Each entry takes 4 bytes, so a 512-byte block holds 128 entries and a 4096-byte block holds
     * 1024.
     */
    public int entriesPerBlock() {
        switch (mode) {
            default: return getSize() / 4;
        }
    }

    public int lastIndex() {
        return entriesPerBlock() -1;
    }
}
