/*
 * Looks up a named constant either untyped or as String, Integer or Boolean, and reload takes and
 * returns nothing.
 */
package es.ja.chie.backoffice.api.service.comun;

/**
 * Servicio de constantes le&iacute;das de application-&lt;perfil&gt;.properties.
 */
public interface ConstantesService {

	Object getConstante(String constante);

	String getConstanteStr(String constante);

	Integer getConstanteInt(String constante);

	Boolean getConstanteBoolean(String constante);

	void reload();
}
