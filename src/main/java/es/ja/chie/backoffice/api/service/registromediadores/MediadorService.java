package es.ja.chie.backoffice.api.service.registromediadores;

import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

/**
 * Servicio de mediadores: búsquedas, validación y registro de las entregas por tipo de expediente.
 */
public interface MediadorService {

	List<MediadorDTO> findAll();

	MediadorDTO findById(Long id);

	boolean save(MediadorDTO dto);

	void modify(MediadorDTO dto);

	void delete(Long id);

	List<MediadorDTO> listaNoEliminadas(List<MediadorDTO> lista);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);

	List<MensajeValidacionDTO> validate(MediadorDTO elemento) throws ValidationException;

	/** Todos los mediadores. */
	List<MediadorDTO> findListBuscadorMediador();

	/** El último mediador dado de alta. */
	MediadorDTO findMediador();

	/** El mediador de la entidad. */
	MediadorDTO findMediadorByEntidad(Long idEntidad);

	MediadorDTO procesarEntrega(EntregaDTO entrega);

	/** Registra la entrega según el tipo del expediente y devuelve el expediente actualizado. */
	ExpedienteDTO procesarEntrega(EntregaDTO entrega, ExpedienteDTO expedienteDTO) throws ParseException;

	/** Campos del formulario del modelo indicado de la entrega. */
	Map<String, String> obtenerCamposFormularioModelo(EntregaDTO entrega, String modelo);
}
