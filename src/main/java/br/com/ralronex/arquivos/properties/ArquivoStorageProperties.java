package br.com.ralronex.arquivos.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.logging.LogLevel;

/**
 * Configurações do storage de arquivos (arquivos.storage.*)
 */
@Data
@ConfigurationProperties(prefix = "arquivos.storage")
public class ArquivoStorageProperties {

    private String host;
    private Integer port;
    private String accessKeyId;
    private String accessKeySecret;
    private String region;
    private Boolean secure;
    /**
     * Format pattern whose %s receives the tenant id, such as "files-%s".
     */
    private String bucketName;
    /**
     * Bucket of ArquivoTempClient; when it is missing, writes store nothing and it is not created.
     */
    private String bucketTempName;
    private Boolean enableLog;
    /**
     * Level of the HTTP trace lines when enableLog is true.
     */
    private LogLevel logLevel;
}
