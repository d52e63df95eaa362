/*
 * Spring service that returns ArticuloSancion records as ArticuloSancionDTO lists and fills in the
 * entity-specific parts of BaseServiceImpl. Two lookups pass an id straight to repository queries.
 * They run any non-empty result through the injected converter and otherwise return an empty list.
 * The overrides give BaseServiceImpl a PageRequest built from the sort arguments, a
 * BaseSpecification built from a filter map, and the repository and converter beans. equals,
 * hashCode and toString depend only on those two beans.
 */
package es.ja.chie.backoffice.business.service.impl.registroarticulosancion;

import es.ja.chie.backoffice.api.service.registroarticulosancion.ArticuloSancionService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroarticulosancion.ArticuloSancionConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.registroarticulosancion.ArticuloSancionDTO;
import es.ja.chie.backoffice.model.entity.impl.ArticuloSancion;
import es.ja.chie.backoffice.model.repository.ArticuloSancionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * Both fields are filled by Spring field injection; the public setters can replace them, which
 * also changes equals and hashCode.
 */
@Service
public class ArticuloSancionServiceImpl extends BaseServiceImpl<ArticuloSancion, ArticuloSancionDTO> implements ArticuloSancionService {

	/**
	 * Identificador de la version de la clase
	 */
	private static final long serialVersionUID = 1L;
		
    /**
    *
    * Objeto para logging
	 */
	private static final Log LOG = LogFactory.getLog(ArticuloSancionServiceImpl.class);
	
	/**
	 * Constante para el mensaje de inicio
	 */
	private static final String LOGINFOINICIO = "INICIO";
	
	/**
	 * Constante para el mensaje de fin
	 */
	private static final String LOGINFOFIN = "FIN";
	
	/**
     * Converter de ArticuloSancion
     */
	@Autowired
    private ArticuloSancionConverter articuloSancionConverter;
	
	/**
     * Repositorio de ArticuloSancion
     */
	@Autowired
    private ArticuloSancionRepository articuloSancionRepository;

	/**
	 * Dado el identificador de la sancion te busca sus articulos
	 */
	public List<ArticuloSancionDTO> findArticuloSancionByIdSancion(Long id) {
        LOG.info(LOGINFOINICIO);
		// Starts as an empty mutable list so the caller gets an empty list, never null, when
		// nothing is found or the repository returns null.
		List<ArticuloSancionDTO> listaArticuloSancionDTO = new ArrayList<ArticuloSancionDTO>();
		List<ArticuloSancion> listaArticuloSancion = 
				articuloSancionRepository.findArticuloSancionByIdSancion(id);
		
		// The converter is only called for a non-null, non-empty list; its result replaces the
		// empty default.
		if (listaArticuloSancion != null && !listaArticuloSancion.isEmpty()) {
			listaArticuloSancionDTO = articuloSancionConverter.convertListDTO(listaArticuloSancion);
		}
        LOG.info(LOGINFOFIN);
		return listaArticuloSancionDTO;
	}
	
	/**
	 * Dado el identificador de ArticuloSancion te busca el articulo de la sancion
	 */
	public List<ArticuloSancionDTO> findArticuloSancionByfkArticulosSancion(Long id) {
        LOG.info(LOGINFOINICIO);
		// Same empty-list fallback as findArticuloSancionByIdSancion; only the repository query
		// differs.
		List<ArticuloSancionDTO> listaArticuloSancionDTO = new ArrayList<ArticuloSancionDTO>();
		List<ArticuloSancion> listaArticuloSancion = 
				articuloSancionRepository.findArticuloSancionByfkArticulosSancion(id);
		
		if (listaArticuloSancion != null && !listaArticuloSancion.isEmpty()) {
			listaArticuloSancionDTO = articuloSancionConverter.convertListDTO(listaArticuloSancion);
		}
        LOG.info(LOGINFOFIN);
		return listaArticuloSancionDTO;
	}
	
	/**
	 * Only the exact string "ASCENDING" gives an ascending sort; any other value, including null,
	 * "asc" or "DESCENDING", reaches a descending branch. For example ("asc", "id", 0, 20) gives
	 * page 0 of 20 rows sorted by id descending. PageRequest.of rejects a negative page or a
	 * pageSize below 1 with IllegalArgumentException.
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		PageRequest filtroColumnas;
		//Si existe algun filtro de columnas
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
	
	/**
	 * Builds the filter from two optional map entries; an empty map yields a specification with no
	 * criteria. A value of the wrong type under either key throws ClassCastException at its cast.
	 */
	@Override
	protected BaseSpecification<ArticuloSancion> buscadorEntityPaginado(Map<String, Object> filtros) {
        LOG.info(LOGINFOINICIO);
		BaseSpecification<ArticuloSancion> articuloSancionEspecification = new BaseSpecification<>();
		
		//Sacamos los filtros
		Long idSancion =	 (Long) filtros.get("idSancion");
		String articuloSancion =	 (String) filtros.get("articuloSancion");
     
		//Generamos el buscador
		if (idSancion != null) {
			// A non-null idSancion adds a JOIN_RELATION criterion on the sancion.id path.
			articuloSancionEspecification.add(new SearchCriteria("sancion.id", idSancion, SearchOperation.JOIN_RELATION));
		} 
		// Calling equalsIgnoreCase on the literal keeps this null-safe. A missing or null
		// articuloSancion entry adds nothing, and only an empty string adds the IS_NULL criterion
		// on articuloSancion.
		if("".equalsIgnoreCase(articuloSancion)) {
			
			articuloSancionEspecification.add(new SearchCriteria("articuloSancion", idSancion, SearchOperation.IS_NULL));
		}
        LOG.info(LOGINFOFIN);
		return articuloSancionEspecification;
	}
    
