package br.com.ralronex.arquivos.domain.response;

import java.io.InputStream;

import lombok.Data;

@Data
public class ArquivoContent {
    /**
     * Open stream of the object's content; the caller must close it.
     */
    private InputStream content;
    /**
     * A MIME type string, such as "text/plain", not a ContentType constant.
     */
    private String contentType;
    private String fullPath;
}
