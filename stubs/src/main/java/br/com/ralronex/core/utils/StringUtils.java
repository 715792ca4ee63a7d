// Stand-in for the core module's StringUtils, which can't be had here: strips accents through commons-lang3.
package br.com.ralronex.core.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static String retiraAcentos(String texto) {
        return org.apache.commons.lang3.StringUtils.stripAccents(texto);
    }
}