	/**
	 * Tratamiento de la lista de resultados
	 * @param listaDto Entidades DTO resultantes de la busqueda
	 */
    @Override
    protected List<ArticuloSancionDTO> tratamientoListaResultados(List<ArticuloSancionDTO> listaDto) {
        // Results pass through unchanged, with no per-DTO processing.
        return listaDto;
    }

	/**
	 * getConverter, getRepository and getRepositorySpecification return the injected beans as they
	 * are, so they are null until injection or a setter has run.
	 */
	@Override
	public BaseConverter<ArticuloSancion, ArticuloSancionDTO> getConverter() {
		return articuloSancionConverter;
	}

	@Override
	public JpaRepository<ArticuloSancion, Long> getRepository() {
		return articuloSancionRepository;
	}

	/**
	 * The same repository object serves as the specification executor, so
	 * ArticuloSancionRepository has to extend JpaSpecificationExecutor as well as JpaRepository.
	 */
	@Override
	public JpaSpecificationExecutor<ArticuloSancion> getRepositorySpecification() {
		return articuloSancionRepository;
	}

	/**
	 * @return the articuloSancionConverter
	 */
	public ArticuloSancionConverter getArticuloSancionConverter() {
		return articuloSancionConverter;
	}

	/**
	 * @return the articuloSancionRepository
	 */
	public ArticuloSancionRepository getArticuloSancionRepository() {
		return articuloSancionRepository;
	}

	/**
	 * @param articuloSancionConverter the articuloSancionConverter to set
	 */
	public void setArticuloSancionConverter(final ArticuloSancionConverter articuloSancionConverter) {
		this.articuloSancionConverter = articuloSancionConverter;
	}

	/**
	 * @param articuloSancionRepository the articuloSancionRepository to set
	 */
	public void setArticuloSancionRepository(final ArticuloSancionRepository articuloSancionRepository) {
		this.articuloSancionRepository = articuloSancionRepository;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ArticuloSancionServiceImpl)) {
			return false;
		}
		final ArticuloSancionServiceImpl other = (ArticuloSancionServiceImpl) o;
		// canEqual is asked of the other object, so a subclass that overrides canEqual can refuse
		// equality in both directions.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object this$articuloSancionConverter = this.getArticuloSancionConverter();
		final Object other$articuloSancionConverter = other.getArticuloSancionConverter();
		// Two null converters count as equal; one null and one non-null do not.
		if (this$articuloSancionConverter == null  
				? other$articuloSancionConverter != null : !this$articuloSancionConverter.equals(other$articuloSancionConverter)) {
			return false;
		}
		final Object this$articuloSancionRepository = this.getArticuloSancionRepository();
		final Object other$articuloSancionRepository = other.getArticuloSancionRepository();
		if (this$articuloSancionRepository == null ? other$articuloSancionRepository != null 
				: !this$articuloSancionRepository.equals(other$articuloSancionRepository)) {
			return false;
		}
		return true;
	}

	/**
	 * Indica si el otro objeto puede compararse con este
	 */
	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof ArticuloSancionServiceImpl;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Mixes the two bean hashes with multiplier 59 and uses 43 for a null bean. With both
		// beans null the result is (1*59+43)*59+43 = 6061. It uses the same fields as equals, so
		// equal services hash alike.
		final int PRIME = 59;
		int result = 1;
		final Object $articuloSancionConverter = this.getArticuloSancionConverter();
		result = result * PRIME + ($articuloSancionConverter == null ? 43 : $articuloSancionConverter.hashCode());
		final Object $articuloSancionRepository = this.getArticuloSancionRepository();
		result = result * PRIME + ($articuloSancionRepository == null ? 43 : $articuloSancionRepository.hashCode());
		return result;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The output relies on the converter's and repository's own toString.
		return "ArticuloSancionServiceImpl(articuloSancionConverter=" + this.getArticuloSancionConverter() 
		+ ", articuloSancionRepository=" + this.getArticuloSancionRepository() + ")";
	}
}
