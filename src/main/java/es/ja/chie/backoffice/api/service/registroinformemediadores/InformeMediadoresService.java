/*
 * Pairs openConnection and closeConnection with a single intermediaries-report query that returns
 * its rows as strings.
 */
package es.ja.chie.backoffice.api.service.registroinformemediadores;

import java.util.List;

/**
 * Servicio del informe de mediadores (consulta JDBC propia).
 */
public interface InformeMediadoresService {

	void openConnection();

	void closeConnection();

	/**
	 * Every filter, including the date bounds, is passed as a String.
	 */
	List<String> getInformeMediadores(String clave, String tipoEntidad, String tipoPersona, String tipoEstado, String provincia,
			String fechaInscDesde, String fechaInscHasta, String fechaBajaDesde, String fechaBajaHasta,
			String tipoIdenti, String nacionalidad, String nombre, String apellidoUno, String apellidoDos,
			String denominacion, String identificacion);
}
