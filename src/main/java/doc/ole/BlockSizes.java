package doc.ole;

public interface BlockSizes {

    /** Small Blocks */
    BlockSize SMALL = new BlockSize((short)9, 512, 0);
    
    /** Large Blocks */
    BlockSize LARGE = new BlockSize((short)12, 4096, 0);
}
