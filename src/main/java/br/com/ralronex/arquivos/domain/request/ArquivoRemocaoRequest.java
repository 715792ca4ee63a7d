/*
 * Value object naming a file to remove; the private constructor forces every instance through
 * create, which requires a tenant and a non-blank path.
 */
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.Tenant;

import java.util.Objects;

import lombok.Data;

import org.springframework.util.Assert;

/**
 * Objeto com os valores para a requisição de remoção de arquivo
 */
@Data
public class ArquivoRemocaoRequest {

    private final Tenant tenant;
    private final String fullPath;

    /**
     * Private, so the checks in create cannot be skipped.
     */
    private ArquivoRemocaoRequest(Tenant tenant, String fullPath) {
        this.tenant = tenant;
        this.fullPath = fullPath;
    }

    public static ArquivoRemocaoRequest create(Tenant tenant, String fullPath) {
        Objects.requireNonNull(tenant, "O tenant não pode ser nulo na remoção de um arquivo");
        Objects.requireNonNull(fullPath, "O caminho completo não pode ser nulo na remoção de um arquivo");
        // A path of only spaces fails this check even though it passed the null check.
        Assert.isTrue(!fullPath.trim().isEmpty(), "O caminho completo não pode ser vazio na remoção de um arquivo");

        return new ArquivoRemocaoRequest(tenant, fullPath);
    }

}
