/*
 * Immutable download request holding tenant, object path, URL expiry in seconds, content
 * disposition and an optional file name. The five-argument create validates tenant and path and
 * fills defaults; the shorter overloads pass null for the arguments they omit and delegate to it.
 * For example, create(tenant, "docs/a.pdf") yields an expiry of 604800 seconds and
 * ContentDisposition.ATTACHMENT.
 */
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.Tenant;

import java.util.Objects;

import lombok.Data;

import org.springframework.util.Assert;

/**
 * Objeto com os valores para a requisição de download de um arquivo
 */
@Data
public class ArquivoDownloadRequest {

    // 7 dias em segundos
    public static final int DEFAULT_EXPIRY_TIME_URL = 604800;
    
    private final Tenant tenant;
    private final String fullPath;
    private final Integer tempoExpiracaoUrl;
    private final ContentDisposition contentDisposition;
    /**
     * Not validated; the overloads without a file name leave it null.
     */
    private final String fileName;

    public static ArquivoDownloadRequest create(Tenant tenant, String fullPath, Integer tempoExpiracaoUrl,
            ContentDisposition contentDisposition, String filename) {
        Objects.requireNonNull(tenant, "O tenant não pode ser nulo para pesquisar um arquivo");
        Objects.requireNonNull(fullPath, "O caminho completo não pode ser nulo para pesquisar um arquivo");
        // Rejects a blank path such as "   ", but the stored path keeps its original untrimmed
        // value.
        Assert.isTrue(!fullPath.trim().isEmpty(), "O caminho completo não pode ser vazio para pesquisar um arquivo");

        // A null expiry becomes 604800 (seven days); any given value, e.g. 3600, is kept
        // unchanged.
        Integer exp = Objects.isNull(tempoExpiracaoUrl) ? DEFAULT_EXPIRY_TIME_URL : tempoExpiracaoUrl.intValue();
        // Defaults to ATTACHMENT when no disposition is given.
        ContentDisposition disposition = Objects.isNull(contentDisposition) ? ContentDisposition.ATTACHMENT : contentDisposition;
        return new ArquivoDownloadRequest(tenant, fullPath, exp, disposition, filename);
    }

    public static ArquivoDownloadRequest create(Tenant tenant, String fullPath, Integer tempoExpiracaoUrl,
            ContentDisposition contentDisposition) {
        // Delegates with a null file name.
        return create(tenant, fullPath, tempoExpiracaoUrl, contentDisposition, null);
    }

    public static ArquivoDownloadRequest create(Tenant tenant, String fullPath, Integer tempoExpiracaoUrl) {
        // Null disposition here resolves to ATTACHMENT in the main factory.
        return create(tenant, fullPath, tempoExpiracaoUrl, null, null);
    }

    public static ArquivoDownloadRequest create(Tenant tenant, String fullPath) {
        // Both expiry and disposition take their defaults.
        return create(tenant, fullPath, null, null, null);
    }

}
