// Stand-in for the core module's JsonUpdateEnumKey, which can't be had here: names the key of an enum in JSON updates.
package br.com.ralronex.core.json.update;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonUpdateEnumKey {

    String value();
}
