/*
 * Provides the representation-specific pieces for BaseServiceImpl<Representacion,
 * RepresentacionDTO>, plus two direct lookups that skip the paged search. Each lookup runs a
 * custom query on RepresentacionRepository and then maps the entity, or the list of entities, to
 * DTOs through RepresentacionConverter. For the base class it builds page requests and a
 * specification that filters by entity id. Its validator reads its field labels from the
 * messagesIUMediador bundle. The one repository bean serves both as the JPA repository and as the
 * specification executor.
 */
package es.ja.chie.backoffice.business.service.impl.registrorepresentacion;

import es.ja.chie.backoffice.api.service.registrorepresentacion.RepresentacionService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrorepresentante.RepresentacionConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrorepresentacion.RepresentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Representacion;
import es.ja.chie.backoffice.model.repository.RepresentacionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.bind.ValidationException;

import lombok.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * The Class RepresentacionServiceImpl.
 */
@Service
@Data
public class  RepresentacionServiceImpl extends BaseServiceImpl<Representacion, RepresentacionDTO>  implements RepresentacionService {

    /** La constante LOG. */
    private static final Log LOG = LogFactory.getLog(RepresentacionServiceImpl.class);
    
    /** Constante LOGINFOINICIO. */
    private static final String LOGINFOINICIO = "INICIO";

	/** Constante de serialización. */
	private static final long serialVersionUID = 1L;
	
    /** El representacionConverter. */
	@Autowired
	private RepresentacionConverter representacionConverter;
	
    /** El representacionRepository. */
	@Autowired
	private RepresentacionRepository representacionRepository;
    
    /** La constante PROP_MEDIADOR. */
    public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");
	
    /*
     * Busca el listado de representaciones asociadas a una entidad.
     */
	public List<RepresentacionDTO> findlistRepresentacionByEntidad(Long idEntidad) {
		
		LOG.info("Metodo encargado de buscar un listado de representaciones asociadas a una entidad");
		// idEntidad goes straight to the repository query with no null check. The whole list is
		// then converted in one convertListDTO call, rather than going through the paged
		// specification search.
		List<Representacion> listRepre = representacionRepository.findListRepresentacionByEntidad(idEntidad);
		
		List<RepresentacionDTO> listRepreDto = representacionConverter.convertListDTO(listRepre);
		LOG.info("Fin del Metodo listRepresentacionByEntidad");
		return listRepreDto;
	}
     
	
	/*
	 * Busca la representacion asociada a una persona.
	 */
	public RepresentacionDTO findRepresentacionByPersona(Long idPersona) {
		LOG.info("Metodo encargado de buscar un representante asociado a una persona");

		// The single entity found for the person reaches the converter without any null check.
		// Whatever the query returns for a person with no representation is passed on unchanged.
		Representacion repre = representacionRepository.findRepresentacionByPersona(idPersona);
		RepresentacionDTO repreDto = representacionConverter.convert(repre);
		
		LOG.info("Fin del Metodo findRepresentacionByPersona");

		return repreDto;
	}


	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl
	 * #getFiltroColumnas(java.lang.String, java.lang.String, int, int)
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		// Only the exact string "ASCENDING" sorts ascending, and every other value, null included,
		// sorts descending. For example, sortOrder "DESCENDING", sortField "fechaInicio", page 0
		// and pageSize 20 give the first 20 rows with the newest start dates first.
		PageRequest filtroColumnas;

		if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else if ("DESCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		} else if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		}
		return filtroColumnas;
	}
	
	
	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl
	 * #buscadorEntityPaginado(java.util.Map)
	 */
	@Override
	protected BaseSpecification<Representacion> buscadorEntityPaginado(Map<String, Object> filtros) {
		
		LOG.info(LOGINFOINICIO);
		
		// filtros must not be null, and a value stored under idEntidad that is not a Long throws
		// ClassCastException. A missing key yields null.
		Long idEntidad = (Long) filtros.get("idEntidad");
		
		BaseSpecification<Representacion> representacionEspecification = new BaseSpecification<>();
		
		// With no idEntidad no criterion is added, so the specification does not narrow by entity.
		// With idEntidad 3, it restricts results to entidad.id = 3 through the join.
		if(idEntidad!=null) {
			representacionEspecification.add(new SearchCriteria("entidad.id", idEntidad, SearchOperation.JOIN_RELATION));
		}
		return representacionEspecification;
	}

	
	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#tratamientoListaResultados(java.util.List)
	 */
	@Override
	protected List<RepresentacionDTO> tratamientoListaResultados(List<RepresentacionDTO> listaDto) {
		// No post-processing is needed, so the converted list is returned as the same instance.
		return listaDto;
	}

	
	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getConverter()
	 */
	@Override
	public BaseConverter<Representacion, RepresentacionDTO> getConverter() {
		return representacionConverter;
	}


	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getRepository()
	 */
	@Override
	public JpaRepository<Representacion, Long> getRepository() {
		// The same bean is also returned by getRepositorySpecification.
		return representacionRepository;
	}


	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getRepositorySpecification()
	 */
	@Override
	public JpaSpecificationExecutor<Representacion> getRepositorySpecification() {
		// The repository doubles as specification executor for the criteria built in
		// buscadorEntityPaginado.
		return representacionRepository;
	}


	/*
	 * Valida la fecha de inicio, la persona y el orden de las fechas de la representacion.
	 */
	@Override
	public List<MensajeValidacionDTO> validate(RepresentacionDTO elemento) throws ValidationException {
		
		// The checks below all append to this shared list, which is returned with whatever they
		// added, in call order.
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();

		// Labels are read from the bundle at call time. A missing key makes getString throw
		// MissingResourceException, so validate ends with that exception instead of returning
		// messages.
		Utils.validaFecha(PROP_MEDIADOR.getString("mediador.fechaInicio"), elemento.getFechaInicio(), mensajes);
		// The person is checked as a whole DTO, under the label of the identifying data, not field
		// by field.
		Utils.validaObligatorioDTO(PROP_MEDIADOR.getString("mediador.acciones.representacion.datosIdentificativos"), elemento.getPersona(), mensajes);
		// The end date is passed first and the start date second. Keep this order if the call is
		// changed.
		Utils.validaAposteriorFechaB(elemento.getFechaFin(), elemento.getFechaInicio(),
	    			mensajes);
		
	    return mensajes;
	}	

}
