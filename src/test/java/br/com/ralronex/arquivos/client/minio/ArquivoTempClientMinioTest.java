/*
 * Integration tests for ArquivoTempClient against the shared S3Proxy server, reusing conteudo and
 * ler from ArquivoClientMinioTest. They expect the temp client to store at exactly the caller's
 * filePath in the configured temp bucket, with no module prefix or generated id, and to store
 * nothing, without throwing, when that bucket is absent.
 */
package br.com.ralronex.arquivos.client.minio;

import static br.com.ralronex.arquivos.client.minio.ArquivoClientMinioTest.conteudo;
import static br.com.ralronex.arquivos.client.minio.ArquivoClientMinioTest.ler;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import br.com.ralronex.arquivos.S3ProxyStandIn;
import br.com.ralronex.arquivos.client.ArquivoTempClient;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import io.minio.MinioClient;

import org.junit.jupiter.api.Test;

class ArquivoTempClientMinioTest {

    private static final Tenant TENANT = new Tenant("Cliente1");

    @Test
    void criarArquivoGuardaNoCaminhoDoChamadorNoBucketTemporario() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            ArquivoTempClient client = contexto.getBean(ArquivoTempClient.class);

            // Here filePath is the whole key, "lotes/a.txt", with no leading slash, unlike the
            // folders given to ArquivoClient.
            client.criarArquivo(novo("lotes/a.txt"));

            assertThat(ler(client.buscarArquivo(ArquivoFindRequest.create(TENANT, "lotes/a.txt")).orElseThrow().getContent())).isEqualTo("temporario");
            // An empty path must raise IllegalArgumentException.
            assertThatThrownBy(() -> client.criarArquivo(novo(""))).isInstanceOf(IllegalArgumentException.class);
        });
    }

    @Test
    void criarArquivoNaoGuardaNadaSemOBucketTemporario() throws Exception {
        // Points the temp bucket at a name S3Proxy lacks; only arquivos-temp was created on disk.
        S3ProxyStandIn.contexto().withPropertyValues("arquivos.storage.bucket-temp-name=temp-inexistente").run(contexto -> {
            ArquivoTempClient client = contexto.getBean(ArquivoTempClient.class);

            // The call must neither throw nor create the bucket, and nothing can be read back
            // afterwards.
            client.criarArquivo(novo("lotes/b.txt"));

            assertThat(contexto.getBean(MinioClient.class).bucketExists("temp-inexistente")).isFalse();
            assertThat(client.buscarArquivo(ArquivoFindRequest.create(TENANT, "lotes/b.txt"))).isEmpty();
        });
    }

    private static ArquivoNovoRequest novo(String filePath) {
        return ArquivoNovoRequest.create(TENANT, Modulo.PATRIMONIO, filePath, "a.txt", conteudo("temporario"), ContentType.TEXT_PLAIN);
    }
}
