/*
 * Value object identifying a file to look up, built through create, which rejects a null tenant
 * and a null or blank path.
 */
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.Tenant;

import java.util.Objects;

import lombok.Data;

import org.springframework.util.Assert;

/**
 * Objeto com os valores para a requisição de pesquisa de um arquivo
 */
@Data
public class ArquivoFindRequest {

    private final Tenant tenant;
    private final String fullPath;

    public static ArquivoFindRequest create(Tenant tenant, String fullPath) {
        Objects.requireNonNull(tenant, "O tenant não pode ser nulo para pesquisar um arquivo");
        Objects.requireNonNull(fullPath, "O caminho completo não pode ser nulo para pesquisar um arquivo");
        // Whitespace-only paths fail, while a valid path is stored untrimmed.
        Assert.isTrue(!fullPath.trim().isEmpty(), "O caminho completo não pode ser vazio para pesquisar um arquivo");

        return new ArquivoFindRequest(tenant, fullPath);
    }

}
