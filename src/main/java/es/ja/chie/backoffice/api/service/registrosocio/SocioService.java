package es.ja.chie.backoffice.api.service.registrosocio;

import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrosocio.SocioDTO;

import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de socios de las entidades.
 */
public interface SocioService {

	List<SocioDTO> findAll();

	SocioDTO findById(Long id);

	boolean save(SocioDTO dto);

	void modify(SocioDTO dto);

	void delete(Long id);

	List<SocioDTO> listaNoEliminadas(List<SocioDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	List<MensajeValidacionDTO> validate(SocioDTO elemento) throws ValidationException;

	/** Suma de las participaciones de los socios vigentes de la entidad. */
	Double findByIdSumaParticipacion(Long id);
}
