/*
 * Checks that arquivos.storage.enable-log sends MinioClient's HTTP trace to the ArquivoClientMinio
 * logger at the configured level, one line per event. A logback ListAppender captures the events
 * of a single lookup, which needs no existing object.
 */
package br.com.ralronex.arquivos.config;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.arquivos.S3ProxyStandIn;
import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.client.minio.ArquivoClientMinio;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.support.Tenant;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class ArquivoClientConfigurationTest {

    @Test
    void enableLogLevaOTraceHttpAoLogUmaLinhaPorVezNoNivelConfigurado() throws Exception {
        // The cast to logback's Logger is what allows attaching an appender, so this test needs
        // logback as the SLF4J binding.
        Logger logger = (Logger) LoggerFactory.getLogger(ArquivoClientMinio.class);
        ListAppender<ILoggingEvent> eventos = new ListAppender<>();
        eventos.start();
        logger.addAppender(eventos);
        try {
            S3ProxyStandIn.contexto().withPropertyValues("arquivos.storage.enable-log=true", "arquivos.storage.log-level=WARN")
                    .run(contexto -> contexto.getBean(ArquivoClient.class).buscarArquivo(ArquivoFindRequest.create(new Tenant("Log"), "a.txt")));
        } finally {
            // Detached in finally so a failing run leaves no appender capturing events for later
            // tests.
            logger.detachAppender(eventos);
        }

        assertThat(eventos.list).anySatisfy(evento -> {
            assertThat(evento.getLevel()).isEqualTo(Level.WARN);
            assertThat(evento.getFormattedMessage()).isEqualTo("---------START-HTTP---------");
        });
        // No message may hold a newline, so a multi-line trace has to arrive as separate events.
        assertThat(eventos.list).noneSatisfy(evento -> assertThat(evento.getFormattedMessage()).contains("\n"));
    }
}
