// Stand-in for the core module's EnumUtils, which can't be had here: builds EnumValues from each constant's value.
package br.com.ralronex.core.utils;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;

import java.util.HashMap;
import java.util.Map;

public final class EnumUtils {

    private EnumUtils() {
    }

    /**
     * Where two constants share a value, the first declared wins.
     */
    public static <E extends Enum<E> & EnumConverter<E, V>, V> EnumValues<E, V> getEnumValuesMap(Class<E> enumClass) {
        Map<V, E> porValor = new HashMap<>();
        for (E constante : enumClass.getEnumConstants()) {
            porValor.putIfAbsent(constante.getValue(), constante);
        }
        return new EnumValues<>(porValor);
    }
}
