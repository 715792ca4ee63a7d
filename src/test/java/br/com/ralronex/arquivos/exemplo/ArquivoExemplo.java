/*
 * Runs one round trip through the single ArquivoClient bean against whatever storage
 * application.properties names. The Spring context is opened in try-with-resources, so it is
 * closed even when a step throws, and each step uses the fullPath returned by creation.
 */
package br.com.ralronex.arquivos.exemplo;

import br.com.ralronex.arquivos.EnableArquivoClient;
import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.domain.Arquivo;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoRemocaoRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Exemplo de aplicação: envia um arquivo para o storage de application.properties, lê de volta, gera uma URL
 * de GET e remove o arquivo. Argumentos: o id do tenant e o caminho do arquivo.
 */
@SpringBootApplication
@EnableArquivoClient
public class ArquivoExemplo {

    public static void main(String[] args) throws IOException {
        // Both arguments are required; with fewer, an ArrayIndexOutOfBoundsException ends the run
        // before Spring starts.
        Tenant tenant = new Tenant(args[0]);
        Path caminho = Path.of(args[1]);
        // Only the last path segment becomes the stored name and picks the content type.
        String nome = caminho.getFileName().toString();

        try (ConfigurableApplicationContext contexto = SpringApplication.run(ArquivoExemplo.class, args)) {
            ArquivoClient client = contexto.getBean(ArquivoClient.class);

            // The whole file is read into memory first; a null folder puts the object at
            // patrimonio/<id>.
            Arquivo arquivo = client.criarArquivo(ArquivoNovoRequest.create(tenant, Modulo.PATRIMONIO, null, nome,
                    new ByteArrayInputStream(Files.readAllBytes(caminho)), ContentType.fromExtension(nome)));
            System.out.println("Arquivo: " + arquivo);

            ArquivoContent lido = client.buscarArquivo(ArquivoFindRequest.create(tenant, arquivo.getFullPath())).orElseThrow();
            // The content stream is closed here, as ArquivoContent requires of its caller.
            try (InputStream conteudo = lido.getContent()) {
                System.out.println("Bytes lidos: " + conteudo.readAllBytes().length);
            }

            // Defaults apply: the URL lasts seven days and asks for attachment disposition.
            System.out.println("URL para GET: "
                    + client.gerarUrlParaGet(ArquivoDownloadRequest.create(tenant, arquivo.getFullPath())).getUrlAssinada());

            // Removal uses the same full key, so the example leaves nothing stored.
            client.removerArquivo(ArquivoRemocaoRequest.create(tenant, arquivo.getFullPath()));
            System.out.println("Arquivo removido: " + arquivo.getFullPath());
        }
    }
}
