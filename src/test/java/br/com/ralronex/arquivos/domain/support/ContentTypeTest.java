/*
 * Unit tests of the ContentType and ContentDisposition lookups by file extension, by MIME type and
 * by JSON value, each with its fallback for unknown input.
 */
package br.com.ralronex.arquivos.domain.support;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class ContentTypeTest {

    @Test
    void fromExtensionAchaPeloFimDoNomeOuCaiEmOctetStream() {
        // Extension matching ignores case, and ".DOCX" resolves to APPLICATION_DOC.
        assertThat(ContentType.fromExtension("Relatorio.DOCX")).isEqualTo(ContentType.APPLICATION_DOC);
        assertThat(ContentType.fromExtension("foto.png")).isEqualTo(ContentType.IMAGE_PNG);
        assertThat(ContentType.fromExtension("sem-extensao")).isEqualTo(ContentType.OCTET_STREAM);
        // Unlisted or absent extensions resolve to application/octet-stream, while .rar has its
        // own type.
        assertThat(ContentType.fromExtension("programa.exe").getType()).isEqualTo("application/octet-stream");
        assertThat(ContentType.fromExtension("pacote.rar").getType()).isEqualTo("application/x-rar-compressed");
    }

    @Test
    void fromTypeAchaOPrimeiroDeclaradoOuCaiEmOctetStream() {
        assertThat(ContentType.fromType("text/html")).isEqualTo(ContentType.TEXT_HTML);
        // fromType falls back to OCTET_STREAM for an unknown type.
        assertThat(ContentType.fromType("desconhecido")).isEqualTo(ContentType.OCTET_STREAM);
    }

    @Test
    void fromValueUsaOsValoresTambemNoJson() throws Exception {
        assertThat(ContentType.fromValue("text/html")).isEqualTo(ContentType.TEXT_HTML);
        // Unlike fromType, fromValue returns null for an unknown value rather than falling back.
        assertThat(ContentType.fromValue("desconhecido")).isNull();

        ObjectMapper mapper = new ObjectMapper();
        // Jackson reads and writes the constant as its MIME string, not as the enum name.
        assertThat(mapper.readValue("\"application/pdf\"", ContentType.class)).isEqualTo(ContentType.APPLICATION_PDF);
        assertThat(mapper.writeValueAsString(ContentType.IMAGE_PNG)).isEqualTo("\"image/png\"");
    }

    @Test
    void contentDispositionFromTypeComparaExatamenteOuCaiEmAttachment() {
        assertThat(ContentDisposition.fromType("inline")).isEqualTo(ContentDisposition.INLINE);
        // Comparison is exact, so "Inline" and null both fall back to ATTACHMENT.
        assertThat(ContentDisposition.fromType("Inline")).isEqualTo(ContentDisposition.ATTACHMENT);
        assertThat(ContentDisposition.fromType(null)).isEqualTo(ContentDisposition.ATTACHMENT);
    }
}
