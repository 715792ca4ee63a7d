/*
 * Integration tests that run ArquivoClient against the shared S3Proxy server, with a fresh Spring
 * context per test, and check results directly through the context's MinioClient or over plain
 * HTTP. They pin the key layout (lowercased module, optional folder, generated id), per-tenant
 * bucket naming, content type and original-name metadata, empty Optionals for missing objects or
 * buckets, repeatable removal, and presigned upload and download URLs. The static helpers novo,
 * conteudo and ler are also used by ArquivoTempClientMinioTest.
 */
package br.com.ralronex.arquivos.client.minio;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatCode;

import br.com.ralronex.arquivos.S3ProxyStandIn;
import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.domain.Arquivo;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoRemocaoRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUpdateRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUploadRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.arquivos.properties.ArquivoStorageProperties;
import br.com.ralronex.console.dto.Modulo;

import io.minio.MinioClient;
import io.minio.ObjectStat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.junit.jupiter.api.Test;

class ArquivoClientMinioTest {

    /**
     * The assertions expect this id lowercased in bucket names, as in oxy-cliente1-s3 and
     * files-cliente1.
     */
    private static final Tenant TENANT = new Tenant("Cliente1");

    @Test
    void criarArquivoGuardaNoBucketDoTenantComTipoENomeSemAcentos() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            // The folder "/contratos" loses its leading slash and follows the module, so the key
            // is patrimonio/contratos/<id> and the file name is not part of it.
            Arquivo arquivo = contexto.getBean(ArquivoClient.class).criarArquivo(novo("/contratos", "Relatório São João.pdf", "conteudo"));

