/*
 * Declares create, read, update and delete, filtering of non-deleted entries, paged search and
 * validation for administrators and responsables.
 */
package es.ja.chie.backoffice.api.service.registroadministradorresponsable;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de administradores y responsables de las entidades.
 */
public interface AdministradorResponsableService {

	List<AdministradorResponsableDTO> findAll();

	AdministradorResponsableDTO findById(Long id);

	/**
	 * save returns a boolean, while modify and delete return nothing.
	 */
	boolean save(AdministradorResponsableDTO dto);

	void modify(AdministradorResponsableDTO dto);

	void delete(Long id);

	List<AdministradorResponsableDTO> listaNoEliminadas(List<AdministradorResponsableDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/**
	 * Returns the problems as MensajeValidacionDTO entries instead of throwing.
	 */
	List<MensajeValidacionDTO> validate(AdministradorResponsableDTO elemento);

	/**
	 * Declares javax.xml.bind.ValidationException, the JAXB type and not a bean-validation one,
	 * and returns a ResultadoDTO.
	 */
	ResultadoDTO validateAndSave(AdministradorResponsableDTO dto) throws ValidationException;
}
