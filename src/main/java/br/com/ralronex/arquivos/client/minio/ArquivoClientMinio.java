/*
 * Stores tenant files in MinIO, turning each request into a bucket name and an object path and
 * delegating the storage calls to ArquivoMinio. Every operation first builds the bucket name from
 * the tenant, either through the configured pattern or a default. Create, update and upload-URL
 * operations make the bucket if it is missing before they write or sign. New objects get a random
 * UUID as their last path segment, and update later reads that UUID back from the path. Checked
 * exceptions from MinIO escape undeclared through @SneakyThrows instead of being wrapped.
 */
package br.com.ralronex.arquivos.client.minio;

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
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.arquivos.util.Headers;
import br.com.ralronex.console.dto.Modulo;

import io.minio.MinioClient;
import io.minio.http.Method;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArquivoClientMinio implements ArquivoClient {

	/**
	 * Joins the caller's path to the UUID file name in buildObjectName.
	 */
	protected static final String SEPARATOR = "/";

	private final Logger logger = LoggerFactory.getLogger(ArquivoClientMinio.class);

	private final ArquivoMinio arquivoMinio;
	/**
	 * Used as a String.format pattern that receives the lowercased tenant id; null or empty
	 * selects the default pattern in buildBucketName.
	 */
	private final String bucketName;

	public ArquivoClientMinio(MinioClient minioClient, String bucketName) {
		this.arquivoMinio = new ArquivoMinio(minioClient);
		this.bucketName = bucketName;
	}

	@Override
	@SneakyThrows
	public Arquivo updateArquivo(ArquivoUpdateRequest arquivo) {
		String bucketNameUpdate = buildBucketName(arquivo.getTenant());

		// Recovers the id from the last path segment: for "modulo/contratos/<uuid>", lastIndexOf
		// finds the final slash, substring keeps "/<uuid>" and replace strips the slash. A path
		// without a slash makes substring(-1) throw, and a last segment that is not a UUID makes
		// fromString throw IllegalArgumentException.
		UUID id = UUID.fromString(arquivo.getFileFullPath().substring(arquivo.getFileFullPath().lastIndexOf("/")).replace("/", ""));

		arquivoMinio.createBucketIfNotExists(bucketNameUpdate);

		logger.debug("Preparando para fazer update do arquivo {}", arquivo.getFileName());
		// Writes over the existing object at the same full path, and the stream's available()
		// count is sent as the object size, so the stream must report its whole remaining length
		// there.
		arquivoMinio.putObject(bucketNameUpdate, arquivo.getFileFullPath(),
				arquivo.getContent(), arquivo.getContent().available(), Headers.buildHeadersForUpload(arquivo.getFileName(), arquivo.getContentType()));

		logger.debug("Upload realizado com update para o arquivo {}", arquivo.getFileName());

		return new Arquivo(id, arquivo.getFileName(), arquivo.getFileFullPath(), LocalDateTime.now());
	}

	@Override
	@SneakyThrows
	public Arquivo criarArquivo(ArquivoNovoRequest arquivoNovoRequest) {
		String bucketNameCriar = buildBucketName(arquivoNovoRequest.getTenant());

		UUID id = UUID.randomUUID();

		arquivoMinio.createBucketIfNotExists(bucketNameCriar);

		logger.debug("Preparando para fazer upload do arquivo {}", arquivoNovoRequest.getFileName());

		// The UUID generated above becomes the object's file name, and the same id is returned in
		// Arquivo so callers can find the object again.
		String fullPath = buildObjectName(arquivoNovoRequest.getModulo(), arquivoNovoRequest.getFilePath(), id);
		arquivoMinio.putObject(bucketNameCriar, fullPath, arquivoNovoRequest.getContent(),
				arquivoNovoRequest.getContent().available(), Headers.buildHeadersForUpload(arquivoNovoRequest.getFileName(), arquivoNovoRequest.getContentType()));

		logger.debug("Upload realizado com sucesso para o arquivo {}", arquivoNovoRequest.getFileName());

		return new Arquivo(id, arquivoNovoRequest.getFileName(), fullPath, LocalDateTime.now());
	}

	@Override
	@SneakyThrows
	public void removerArquivo(ArquivoRemocaoRequest arquivoRemocaoRequest) {
		String bucketNameRemove = buildBucketName(arquivoRemocaoRequest.getTenant());
		// Checks existence first so a missing object only logs a warning. The lookup opens the
		// object's content stream, which is closed here unread.
		Optional<ArquivoContent> arquivoExistente = buscarArquivo(ArquivoFindRequest.create(arquivoRemocaoRequest.getTenant(), arquivoRemocaoRequest.getFullPath()));

		// An empty result also comes back when the tenant's bucket is missing, so that case logs
		// this warning as well.
		if (!arquivoExistente.isPresent()) {
			logger.warn("O arquivo {}/{} não existe. Não será possível removê-lo", bucketNameRemove, arquivoRemocaoRequest.getFullPath());
			return;
		}
		arquivoExistente.get().getContent().close();

		logger.debug("Iniciando remoção do arquivo {} ", arquivoRemocaoRequest.getFullPath());
		arquivoMinio.removeObject(bucketNameRemove, arquivoRemocaoRequest.getFullPath());
		logger.debug("Finalizando remoção do arquivo {} ", arquivoRemocaoRequest.getFullPath());
	}

	@Override
	public Optional<ArquivoContent> buscarArquivo(ArquivoFindRequest arquivoFindRequest) {
		String bucketNameBuscar = buildBucketName(arquivoFindRequest.getTenant());
		return arquivoMinio.buscarArquivo(arquivoFindRequest, bucketNameBuscar);
	}

	@Override
	public ArquivoUrl gerarUrlParaUpload(ArquivoUploadRequest arquivoUploadRequest) {
		String bucketNameUpload = buildBucketName(arquivoUploadRequest.getTenant());

		// The object name is fixed now, before any upload, and returned with the URL so the caller
		// knows where the client's PUT will land.
		UUID id = UUID.randomUUID();
		String objectName = buildObjectName(arquivoUploadRequest.getModulo(), arquivoUploadRequest.getFilePath(), id);
		arquivoMinio.createBucketIfNotExists(bucketNameUpload);

		// Signs a PUT that is valid for the request's expiry time, which is passed through
		// unchanged to MinIO. The upload headers are signed with it, so the client's PUT must send
		// matching values.
		String urlPreassinalada = arquivoMinio.getPresignedObjectUrl(Method.PUT, bucketNameUpload, objectName, arquivoUploadRequest.getTempoExpiracaoUrl(),
				Headers.buildHeadersForUpload(arquivoUploadRequest.getFileName(), arquivoUploadRequest.getContentType()));

		return new ArquivoUrl(urlPreassinalada, objectName, LocalDateTime.now());
	}

	@Override
	public ArquivoUrl gerarUrlParaGet(ArquivoDownloadRequest arquivoDownloadRequest) {
		String bucketNameDownload = buildBucketName(arquivoDownloadRequest.getTenant());
		// The bucket is created even though this only signs a GET, so a URL for a new tenant still
		// points at an existing bucket.
		arquivoMinio.createBucketIfNotExists(bucketNameDownload);
		final Map<String, String> reqParams = buildHeadersForDownload(arquivoDownloadRequest);
		String urlPreassinalada = arquivoMinio.getPresignedObjectUrl(Method.GET, bucketNameDownload, arquivoDownloadRequest.getFullPath(), arquivoDownloadRequest.getTempoExpiracaoUrl(), reqParams);
		return new ArquivoUrl(urlPreassinalada, arquivoDownloadRequest.getFullPath(), LocalDateTime.now());
	}

	/**
	 * Builds the S3 response-content-disposition query parameter, which makes the signed GET
	 * return that Content-Disposition header. It returns null when neither field is set, and the
	 * null is passed straight to the signing call.
	 */
	private Map<String, String> buildHeadersForDownload(ArquivoDownloadRequest arquivoDownloadRequest) {
		boolean hasFilename = Objects.nonNull(arquivoDownloadRequest.getFileName());
		boolean hasContentDisposition = Objects.nonNull(arquivoDownloadRequest.getContentDisposition());

		if (!hasFilename && !hasContentDisposition) {
			return null;
		}

		String value = "";

		// With type "attachment" and file name "a.pdf" this yields attachment; filename="a.pdf".
		// Only the name gives filename="a.pdf", and only the type gives the bare type.
		if (hasFilename && hasContentDisposition) {
			value = String.format("%s; filename=\"%s\"",
					arquivoDownloadRequest.getContentDisposition().getType(),
					arquivoDownloadRequest.getFileName());
		} else if (hasContentDisposition) {
			value = String.format("%s", arquivoDownloadRequest.getContentDisposition().getType());
		} else {
			value = String.format("filename=\"%s\"", arquivoDownloadRequest.getFileName());
		}

		Map<String, String> reqParams = new HashMap<>();
		reqParams.put("response-content-disposition", value);
		return reqParams;
	}

	/**
	 * With pattern "arquivos-%s" and tenant id "T1" the result is "arquivos-t1", and with no
	 * pattern it is "oxy-t1-s3". A pattern without %s ignores the id, so all tenants share one
	 * bucket.
	 */
	private String buildBucketName(Tenant tenant) {
		if (Objects.nonNull(bucketName) && !bucketName.isEmpty()) {
			return String.format(bucketName, tenant.getId().toLowerCase());
		}

		return String.format("oxy-%s-s3", tenant.getId().toLowerCase());
	}

	/**
	 * Produces the lowercased module name, then filePath appended as is, then "/" and the UUID.
	 * For example, "/contratos/imagens" gives "<modulo>/contratos/imagens/<uuid>", and a null path
	 * gives "<modulo>/<uuid>". A path needs its own leading slash to form a separate segment.
	 */
	private String buildObjectName(Modulo modulo, String filePath, UUID id) {
		return new StringBuilder()
				// Modulo
				.append(modulo.name().toLowerCase())
				// Caminho (opcional). Exemplo: /contratos/imagens
				.append(Optional.ofNullable(filePath).orElse(""))
				// Separador
				.append(SEPARATOR)
				// Id (nome do arquivo)
				.append(id.toString())
				.toString();
	}

}