            assertThat(arquivo.getFullPath()).isEqualTo("patrimonio/contratos/" + arquivo.getId());
            MinioClient minio = contexto.getBean(MinioClient.class);
            // With no bucket-name pattern set, tenant Cliente1 maps to bucket oxy-cliente1-s3.
            ObjectStat stat = minio.statObject("oxy-cliente1-s3", arquivo.getFullPath());
            assertThat(stat.contentType()).isEqualTo("application/pdf");
            // The original name is kept as user metadata with accents stripped: "Relatório São
            // João.pdf" becomes "Relatorio Sao Joao.pdf".
            assertThat(stat.httpHeaders().get("x-amz-meta-original-name")).containsExactly("Relatorio Sao Joao.pdf");
            assertThat(ler(minio.getObject("oxy-cliente1-s3", arquivo.getFullPath()))).isEqualTo("conteudo");
        });
    }

    @Test
    void criarArquivoUsaOPadraoDeBucketConfigurado() throws Exception {
        // With this pattern and tenant Cliente1 the bucket becomes files-cliente1, so the id is
        // lowercased before formatting.
        S3ProxyStandIn.contexto().withPropertyValues("arquivos.storage.bucket-name=files-%s").run(contexto -> {
            Arquivo arquivo = contexto.getBean(ArquivoClient.class).criarArquivo(novo(null, "a.txt", "texto"));

            // A null folder puts the id directly under the module, as patrimonio/<id>.
            assertThat(arquivo.getFullPath()).isEqualTo("patrimonio/" + arquivo.getId());
            assertThat(ler(contexto.getBean(MinioClient.class).getObject("files-cliente1", arquivo.getFullPath()))).isEqualTo("texto");
        });
    }

    @Test
    void buscarArquivoDevolveConteudoTipoECaminhoOuVazio() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            ArquivoClient client = contexto.getBean(ArquivoClient.class);
            Arquivo arquivo = client.criarArquivo(novo("/notas", "nota.txt", "nota"));

            ArquivoContent encontrado = client.buscarArquivo(ArquivoFindRequest.create(TENANT, arquivo.getFullPath())).orElseThrow();
            assertThat(ler(encontrado.getContent())).isEqualTo("nota");
            // text/plain is what creation stored, picked by ContentType.fromExtension("nota.txt")
            // in novo.
            assertThat(encontrado.getContentType()).isEqualTo("text/plain");
            assertThat(encontrado.getFullPath()).isEqualTo(arquivo.getFullPath());
            // A missing key in an existing bucket and a tenant whose bucket does not exist both
            // give an empty Optional, not an exception.
            assertThat(client.buscarArquivo(ArquivoFindRequest.create(TENANT, "patrimonio/inexistente"))).isEmpty();
            assertThat(client.buscarArquivo(ArquivoFindRequest.create(new Tenant("SemBucket"), arquivo.getFullPath()))).isEmpty();
        });
    }

    @Test
    void updateArquivoSobrescreveOMesmoCaminho() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            ArquivoClient client = contexto.getBean(ArquivoClient.class);
            Arquivo arquivo = client.criarArquivo(novo("/contratos", "a.txt", "antigo"));

            // Update addresses the object by its full key rather than by module and folder.
            Arquivo atualizado = client.updateArquivo(ArquivoUpdateRequest.create(TENANT, arquivo.getFullPath(), "a.txt",
                    conteudo("novo"), ContentType.TEXT_PLAIN));

            // Same id and key as before: the content is replaced in place and no second object
            // appears.
            assertThat(atualizado.getId()).isEqualTo(arquivo.getId());
            assertThat(atualizado.getFullPath()).isEqualTo(arquivo.getFullPath());
            assertThat(ler(client.buscarArquivo(ArquivoFindRequest.create(TENANT, arquivo.getFullPath())).orElseThrow().getContent())).isEqualTo("novo");
        });
    }

    @Test
    void removerArquivoApagaOObjetoEIgnoraOInexistente() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            ArquivoClient client = contexto.getBean(ArquivoClient.class);
            Arquivo arquivo = client.criarArquivo(novo(null, "a.txt", "apagar"));

            client.removerArquivo(ArquivoRemocaoRequest.create(TENANT, arquivo.getFullPath()));

            assertThat(client.buscarArquivo(ArquivoFindRequest.create(TENANT, arquivo.getFullPath()))).isEmpty();
            // Removing a key that is already gone must complete without any exception.
            assertThatCode(() -> client.removerArquivo(ArquivoRemocaoRequest.create(TENANT, arquivo.getFullPath()))).doesNotThrowAnyException();
        });
    }

    @Test
    void removerArquivoDevolveAoPoolAConexaoDaConsulta() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            ArquivoStorageProperties propriedades = contexto.getBean(ArquivoStorageProperties.class);
            ConnectionPool pool = new ConnectionPool();
            // Builds the client by hand around an OkHttpClient whose connection pool the test can
            // inspect; the second constructor argument is null here.
            ArquivoClient client = new ArquivoClientMinio(new MinioClient(propriedades.getHost(), propriedades.getPort(), propriedades.getAccessKeyId(),
                    propriedades.getAccessKeySecret(), propriedades.getRegion(), false, new OkHttpClient.Builder().connectionPool(pool).build()), null);
            Arquivo arquivo = client.criarArquivo(novo(null, "a.txt", "apagar"));

            client.removerArquivo(ArquivoRemocaoRequest.create(TENANT, arquivo.getFullPath()));

            // Equal counts mean every connection went back to the pool, so no response body from
            // the removal was left open.
            assertThat(pool.idleConnectionCount()).isEqualTo(pool.connectionCount());
        });
    }

    @Test
    void gerarUrlParaUploadAceitaUmPutNoCaminhoDevolvido() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            ArquivoClient client = contexto.getBean(ArquivoClient.class);
            ArquivoUrl url = client.gerarUrlParaUpload(ArquivoUploadRequest.create(TENANT, Modulo.PATRIMONIO, "/fotos", "foto.png", ContentType.IMAGE_PNG, null));

            // The presigned URL takes a plain PUT with no S3 client or credentials, and the object
            // then lands at the returned fullPath.
            HttpResponse<String> resposta = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url.getUrlAssinada()))
                    .PUT(HttpRequest.BodyPublishers.ofString("imagem")).build(), HttpResponse.BodyHandlers.ofString());

            assertThat(resposta.statusCode()).isEqualTo(200);
            // Only the prefix is checked because the rest of the key is generated.
            assertThat(url.getFullPath()).startsWith("patrimonio/fotos/");
            assertThat(ler(client.buscarArquivo(ArquivoFindRequest.create(TENANT, url.getFullPath())).orElseThrow().getContent())).isEqualTo("imagem");
        });
    }

    @Test
    void gerarUrlParaGetDevolveOConteudoComOContentDispositionPedido() throws Exception {
        S3ProxyStandIn.contexto().run(contexto -> {
            ArquivoClient client = contexto.getBean(ArquivoClient.class);
            Arquivo arquivo = client.criarArquivo(novo(null, "a.txt", "baixar"));

            // Requests an expiry of 60, inline disposition and the name a.txt; the server must
            // echo these as Content-Disposition: inline; filename="a.txt".
            ArquivoUrl url = client.gerarUrlParaGet(ArquivoDownloadRequest.create(TENANT, arquivo.getFullPath(), 60, ContentDisposition.INLINE, "a.txt"));
            HttpResponse<String> resposta = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url.getUrlAssinada())).build(),
                    HttpResponse.BodyHandlers.ofString());

            assertThat(resposta.body()).isEqualTo("baixar");
            assertThat(resposta.headers().firstValue("Content-Disposition")).isEqualTo(Optional.of("inline; filename=\"a.txt\""));
        });
    }

    /**
     * Create request for tenant Cliente1 in module PATRIMONIO, with the content type chosen from
     * the file name's extension.
     */
    static ArquivoNovoRequest novo(String filePath, String fileName, String texto) {
        return ArquivoNovoRequest.create(TENANT, Modulo.PATRIMONIO, filePath, fileName, conteudo(texto), ContentType.fromExtension(fileName));
    }

    /**
     * Wraps the text as UTF-8 bytes in an in-memory stream.
     */
    static InputStream conteudo(String texto) {
        return new ByteArrayInputStream(texto.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the stream to the end as UTF-8 and closes it, which for a stream from getObject or
     * buscarArquivo also frees its HTTP connection.
     */
    static String ler(InputStream conteudo) throws IOException {
        try (conteudo) {
            return new String(conteudo.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
