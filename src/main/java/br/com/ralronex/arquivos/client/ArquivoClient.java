/*
 * Contract for tenant-scoped file storage: creating, updating, removing and finding stored files,
 * plus issuing presigned upload and download URLs. Its MinIO implementation derives one bucket per
 * tenant and generates UUID-based object names.
 */
package br.com.ralronex.arquivos.client;

import br.com.ralronex.arquivos.domain.Arquivo;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoRemocaoRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUpdateRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUploadRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;

import java.util.Optional;

public interface ArquivoClient {

	Arquivo criarArquivo(ArquivoNovoRequest arquivo);

	void removerArquivo(ArquivoRemocaoRequest arquivoRemocao);

	/**
	 * In the MinIO implementation an empty result covers both a missing bucket and a missing
	 * object, and a present result holds an open stream the caller must close.
	 */
	Optional<ArquivoContent> buscarArquivo(ArquivoFindRequest arquivoFind);

	ArquivoUrl gerarUrlParaUpload(ArquivoUploadRequest arquivo);

	ArquivoUrl gerarUrlParaGet(ArquivoDownloadRequest arquivoDownload);

	Arquivo updateArquivo(ArquivoUpdateRequest arquivoUpdate);
}
