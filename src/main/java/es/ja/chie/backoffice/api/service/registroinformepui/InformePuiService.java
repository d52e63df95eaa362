/*
 * Declares open and close connection calls alongside six PUI report queries, each returning its
 * rows as a list of strings.
 */
package es.ja.chie.backoffice.api.service.registroinformepui;

import java.util.List;

/**
 * Servicio de los informes PUI (consultas JDBC propias).
 */
public interface InformePuiService {

	void openConnection();

	void closeConnection();

	/**
	 * The boolean medCancelados is an input to five of the six queries;
	 * getDatosIdentificativosBaja takes only a date string.
	 */
	List<String> getDatosIdentificativos(boolean medCancelados);

	List<String> getDatosIdentificativosBaja(String fechaConsulta);

	List<String> getContratosPoi(boolean medCancelados, String fechaConsulta);

	List<String> getAtencionCliPoi(boolean medCancelados, String fechaBaja, String tipoAtencionCliente);

	List<String> getSociosPoi(boolean medCancelados, String fechaBaja);

	List<String> getAltosCargosPoi(boolean medCancelados, String fechaBaja);
}
