/*
 * Generic base service that maps between JPA entities and DTOs around repository calls. Subclasses
 * supply the converter, the repository, the specification executor and the hooks for filtering,
 * sorting and post-processing results. Every write uses saveAndFlush or flush, so the SQL runs
 * inside the call. The paged search builds a specification from the filters, turns the offset into
 * a page index, queries, converts and post-processes. numeroElementos counts with the same
 * specification. validateFechasYRangos checks a record's own dates, then compares it with existing
 * records until the first message.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.ResultadoDTO;
import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.bind.ValidationException;

import lombok.Data;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Data
public abstract class BaseServiceImpl <Entity extends BaseEntity<Long>, DTO extends BaseDTO> implements Serializable {

	/**
	 * Logger para esta clase
	 */
	private static final Log LOG = LogFactory.getLog( BaseServiceImpl.class );

	/**
	 * Mensaje de log al inicio de los métodos
	 */
	private static final String LOGINFOINICIO = "INICIO";

    /**
	 *  serialVersionUID
	 */

	private static final long serialVersionUID = 1L;
    
	/**
	 * Used on every read and write path to convert entities to DTOs and back.
	 */
	public abstract BaseConverter<Entity,DTO> getConverter();

    public abstract JpaRepository<Entity,Long> getRepository();

	public abstract JpaSpecificationExecutor<Entity> getRepositorySpecification();

	/**
	 * Applied last to the converted page in buscarElementosPaginados; its return value is what the
	 * caller gets.
	 */
	protected abstract List<DTO> tratamientoListaResultados(List<DTO> lista);

	/**
	 * Called only when sortField is not blank; it must build the PageRequest for the page index
	 * computed from first.
	 */
	protected abstract PageRequest getFiltroColumnas(String sortOrder , String sortField, int page, int pageSize);

	/**
	 * Called only for non-null filters; with null filters an empty BaseSpecification is used.
	 */
	protected abstract BaseSpecification<Entity> buscadorEntityPaginado(final Map<String, Object> filtros);



	
	@Transactional( propagation = Propagation.REQUIRED, readOnly = true )
	public List<DTO> findAll() {
		LOG.info(LOGINFOINICIO);
		List<Entity> entities = getRepository().findAll();
		LOG.info("FIN");
		return getConverter().convertListDTO(entities);
	}

	/**
	 * Returns null when no entity has this id.
	 */
	@Transactional( propagation = Propagation.REQUIRED, readOnly = true )
	public DTO findById(final Long id) {
		LOG.info(LOGINFOINICIO);
		Optional<Entity> entity = getRepository().findById(id);
		if(entity.isPresent())
			return getConverter().convert(entity.get());
		LOG.info("FIN");
		return null;
	}

	/**
	 * saveAndFlush runs the insert or update now, so the id is known and copied back onto the
	 * caller's DTO. Every normal return is true; failures surface as exceptions.
	 */
	@Transactional( propagation = Propagation.REQUIRED, readOnly = false)
	public boolean save(final DTO dto){
		LOG.info(LOGINFOINICIO);
		Entity entity = getConverter().convert(dto);
		entity = getRepository().saveAndFlush(entity);
        dto.setBaseId(entity.getId());
		LOG.info("FIN");
		return true;

	}

	/**
	 * Persists only when resultado.esCorrecto() holds for the messages from validate; the DTO gets
	 * its id only in that case. The caller reads the messages from the returned ResultadoDTO.
	 */
	@Transactional( propagation = Propagation.REQUIRED, readOnly = false)
	public ResultadoDTO validateAndSave(final DTO dto) throws ValidationException{
		LOG.info(LOGINFOINICIO);
		ResultadoDTO resultado = new ResultadoDTO();
		resultado.setErroresDetectados(validate(dto));
		if(resultado.esCorrecto()){
			Entity entity = getConverter().convert(dto);
			entity = getRepository().saveAndFlush(entity);
			dto.setBaseId(entity.getId());
		}
		LOG.info("FIN");
		return resultado;
	}
	
	@Transactional( propagation = Propagation.REQUIRED, readOnly = false )
	public void delete(final Long id) {	
		LOG.info(LOGINFOINICIO);
		getRepository().deleteById(id);
		// Flushing runs the delete now, so database errors surface inside this call rather than at
		// commit.
		getRepository().flush();
		LOG.info("FIN");
		
	}

	/**
	 * Same write as save, but the saved entity's id is not copied back to the DTO.
	 */
	@Transactional
	public void modify(final DTO dto) {
		LOG.info(LOGINFOINICIO);
		Entity entity = getConverter().convert(dto);
		getRepository().saveAndFlush(entity);
		LOG.info("FIN");
	}

	/**
	 * Keeps DTOs whose estado is non-null and not "EL". For estados "AC", null and "EL" only the
	 * first is kept. A null list gives an empty list.
	 */
	@Transactional( propagation = Propagation.REQUIRED, readOnly = true )
	public List<DTO> listaNoEliminadas(final List <DTO> lista){

		LOG.info(LOGINFOINICIO);
		List<DTO> dtos = new ArrayList<DTO>();
		if (lista != null){
			for (DTO dto : lista) {
				if(dto.getEstado() != null)
					if( ! dto.getEstado().equals("EL")) dtos.add(dto);
			}
		}
		LOG.info("FIN");
		return dtos;
	}
	/**
	 * The loop does not stop at a match, so when several DTOs share the id the last one is
	 * returned. A null list or no match gives null. Every DTO in the list must have a non-null
	 * baseId.
	 */
	public DTO obtenerElementoPorID(final List <DTO> lista, final Long id){
		LOG.info(LOGINFOINICIO);
		DTO resultado = null;
		if (lista != null)
		for (DTO dto : lista) {
			if (dto.getBaseId().equals(id)) resultado = dto;
		}
		LOG.info("FIN");
		return resultado;
	}
	
	/**
	 * Returns null here; subclasses override it to supply the messages that validateAndSave
	 * checks.
	 */
	public List<MensajeValidacionDTO> validate(final DTO elemento) throws ValidationException{
		return null;
	}

	public DTO procesarEntrega(EntregaDTO entrega) {
		return null;
	}

	/**
	 * First checks the new record's own alta and baja and their order. The checks against existing
	 * records run only when realizarValidacionesEspeciales is true and no message was raised so
	 * far.
	 */
	public List<MensajeValidacionDTO> validateFechasYRangos(final DTO nuevaRegistroDTO, List<DTO> listadoDTO, String mensajeEspecifico, boolean realizarValidacionesEspeciales) throws ValidationException {
		LOG.info(LOGINFOINICIO);
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();
		Utils.validaObligatorioDTO("Fecha de alta", nuevaRegistroDTO.getFechaAlta(), mensajes);
		Utils.validaFecha("Fecha de baja", nuevaRegistroDTO.getFechaBaja(), mensajes);
		Utils.validaFecha("Fecha de alta", nuevaRegistroDTO.getFechaAlta(), mensajes);
		// Adds the ordering message when validaAposteriorFechaB(alta, baja) is true.
		if(Utils.validaAposteriorFechaB(nuevaRegistroDTO.getFechaAlta(), nuevaRegistroDTO.getFechaBaja())) {
			mensajes.add(new MensajeValidacionDTO("Fecha de alta", "No puede ser posterior a la fecha de baja"));
		}
		if(realizarValidacionesEspeciales){
			if(CollectionUtils.isEmpty(mensajes) && listadoDTO != null) {
				Iterator<DTO> it = listadoDTO.iterator();
				// Stops at the first existing record that raises a message, so at most one overlap
				// message is added.
				while (it.hasNext() && CollectionUtils.isEmpty(mensajes)) {
					try {
						comprobacionRangoFechas(nuevaRegistroDTO, it.next(), mensajes, mensajeEspecifico);
					} catch (ParseException e) {
						// A date parsing failure in the range check is thrown as a
						// ValidationException.
						throw new ValidationException(e);
					}
				}
			}
		}
		LOG.info("FIN");
		return mensajes;
	}

	/**
	 * Skips records with estado "EL"; every other record must have a non-null estado. It branches
	 * on whether the existing record has a baja and then on whether the new one does. Clashes add
	 * mensajeEspecifico; some cases where the new record has no baja add a message asking for one.
	 */
	private void comprobacionRangoFechas(DTO nuevaRegistroDTO, DTO t, List<MensajeValidacionDTO> mensajes, String mensajeEspecifico) throws ParseException {
		LOG.info(LOGINFOINICIO);
		if (!t.getEstado().equals("EL")) {
			// The existing record is open.
			if (t.getFechaBaja() == null) {
				if (nuevaRegistroDTO.getFechaBaja() != null) {
					if (Utils.validaAposteriorFechaB(nuevaRegistroDTO.getFechaBaja(), t.getFechaAlta())
							|| Utils.validaAposteriorFechaB(nuevaRegistroDTO.getFechaAlta(), t.getFechaAlta())) {
						mensajes.add(new MensajeValidacionDTO(null, mensajeEspecifico));
					}
				} else {
					// The new record is open too: one order of the two altas adds
					// mensajeEspecifico, the reverse asks for a baja.
					if (Utils.validaAposteriorFechaB(nuevaRegistroDTO.getFechaAlta(), t.getFechaAlta())) {
						mensajes.add(new MensajeValidacionDTO(null, mensajeEspecifico));
					} else if (Utils.validaAposteriorFechaB(t.getFechaAlta(), nuevaRegistroDTO.getFechaAlta())) {
						mensajes.add(new MensajeValidacionDTO(null, "Es necesario una fecha de baja para el registro"));
					}
				}
			} else {
				// The existing record is closed. The new one clashes if its alta or baja falls
				// inside t's range, or if it encloses t's range.
				if (nuevaRegistroDTO.getFechaBaja() != null) {
					if (Utils.validarFechaEnRangoAB(nuevaRegistroDTO.getFechaAlta(), t.getFechaAlta(), t.getFechaBaja())
							|| Utils.validarFechaEnRangoAB(nuevaRegistroDTO.getFechaBaja(), t.getFechaAlta(), t.getFechaBaja())
							|| Utils.validarFechaEnRangoAB(t.getFechaAlta(), nuevaRegistroDTO.getFechaAlta(), nuevaRegistroDTO.getFechaBaja())) {
						mensajes.add(new MensajeValidacionDTO(null, mensajeEspecifico));
					}
				} else {
					if (Utils.validarFechaEnRangoAB(nuevaRegistroDTO.getFechaAlta(), t.getFechaAlta(), t.getFechaBaja())) {
						mensajes.add(new MensajeValidacionDTO(null, mensajeEspecifico));
					} else if (Utils.validaAposteriorFechaB(t.getFechaAlta(), nuevaRegistroDTO.getFechaAlta())) {
						mensajes.add(new MensajeValidacionDTO(null, "Es necesario una fecha de baja para el registro"));
					}
				}
			}
		}
		LOG.info("FIN");
	}

	@Transactional( propagation = Propagation.REQUIRED, readOnly = true )
	public List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder) {

		Page<Entity> entityPage;
	
		List<Entity> lista = new ArrayList<>();
		BaseSpecification<Entity> specification = new BaseSpecification<>();
		
		// Integer division turns the row offset into a page index: first 40 and pageSize 20 give
		// page 2, and first 45 also gives page 2. A pageSize of 0 throws ArithmeticException.
		int page = first / pageSize;
		if (filtros !=null) specification = buscadorEntityPaginado(filtros);
		
		try {
			// No sort field means an unsorted PageRequest; otherwise the subclass builds the
			// sorted one.
			if(StringUtils.isBlank(sortField)) {
				entityPage = getRepositorySpecification().findAll(specification, PageRequest.of(page, pageSize));
				lista= entityPage.getContent();
			} else {
				PageRequest filtroColumnas = getFiltroColumnas(sortOrder , sortField,  page,  pageSize);
				entityPage = getRepositorySpecification().findAll(specification, filtroColumnas);
				lista= entityPage.getContent();
			}
			
		} catch (Exception e) {
			// A failed query is thrown to the caller, not shown as an empty result.
			LOG.debug(e.getMessage());
			throw e;
		}	
		List<DTO> listaDto =  getConverter().convertListDTO(lista);
		return tratamientoListaResultados(listaDto);
	}
	
	/**
	 * Builds the same specification as buscarElementosPaginados, so the count matches the rows
	 * that search can page through.
	 */
	public Long numeroElementos(Map<String, Object> filtros) {
        BaseSpecification<Entity> specification = new BaseSpecification<>();
		if (filtros !=null) specification = buscadorEntityPaginado(filtros);
		return getRepositorySpecification().count(specification);
	}
}
