/*
 * Contract for a single temporary storage area where files are saved at a caller-given path and
 * read back.
 */
package br.com.ralronex.arquivos.client;

import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;

import java.util.Optional;

public interface ArquivoTempClient {

    void criarArquivo(ArquivoNovoRequest arquivo);

    Optional<ArquivoContent> buscarArquivo(ArquivoFindRequest arquivoFind);

}
