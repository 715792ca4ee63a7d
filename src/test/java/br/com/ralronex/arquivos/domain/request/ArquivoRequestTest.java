/*
 * Unit tests of the request factories' validation and defaults: blank keys are refused, nulls
 * raise NullPointerException, upload folders need a leading slash, and both URL requests fill in a
 * default expiry and disposition.
 */
package br.com.ralronex.arquivos.domain.request;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import org.junit.jupiter.api.Test;

class ArquivoRequestTest {

    private static final Tenant TENANT = new Tenant("Cliente1");

    @Test
    void caminhoCompletoNuloOuEmBrancoEhRecusado() {
        // Blank means empty or only spaces: "   ", " " and "" all raise IllegalArgumentException,
        // while a null key raises NullPointerException.
        assertThatThrownBy(() -> ArquivoFindRequest.create(TENANT, "   ")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> ArquivoRemocaoRequest.create(TENANT, " ")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> ArquivoDownloadRequest.create(TENANT, "")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> ArquivoFindRequest.create(TENANT, null)).isInstanceOf(NullPointerException.class);
        // Null is rejected for the tenant as well as for the key.
        assertThatThrownBy(() -> ArquivoRemocaoRequest.create(null, "a")).isInstanceOf(NullPointerException.class);
    }

    @Test
    void uploadExigeCaminhoComSeparadorInicialEUsaExpiracaoPadrao() {
        // A folder without the leading "/" is refused, matching the "/contratos" form used in the
        // integration tests.
        assertThatThrownBy(() -> ArquivoUploadRequest.create(TENANT, Modulo.PATRIMONIO, "contratos"))
                .isInstanceOf(IllegalArgumentException.class);
        // With no expiry given, upload URLs default to 120; an explicit 30 replaces it.
        assertThat(ArquivoUploadRequest.create(TENANT, Modulo.PATRIMONIO).getTempoExpiracaoUrl()).isEqualTo(120);
        assertThat(ArquivoUploadRequest.create(TENANT, Modulo.PATRIMONIO, "/contratos", 30).getTempoExpiracaoUrl()).isEqualTo(30);
    }

    @Test
    void downloadUsaSeteDiasEAttachmentPorPadrao() {
        ArquivoDownloadRequest request = ArquivoDownloadRequest.create(TENANT, "patrimonio/a");

        // 604800 is 7 × 24 × 3600, the seven days of the test name counted in seconds.
        assertThat(request.getTempoExpiracaoUrl()).isEqualTo(604800);
        assertThat(request.getContentDisposition()).isEqualTo(ContentDisposition.ATTACHMENT);
    }
}
