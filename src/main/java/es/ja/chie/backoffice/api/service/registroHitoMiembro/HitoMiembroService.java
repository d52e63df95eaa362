package es.ja.chie.backoffice.api.service.registroHitoMiembro;

import es.ja.chie.backoffice.dto.registroHitoMiembro.HitoMiembroDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de hitos de los miembros (administradores y responsables).
 */
public interface HitoMiembroService {

	List<HitoMiembroDTO> findAll();

	HitoMiembroDTO findById(Long id);

	boolean save(HitoMiembroDTO dto);

	void modify(HitoMiembroDTO dto);

	void delete(Long id);

	List<HitoMiembroDTO> listaNoEliminadas(List<HitoMiembroDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	/** Hitos del administrador o responsable. */
	List<HitoMiembroDTO> findHitosMiembrosByIdAdministradorResponsable(Long idAdministradorResponsable);

	/** Hitos activos del administrador o responsable. */
	List<HitoMiembroDTO> findHitosMiembrosActivosByIdAdministradorResponsable(Long idAdministradorResponsable);

	/** Hito activo del tipo indicado del administrador o responsable. */
	HitoMiembroDTO findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito(Long idAdministradorResponsable, String tipoHito);
}
