/*
 * Builds the metadata map sent with an upload: the original file name without accents and the MIME
 * type, each added only when its argument is non-null.
 */
package br.com.ralronex.arquivos.util;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Classe para montar os headers usados no upload de arquivos
 */
public class Headers {

    public static Map<String, String> buildHeadersForUpload(final String fileName, final ContentType contentType ){
        final Map<String, String> headerMap = new HashMap<>();
        // Accents are stripped before the name is stored as the metadata header value.
        Optional.ofNullable(fileName).ifPresent(fn -> headerMap.put("x-amz-meta-original-name", StringUtils.retiraAcentos(fn)));
        Optional.ofNullable(contentType).ifPresent(ct -> headerMap.put("Content-Type", ct.getType()));
        return headerMap;
    }
}
