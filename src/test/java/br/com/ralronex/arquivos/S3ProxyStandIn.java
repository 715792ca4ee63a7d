/*
 * Gives tests a Spring context runner wired to one local S3Proxy process. contexto asks porta for
 * the port, porta starts the process only on its first call and caches the port in a static field,
 * and later runners reuse that same server. Tests may layer their own withPropertyValues over
 * these settings.
 */
package br.com.ralronex.arquivos;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.FileSystemUtils;

/**
 * Starts S3Proxy, the MinIO stand-in of stubs/s3proxy.conf, once for the whole test run on a free port, with
 * fresh data under target/ where the temp bucket already exists; it is stopped when the JVM exits. Tests get a
 * context that an application with @EnableArquivoClient and its arquivos.storage.* settings would build.
 */
public final class S3ProxyStandIn {

    public static final String BUCKET_TEMP = "arquivos-temp";

    /**
     * Null until the first porta call, and written only inside the synchronized porta.
     */
    private static Integer porta;

    @Configuration
    @EnableArquivoClient
    static class Aplicacao {
    }

    private S3ProxyStandIn() {
    }

    public static ApplicationContextRunner contexto() throws Exception {
        return new ApplicationContextRunner().withUserConfiguration(Aplicacao.class).withPropertyValues(
                "arquivos.storage.host=127.0.0.1",
                "arquivos.storage.port=" + porta(),
                "arquivos.storage.access-key-id=arquivos",
                "arquivos.storage.access-key-secret=arquivos-segredo",
                "arquivos.storage.region=us-east-1",
                "arquivos.storage.secure=false",
                "arquivos.storage.bucket-temp-name=" + BUCKET_TEMP);
    }

    /**
     * Synchronized so two test threads asking at once cannot both see null and launch two servers.
     */
    private static synchronized int porta() throws Exception {
        if (porta == null) {
            porta = iniciar();
        }
        return porta;
    }

    private static int iniciar() throws Exception {
        int livre;
        // Binding port 0 lets the OS choose a free port; the socket is closed right away so
        // S3Proxy can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            livre = socket.getLocalPort();
        }
        Path dados = Path.of("target", "s3proxy-testes");
        // Wiping the directory starts each run with empty buckets, so objects from earlier runs
        // cannot affect assertions.
        FileSystemUtils.deleteRecursively(dados);
        // For S3Proxy's filesystem backend each subdirectory of the base dir is a bucket, so this
        // makes the temp bucket exist.
        Files.createDirectories(dados.resolve(BUCKET_TEMP));
        Process processo = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Ds3proxy.endpoint=http://127.0.0.1:" + livre, "-Djclouds.filesystem.basedir=" + dados,
                "-jar", "target/s3proxy.jar", "--properties", "stubs/s3proxy.conf")
                .redirectErrorStream(true)
                .redirectOutput(Path.of("target", "s3proxy-testes.log").toFile())
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(processo::destroy));
        // Polls until a TCP connect succeeds: at most 600 tries 100 ms apart, about 60 seconds,
        // stopping early if the process dies and then throwing.
        for (int tentativa = 0; tentativa < 600 && processo.isAlive(); tentativa++) {
            try (Socket socket = new Socket("127.0.0.1", livre)) {
                return livre;
            } catch (IOException aindaIniciando) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("O S3Proxy não iniciou; veja target/s3proxy-testes.log");
    }
}
