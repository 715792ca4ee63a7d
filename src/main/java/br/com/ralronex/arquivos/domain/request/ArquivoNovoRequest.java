/*
 * Immutable request to create a file: Lombok's @Data builds the constructor for the final fields,
 * and create forwards to it with no checks. The tests pass filePath as null or as a folder
 * starting with "/", and usually derive contentType from the name through
 * ContentType.fromExtension.
 */
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import java.io.InputStream;

import lombok.Data;

/**
 * Objeto com os valores para a requisição de criação de um arquivo
 */
@Data
public class ArquivoNovoRequest {

    private final Tenant tenant;
    private final Modulo modulo;
    private final String filePath;
    private final String fileName;
    private final InputStream content;
    private final ContentType contentType;

    public static ArquivoNovoRequest create(Tenant tenant, Modulo modulo, String filePath, String fileName, InputStream content,
            ContentType contentType) {
        return new ArquivoNovoRequest(tenant, modulo, filePath, fileName, content, contentType);
    }

}
