/*
 * Immutable request to overwrite a file: fileFullPath is an existing object key, and the tests
 * show an update keeps that key and the file's id. create forwards its arguments unchanged to the
 * Lombok constructor, with no validation.
 */
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;

import java.io.InputStream;

import lombok.Data;

/**
 * Objeto com os valores para a requisição de atualização de um arquivo
 */
@Data
public class ArquivoUpdateRequest {

    private final Tenant tenant;
    private final String fileFullPath;
    private final String fileName;
    private final InputStream content;
    private final ContentType contentType;

    public static ArquivoUpdateRequest create(Tenant tenant, String fileFullPath, String fileName, InputStream content,
            ContentType contentType) {
        return new ArquivoUpdateRequest(tenant, fileFullPath, fileName, content, contentType);
    }

}
