package br.com.ralronex.arquivos.domain.support;

public enum ContentDisposition {
    ATTACHMENT("attachment"),
    INLINE("inline");

    private final String type;

    ContentDisposition(final String type) {
        this.type = type;
    }

    /**
     * Obtém o tipo do content disposition a partir do nome.
     *
     * @param inputType Nome do content disposition
     * @return content disposition encontrado ou padrão caso não encontre
     */
    public static ContentDisposition fromType(final String inputType) {
        // Comparison is exact and case-sensitive, so "Inline" or null falls through to the
        // default.
        for (final ContentDisposition cd : values()) {
            if (cd.type.equals(inputType)) {
                return cd;
            }
        }

        // Any unmatched name, including null, yields ATTACHMENT.
        return ATTACHMENT;
    }

    public String getType() {
        return type;
    }
}
