package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import java.util.Objects;
import java.util.Optional;

import lombok.Data;

import org.springframework.util.Assert;

/**
 * Objeto com os valores para a requisição de upload de um arquivo
 */
@Data
public class ArquivoUploadRequest {

    /**
     * Default URL expiry in seconds: 120, that is two minutes.
     */
    protected static final Integer TEMPO_EXPIRACAO_PADRAO = 120;

    private final Tenant tenant;
    private final Modulo modulo;
    private final String filePath;
    private final String fileName;
    private final ContentType contentType;
    private final Integer tempoExpiracaoUrl;

    private ArquivoUploadRequest(Tenant tenant, Modulo modulo, String filePath, String fileName, ContentType contentType,
            Integer tempoExpiracaoUrl) {
        this.tenant = tenant;
        this.modulo = modulo;
        this.filePath = filePath;
        this.fileName = fileName;
        this.contentType = contentType;
        this.tempoExpiracaoUrl = tempoExpiracaoUrl;
    }

    /**
     * Cria uma solicitação de upload de arquivo
     * 
     * @param tenant             Identificação do tenant do arquivo
     * @param modulo             Módulo requerente do arquivo
     * @param filePath           Caminho do arquivo na estrutura de pastas
     * @param fileName           Nome do arquivo
     * @param contentType        Tipo do arquivo
     * @param tempoExpiracaoUrl  Tempo de expiração em segundos da URL
     * @return a solicitação criada
     */
    public static ArquivoUploadRequest create(Tenant tenant, Modulo modulo, String filePath, String fileName, ContentType contentType,
            Integer tempoExpiracaoUrl) {
        Objects.requireNonNull(tenant, "O tenant não pode ser nulo");
        Objects.requireNonNull(modulo, "O módulo não pode ser nulo");
        // The leading-slash rule applies only off Windows, detected by "win" in os.name; a null or
        // empty path is always accepted, meaning no folder.
        Assert.isTrue(System.getProperty("os.name").toLowerCase().indexOf("win") >= 0 
        		|| filePath == null || filePath.isEmpty() || filePath.startsWith("/"), 
        		"O caminho do arquivo deve começar com um separador de arquivo");

        // Only null is replaced by the default; zero or negative values are kept as given.
        Integer tempoExpiracaoUrlDefinido = Optional.ofNullable(tempoExpiracaoUrl).orElse(TEMPO_EXPIRACAO_PADRAO);
        // fileName and contentType are not validated and may be null.
        return new ArquivoUploadRequest(tenant, modulo, filePath, fileName, contentType, tempoExpiracaoUrlDefinido);
    }

    /**
     * Cria uma solicitação de upload de arquivo
     * 
     * @param tenant             Identificação do tenant do arquivo
     * @param modulo             Módulo requerente do arquivo
     * @param filePath           Caminho do arquivo na estrutura de pastas
     * @param tempoExpiracaoUrl  Tempo de expiração em segundos da URL
     * @return a solicitação criada
     */
    public static ArquivoUploadRequest create(Tenant tenant, Modulo modulo, String filePath, Integer tempoExpiracaoUrl) {
        // Leaves fileName and contentType null; a null expiry still becomes 120 seconds in the
        // main factory.
        return create(tenant, modulo, filePath, null, null, tempoExpiracaoUrl);
    }

    /**
     * Cria uma solicitação de upload de arquivo com o tempo de expiração padrão
     * 
     * @param tenant          Identificação do tenant do arquivo
     * @param modulo          Módulo requerente do arquivo
     * @param filePath        Caminho do arquivo na estrutura de pastas
     * @return a solicitação criada
     */
    public static ArquivoUploadRequest create(Tenant tenant, Modulo modulo, String filePath) {
        // Passing the default explicitly gives the same result as passing null.
        return create(tenant, modulo, filePath, null, null, ArquivoUploadRequest.TEMPO_EXPIRACAO_PADRAO);
    }

    /**
     * Cria uma solicitação de upload de arquivo sem caminho e com o tempo de expiração padrão
     * 
     * @param tenant          Identificação do tenant do arquivo
     * @param modulo          Módulo requerente do arquivo
     * @return a solicitação criada
     */
    public static ArquivoUploadRequest create(Tenant tenant, Modulo modulo) {
        // With no path the request carries a null filePath, which the slash check accepts.
        return create(tenant, modulo, null, null, null, ArquivoUploadRequest.TEMPO_EXPIRACAO_PADRAO);
    }

}
