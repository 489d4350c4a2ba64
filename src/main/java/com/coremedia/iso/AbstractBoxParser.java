/*
 * Reads one box header from a data source and hands the rest of the box to an instance chosen by
 * the subclass. parseBox loads the 8-byte size-and-type header into a per-thread scratch buffer.
 * It resolves the 64-bit and to-end size forms and, for "uuid" boxes, reads a 16-byte user type.
 * It then calls createBox, sets the parent, and lets the box parse its remaining content bytes. If
 * the source reports end of data first, the read position is restored and an EOFException is
 * thrown.
 */
package com.coremedia.iso;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

public abstract class AbstractBoxParser implements BoxParser {
   private static Logger LOG = Logger.getLogger(AbstractBoxParser.class.getName());
   /**
    * Each thread gets its own 32-byte buffer, so parallel parses do not share state. 32 bytes fits
    * the largest header: 8 for size and type, 8 for the 64-bit size, and 16 for the user type.
    */
   ThreadLocal<ByteBuffer> buffer = new ThreadLocal() {
	   @Override
	   protected Object initialValue() {
	      return ByteBuffer.allocate(32);
	   }
	};

   @Override
   public final Box parseBox(DataSource dataSource, Container parent) throws IOException {
	      long startPos = dataSource.position();
	      ((Buffer)this.buffer.get()).rewind().limit(8);

	      long size;
	      while(true) {
	         int type = dataSource.read(this.buffer.get());
	         if(type == 8) {
	            ((Buffer)this.buffer.get()).rewind();
	            size = IsoTypeReader.readUInt32(this.buffer.get());
	            // Sizes 2 to 7 cannot even hold the header. Sizes 0 and 1 are special markers and
	            // are handled below.
	            if(size < 8L && size > 1L) {
	               LOG.severe("Plausibility check failed: size < 8 (size = " + size + "). Stop parsing!");
	               return null;
	            }

	            String box = IsoTypeReader.read4cc(this.buffer.get());
	            Box parsedBox;
	            if(size == 1L) {
	               ((Buffer)this.buffer.get()).limit(16);
	               dataSource.read(this.buffer.get());
	               ((Buffer)this.buffer.get()).position(8);
	               // A size of 1 means a 64-bit size follows the type. The header plus that field
	               // is 16 bytes, so a largesize of 100 leaves 84 content bytes.
	               size = IsoTypeReader.readUInt64(this.buffer.get()) - 16L;
	            } else if(size == 0L) {
	               // A size of 0 means the box runs to the end of the source. The position is
	               // already past the header here.
	               size = dataSource.size() - dataSource.position();
	            } else {
	               // An ordinary 32-bit size includes the 8-byte header, so a size of 24 leaves 16
	               // content bytes.
	               size -= 8L;
	            }

	            byte[] userType = null;
	            if("uuid".equals(box)) {
	               ((Buffer)this.buffer.get()).limit(this.buffer.get().limit() + 16);
	               dataSource.read(this.buffer.get());
	               userType = new byte[16];

	               // Copies the 16 bytes just read, which end at the current position.
	               for(int i = this.buffer.get().position() - 16; i < this.buffer.get().position(); ++i) {
	                  userType[i - (this.buffer.get().position() - 16)] = this.buffer.get().get(i);
	               }

	               size -= 16L;
	            }

	            parsedBox = this.createBox(box, userType, parent instanceof Box?((Box)parent).getType():"");
	            parsedBox.setParent(parent);
	            ((Buffer)this.buffer.get()).rewind();
	            parsedBox.parse(dataSource, this.buffer.get(), size, this);
	            return parsedBox;
	         }

	         if(type < 0) {
	            break;
	         }
	      }

	      // Puts the source back where this call began, so the caller can retry or stop cleanly.
	      dataSource.position(startPos);
	      throw new EOFException();
	   }

   /**
    * Subclasses map the four-character type, the optional 16-byte user type and the parent's type
    * to a box instance. The parent type is "" when the parent is not itself a box.
    */
   public abstract Box createBox(String type, byte[] userType, String parentType);
   
}
