package br.com.ralronex.arquivos;

import br.com.ralronex.arquivos.config.ArquivoClientConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Habilita o client e inicia as configurações de client para uso
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(ArquivoClientConfiguration.class)
public @interface EnableArquivoClient {

}
