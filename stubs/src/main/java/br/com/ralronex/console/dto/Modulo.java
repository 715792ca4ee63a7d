// Stand-in for the console module's Modulo enum, which can't be had here: only the constant that this library names.
package br.com.ralronex.console.dto;

public enum Modulo {
    PATRIMONIO
}
