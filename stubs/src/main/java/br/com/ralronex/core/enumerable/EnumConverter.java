// Stand-in for the core module's EnumConverter, which can't be had here: an enum that carries a value.
package br.com.ralronex.core.enumerable;

public interface EnumConverter<E extends Enum<E>, V> {

    V getValue();
}
