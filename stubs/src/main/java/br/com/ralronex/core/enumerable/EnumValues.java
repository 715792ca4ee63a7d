// Stand-in for the core module's EnumValues, which can't be had here: finds an enum constant by its value.
package br.com.ralronex.core.enumerable;

import java.util.Map;

public class EnumValues<E extends Enum<E>, V> {

    private final Map<V, E> porValor;

    public EnumValues(Map<V, E> porValor) {
        this.porValor = porValor;
    }

    /**
     * Returns the constant whose value this is, or null when none is.
     */
    public E getEnum(V value) {
        return porValor.get(value);
    }
}
