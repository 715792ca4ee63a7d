/*
 * Immutable tenant id; the tests expect it, lowercased, inside the bucket name.
 */
package br.com.ralronex.arquivos.domain.support;

import lombok.Data;

@Data
public class Tenant {
    private final String id;
}
