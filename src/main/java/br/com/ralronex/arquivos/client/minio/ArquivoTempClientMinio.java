/*
 * Saves and reads files in one fixed temporary bucket through ArquivoMinio, with no tenant or
 * module in the bucket or object name. The caller's filePath is used directly as the object name,
 * so unlike the main client no UUID is added, and saving twice to the same path writes over the
 * first object. Saving requires the bucket to exist already and is skipped with a warning
 * otherwise. Checked MinIO exceptions escape undeclared through @SneakyThrows.
 */
package br.com.ralronex.arquivos.client.minio;

import br.com.ralronex.arquivos.client.ArquivoTempClient;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.util.Headers;

import io.minio.MinioClient;

import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArquivoTempClientMinio implements ArquivoTempClient {

    private final Logger logger = LoggerFactory.getLogger(ArquivoTempClientMinio.class);

    private final ArquivoMinio arquivoMinio;
    private final String bucketTempName;

    public ArquivoTempClientMinio(MinioClient minioClient, String bucketTempName) {
        this.arquivoMinio = new ArquivoMinio(minioClient);
        this.bucketTempName = bucketTempName;
    }

    @Override
    @SneakyThrows
    public void criarArquivo(ArquivoNovoRequest arquivoNovoRequest) {
        // The bucket is never created here, so a missing temporary bucket silently drops the save
        // and the caller gets no error.
        if (!arquivoMinio.bucketExists(bucketTempName)) {
            logger.warn("O bucket {} não existe para salvar o arquivo {}", bucketTempName, arquivoNovoRequest.getFileName());
            return;
        }

        // An empty or null path is rejected because it becomes the object name.
        if (StringUtils.isEmpty(arquivoNovoRequest.getFilePath())) {
            logger.debug("O caminho não existe para salvar o arquivo {}", arquivoNovoRequest.getFileName());
            throw new IllegalArgumentException(String.format("O caminho não existe para salvar o arquivo [%s]", arquivoNovoRequest.getFileName()));
        }

        logger.debug("Preparando para fazer upload do arquivo {}", arquivoNovoRequest.getFileName());
        // The stream's available() count is sent as the object size, so the stream must report its
        // full remaining length.
        arquivoMinio.putObject(bucketTempName, arquivoNovoRequest.getFilePath(), arquivoNovoRequest.getContent(),
                arquivoNovoRequest.getContent().available(), Headers.buildHeadersForUpload(arquivoNovoRequest.getFileName(), arquivoNovoRequest.getContentType()));

        logger.debug("Upload realizado com sucesso para o arquivo {}", arquivoNovoRequest.getFileName());
    }

    @Override
    public Optional<ArquivoContent> buscarArquivo(ArquivoFindRequest arquivoFindRequest) {
        // The request's tenant is not used, so any tenant's lookup reads from the same temporary
        // bucket.
        return arquivoMinio.buscarArquivo(arquivoFindRequest, bucketTempName);
    }

}
