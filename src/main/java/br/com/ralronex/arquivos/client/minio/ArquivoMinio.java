/*
 * Thin wrapper over MinioClient that both storage clients share. Checked exceptions escape
 * undeclared through @SneakyThrows, except in buscarArquivo, which turns MinIO error responses
 * into an empty result. Lookup checks the bucket, then reads metadata, then opens the content
 * stream.
 */
package br.com.ralronex.arquivos.client.minio;

import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;

import io.minio.MinioClient;
import io.minio.ObjectStat;
import io.minio.errors.ErrorResponseException;
import io.minio.http.Method;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArquivoMinio {

	private final Logger logger = LoggerFactory.getLogger(ArquivoMinio.class);

	private final MinioClient minioClient;

	public ArquivoMinio(MinioClient minioClient) {
		this.minioClient = minioClient;
	}

	@SneakyThrows
	protected Optional<ArquivoContent> buscarArquivo(ArquivoFindRequest arquivoFindRequest, String bucketNameBuscar) {
		// Without this check a missing bucket would reach statObject and only surface as a logged
		// error response, not this warning.
		if (!bucketExists(bucketNameBuscar)) {
			logger.warn("O bucket {} não existe para pesquisar o arquivo {}", bucketNameBuscar, arquivoFindRequest.getFullPath());
			return Optional.empty();
		}

		InputStream content;
		ObjectStat objectStat;

		try {
			// Stat runs before getObject, so a missing object fails before any stream is opened,
			// and the stat supplies the content type.
			objectStat = minioClient.statObject(bucketNameBuscar, arquivoFindRequest.getFullPath());
			content = minioClient.getObject(bucketNameBuscar, arquivoFindRequest.getFullPath());
			ArquivoContent arquivoContent = new ArquivoContent();
			arquivoContent.setContent(content);
			arquivoContent.setContentType(objectStat.contentType());
			arquivoContent.setFullPath(arquivoFindRequest.getFullPath());
			return Optional.of(arquivoContent);
		} catch (ErrorResponseException ex) {
			// Both not-found codes and any other MinIO error response are only logged and fall
			// through to Optional.empty(). Network and other exception types are not caught here.
			switch (ex.errorResponse().errorCode()) {
				case NO_SUCH_KEY:
				case NO_SUCH_OBJECT:
					logger.error("Não foi possível encontrar o objeto {} no bucket {}. {}", arquivoFindRequest.getFullPath(), bucketNameBuscar, ex.getMessage());
					break;
				default:
					logger.error("Erro desconhecido ao pesquisar objeto {} no bucket {}. {}", arquivoFindRequest.getFullPath(), bucketNameBuscar, ex.getMessage());
					break;
			}
		}

		return Optional.empty();
	}

	@SneakyThrows
	protected void putObject(String bucketName, String filePath, InputStream content, long size, Map<String, String> headerMap) {
		minioClient.putObject(bucketName, filePath, content, size, headerMap);
	}

	@SneakyThrows
	protected void removeObject(String bucketNameRemove, String objectName) {
		minioClient.removeObject(bucketNameRemove, objectName);
	}

	@SneakyThrows
	protected String getPresignedObjectUrl(Method method, String bucketName, String objectName, int tempoExpiracaoUrl, Map<String, String> request) {
		return minioClient.getPresignedObjectUrl(method, bucketName, objectName, tempoExpiracaoUrl, request);
	}

	@SneakyThrows
	protected Boolean bucketExists(String bucketName) {
		Boolean bucketExists = minioClient.bucketExists(bucketName);
		logger.debug("O bucket {} existe? {}", bucketName, bucketExists);
		return bucketExists;
	}

	/**
	 * Checks and then creates in two separate calls, so two callers racing on a new bucket can
	 * both reach makeBucket.
	 */
	@SneakyThrows
	protected void createBucketIfNotExists(String bucketName) {
		if (!bucketExists(bucketName)) {
			minioClient.makeBucket(bucketName);
		}
	}

}
