/*
 * Maps file types between MIME strings and file-name extensions, so a type can be looked up from
 * either side and converted by Jackson. fromExtension and fromType scan the constants in
 * declaration order and fall back to OCTET_STREAM. getValue supplies the JSON form, and fromValue,
 * as the JSON creator, resolves incoming text through the VALORES table.
 */
package br.com.ralronex.arquivos.domain.support;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.json.update.JsonUpdateEnumKey;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.Locale;

@JsonUpdateEnumKey("type")
public enum ContentType implements EnumConverter<ContentType, String> {
    APPLICATION_CSV("application/csv", "csv"),
    APPLICATION_DOC("application/msword", "doc", "docx"),
    APPLICATION_JSON("application/json", "json"),
    APPLICATION_PDF("application/pdf", "pdf"),
    APPLICATION_RAR("application/x-rar-compressed","rar"),
    APPLICATION_XLS("application/vnd.ms-excel", "xls", "xlsx"),
    APPLICATION_XML("application/xml", "xml"),
    APPLICATION_ZIP("application/zip","zip"),
    APPLICATION_PFX("application/x-pkcs12","pfx"),
    OCTET_STREAM("application/octet-stream", "exe", "jar"),
    TEXT_HTML("text/html", "html"),
    TEXT_HTM("text/html", "htm"),
    TEXT_PLAIN("text/plain", "txt"),
    IMAGE_JPEG("image/jpeg", "jpeg"),
    IMAGE_PNG("image/png", "png");


    private final String type;
    private final String[] extensions;

    ContentType(final String type, final String... extensions) {
        this.type = type;
        this.extensions = extensions;
    }

    public static ContentType fromExtension(final String nomeArquivo) {
        for(final ContentType type : values()) {
            // Matches by a plain suffix of the lower-cased name, with no dot required, so the
            // first constant in declaration order wins; for example "relatorio.HTM" becomes
            // "relatorio.htm", and only TEXT_HTM's "htm" matches it. A null name throws
            // NullPointerException.
            if(Arrays.stream(type.extensions).anyMatch(ex -> nomeArquivo.toLowerCase(Locale.getDefault()).endsWith(ex))) {
                return type;
            }
        }

        return OCTET_STREAM;
    }

    /**
     * Obtém o tipo do content type a partir do type.
     *
     * @param inputType Tipo do content type
     * @return content type encontrado ou padrão caso não encontre
     */
    public static ContentType fromType(final String inputType) {
        for(final ContentType type : values()) {
            // TEXT_HTML and TEXT_HTM share "text/html", so that type always resolves to TEXT_HTML,
            // the earlier constant.
            if(type.type.equals(inputType)) {
                return type;
            }
        }
        return OCTET_STREAM;
    }

    public String getType(){
        return type;
    }

    /**
     *  Obtém o tipo do content type a partir de determinada descrição.
     *
     * @param descricao descrição do content type
     * @return content type correspondente à descrição
     */
    @JsonCreator
    public static ContentType fromValue(String descricao) {
        return VALORES.getEnum(descricao);
    }

    @Override
    @JsonValue
    public String getValue() {
        return type;
    }

    public String getDescricao() {
        return this.type;
    }

    /**
     * Built from the enum class once all constants exist; fromValue depends on this table for JSON
     * deserialization.
     */
    public static final EnumValues<ContentType, String> VALORES = EnumUtils.getEnumValuesMap(ContentType.class);
}
