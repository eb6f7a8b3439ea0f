/*
 * Bundles what an image decode needs: the query, a buffer pool, a ContentResolver and Glide header
 * parsers. Loading the class creates one DefaultService instance in the static initializer.
 */
package imagesource;

import android.content.ContentResolver;

import buffers.BufferPool;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

import service.DefaultService;

public final class ImageDecodeContext {
   public final ImageQuery query;
   public final BufferPool bufferPool;
   public final ContentResolver contentResolver;
   public final List<ImageHeaderParser> parsers;

   static {
      new DefaultService();
   }

   public ImageDecodeContext(ArrayList parsers, ImageQuery query, BufferPool bufferPool, ContentResolver contentResolver) {
      this.query = query;
      this.bufferPool = bufferPool;
      this.contentResolver = contentResolver;
      // The caller's list is kept by reference, so later changes the caller makes to it show up
      // here.
      this.parsers = parsers;
   }
}
