/*
 * Adapts an OutputStream to an SLF4J logger. Bytes are buffered until a newline arrives; then the
 * buffered line is logged at the level fixed in the constructor, and the buffer is cleared.
 */
package br.com.ralronex.arquivos.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.springframework.boot.logging.LogLevel;

public class LogginOutputStream extends OutputStream {
    private static final int SIZE_BYTE_ARRAY = 1000;

    private final Logger logger;
    private final LogLevel level;
    private final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(SIZE_BYTE_ARRAY);

    public LogginOutputStream(final Logger logger, final LogLevel level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public void write(int b) throws IOException {
        // 10 = '\n': ao fim de cada linha, registra o conteúdo acumulado
        if (b == 10) {
            // Decodes with the platform default charset. The newline itself is never buffered, but
            // a carriage return before it would stay in the logged text.
            final String conteudo = byteArrayOutputStream.toString();
            byteArrayOutputStream.reset();

            switch (level) {
                case INFO: logger.info(conteudo); break;
                case DEBUG: logger.debug(conteudo); break;
                case ERROR: logger.error(conteudo); break;
                case WARN: logger.warn(conteudo); break;
                case TRACE: logger.trace(conteudo); break;
                // Levels other than the five handled, such as FATAL or OFF, throw on the first
                // newline rather than at construction.
                default: throw new IllegalStateException("Unexpected value: " + level);
            }
        } else {
            byteArrayOutputStream.write(b);
        }
    }
}
