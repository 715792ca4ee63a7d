/*
 * Lombok bean describing a stored file; the tests show fullPath is the object key, ending with the
 * id.
 */
package br.com.ralronex.arquivos.domain;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Arquivo {
    private UUID id;
    private String fileName;
    private String fullPath;
    private LocalDateTime dataCriacao;
}
