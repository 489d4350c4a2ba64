/*
 * Models a whole media file as a container of its top-level boxes. The boxes are read from a data
 * source by the property-driven box parser over the source's full size. Static helpers convert
 * between four-character codes and their 4-byte form. close releases the data source given at
 * construction.
 */
package com.coremedia.iso;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MovieBox;
import com.googlecode.mp4parser.BasicContainer;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public class IsoFile extends BasicContainer implements Closeable {
   private static com.googlecode.mp4parser.util.Logger LOG = com.googlecode.mp4parser.util.Logger.getLogger(IsoFile.class);

   public IsoFile(String name) throws IOException {
	      this(new FileDataSourceImpl(new File(name)));
	   }

   public IsoFile(DataSource ds) throws IOException {
      this(ds, new PropertyBoxParserImpl());
   }

   private IsoFile(DataSource ds, BoxParser boxParser) throws IOException {
	      // Passing the full source size makes the container span every top-level box in the file.
	      this.initContainer(ds, ds.size(), boxParser);
	   }

   /**
    * Always returns 4 bytes. A null or short code is padded with zero bytes, extra chars are
    * ignored, and each char keeps only its low 8 bits.
    */
   public static byte[] fourCCtoBytes(String fourcc) {
	      byte[] result = new byte[4];
	      if(fourcc != null) {
	         for(int i = 0; i < Math.min(4, fourcc.length()); ++i) {
	            result[i] = (byte)fourcc.charAt(i);
	         }
	      }

	      return result;
	   }

   public static String bytesToFourCC(byte[] bytes) {
	      byte[] result = new byte[4];
	      // Only the first four bytes are used. A shorter array throws from arraycopy.
	      System.arraycopy(bytes, 0, result, 0, 4);

	      try {
	         // ISO-8859-1 maps each byte to exactly one char, so the result is always 4 chars.
	         return new String(result, "ISO-8859-1");
	      } catch (UnsupportedEncodingException ex) {
	         throw new Error("Required character encoding is missing", ex);
	      }
	   }

   /**
    * Scans only the top-level boxes and returns the first MovieBox, or null when there is none.
    */
   public final MovieBox getMovieBox() {
      Iterator iterator = this.getBoxes().iterator();

      Box box;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         box = (Box)iterator.next();
      } while(!(box instanceof MovieBox));

      return (MovieBox)box;
   }

   @Override
   public void close() throws IOException {
      this.dataSource.close();
   }

   @Override
   public String toString() {
      return "model(" + this.dataSource.toString() + ")";
   }
}
