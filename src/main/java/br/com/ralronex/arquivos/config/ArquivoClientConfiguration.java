/*
 * Spring configuration that builds a single MinioClient from ArquivoStorageProperties and hands it
 * to two storage clients, one bound to the main bucket and one to the temporary bucket. Spring
 * resolves the MinioClient bean first, because both client factory methods take it as a parameter,
 * so host, credentials, region and optional HTTP tracing are shared by both clients.
 */
package br.com.ralronex.arquivos.config;

import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.client.ArquivoTempClient;
import br.com.ralronex.arquivos.client.minio.ArquivoClientMinio;
import br.com.ralronex.arquivos.client.minio.ArquivoTempClientMinio;
import br.com.ralronex.arquivos.properties.ArquivoStorageProperties;
import br.com.ralronex.arquivos.util.LogginOutputStream;

import io.minio.MinioClient;
import io.minio.errors.InvalidEndpointException;
import io.minio.errors.InvalidPortException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Configuração do client de arquivos
 */
@Configuration
@EnableConfigurationProperties({ ArquivoStorageProperties.class })
public class ArquivoClientConfiguration {

    // Trace output is logged under the ArquivoClientMinio logger name, not this configuration
    // class.
    private static final Logger LOGGER = LoggerFactory.getLogger(ArquivoClientMinio.class);

    // Shares the MinioClient bean with the temporary client and differs only in bucket name.
    @Bean
    public ArquivoClient arquivoClientMinio(ArquivoStorageProperties properties, MinioClient minioClient) {
        return new ArquivoClientMinio(minioClient, properties.getBucketName());
    }

    @Bean
    public ArquivoTempClient arquivoTempClientMinio(ArquivoStorageProperties properties, MinioClient minioClient) {
        return new ArquivoTempClientMinio(minioClient, properties.getBucketTempName());
    }

    @Bean
    public MinioClient minioClient(ArquivoStorageProperties properties) throws InvalidPortException, InvalidEndpointException {
        // A malformed host or port throws here, which fails application context startup.
        MinioClient minioClient = new MinioClient(properties.getHost(), properties.getPort(), properties.getAccessKeyId(),
                properties.getAccessKeySecret(), properties.getRegion(), properties.getSecure());
        // Using Boolean.TRUE.equals makes a missing (null) enableLog mean tracing stays off.
        if (Boolean.TRUE.equals(properties.getEnableLog())) {
            // Request and response traces are written through the logger at the configured level.
            minioClient.traceOn(new LogginOutputStream(LOGGER, properties.getLogLevel()));
        }
        return minioClient;
    }

}
