/*
 * Lombok data holder that pairs a signed URL with the file's full path and its creation timestamp.
 */
package br.com.ralronex.arquivos.domain.response;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ArquivoUrl {
    private String urlAssinada;
    private String fullPath;
    private LocalDateTime dataCriacao;
}
