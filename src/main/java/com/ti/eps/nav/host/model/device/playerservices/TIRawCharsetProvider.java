package com.ti.eps.nav.host.model.device.playerservices;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Gives the "TI-RAW" charset the player services use to hold calculator font bytes in strings:
 * each byte 0-255 is the char of the same value, and back. Registered in
 * META-INF/services/java.nio.charset.spi.CharsetProvider.
 */
public class TIRawCharsetProvider extends CharsetProvider {
    private static final Charset TI_RAW = new TIRaw();

    @Override
    public Iterator<Charset> charsets() {
        // This provider offers exactly one charset.
        return Collections.singleton(TI_RAW).iterator();
    }

    @Override
    public Charset charsetForName(String charsetName) {
        // Any other name gives null, which lets Charset lookup go on to other providers.
        return TI_RAW.name().equalsIgnoreCase(charsetName) ? TI_RAW : null;
    }

    private static class TIRaw extends Charset {
        TIRaw() {
            // Null means the charset has no aliases.
            super("TI-RAW", null);
        }

        @Override
        public boolean contains(Charset cs) {
            return cs == this;
        }

        @Override
        public CharsetDecoder newDecoder() {
            return new CharsetDecoder(this, 1, 1) {
                @Override
                protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
                    while (in.hasRemaining()) {
                        // Room is checked before a byte is taken, so on OVERFLOW no byte is lost
                        // and the caller can resume.
                        if (!out.hasRemaining())
                            return CoderResult.OVERFLOW;
                        // Bytes are signed; without the mask 0xE9 would read as -23 and become
                        // char 0xFFE9.
                        out.put((char) (in.get() & 0xFF));
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }

        @Override
        public CharsetEncoder newEncoder() {
            return new CharsetEncoder(this, 1, 1) {
                @Override
                protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
                    while (in.hasRemaining()) {
                        // Peeks without advancing, so an unmappable char stays in the buffer for
                        // the caller's error action.
                        char c = in.get(in.position());
                        // Only chars 0-255 have a byte; e.g. U+20AC has none.
                        if (c > 0xFF)
                            return CoderResult.unmappableForLength(1);
                        if (!out.hasRemaining())
                            return CoderResult.OVERFLOW;
                        out.put((byte) in.get());
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }
    }
}
