/*
 * Adapts the generic base service to ArticuloNormativa records, and adds a lookup of the articles
 * belonging to one normativa id that returns them converted to DTOs. Paging uses the same rule as
 * the other services: only "ASCENDING" sorts ascending. The search specification ignores the
 * filter map and never gains criteria. One injected repository serves as both the plain repository
 * and the specification executor. Equality, hash code and text form depend only on the converter
 * and repository fields.
 */
package es.ja.chie.backoffice.business.service.impl.registroarticulonormativa;

import es.ja.chie.backoffice.api.service.registroarticulonormativa.ArticuloNormativaService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroarticulonormativa.ArticuloNormativaConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registroarticulonormativa.ArticuloNormativaDTO;
import es.ja.chie.backoffice.model.entity.impl.ArticuloNormativa;
import es.ja.chie.backoffice.model.repository.ArticuloNormativaRepository;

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
 *  The Class ArticuloNormativaServiceImpl.
 */
@Service
public class ArticuloNormativaServiceImpl extends BaseServiceImpl<ArticuloNormativa, ArticuloNormativaDTO>
    implements ArticuloNormativaService {

    private static final long serialVersionUID = 1L;

    private static final Log LOG = LogFactory.getLog(ArticuloNormativaServiceImpl.class);
    private static final String LOGINFOINICIO = "INICIO";
    /**
     * Paired with LOGINFOINICIO to log the end of the specification builder.
     */
    private static final String LOGINFOFIN = "FIN";
    
    @Autowired
    private ArticuloNormativaConverter articuloNormativaConverter;

    @Autowired
    private ArticuloNormativaRepository articuloNormativaRepository;
    
	/**
	 * Starts from a new empty list, so callers get an empty, non-null list when the repository
	 * returns null or no rows. Otherwise the converter's list replaces it.
	 */
	public List<ArticuloNormativaDTO> findArticulosNormativaByNormativa(Long id) {
		
		List<ArticuloNormativaDTO> listaArticulosDTO = new ArrayList<ArticuloNormativaDTO>();
		
		List<ArticuloNormativa> listaArticulos = this.articuloNormativaRepository.findArticulosNormativaByNormativa(id);
		
		// The null check comes first, so isEmpty is never called on a null result.
		if (listaArticulos != null && !listaArticulos.isEmpty()) {
			
			listaArticulosDTO = this.articuloNormativaConverter.convertListDTO(listaArticulos);
			
		}
		
		return listaArticulosDTO;
		
	}
	
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
	    // Any sortOrder other than "ASCENDING", null included, gives descending order. For
	    // example, "DESCENDING", "fecha", 0 and 20 give the first twenty rows sorted by fecha
	    // descending. Spring rejects a negative page, a pageSize below 1 or an empty sortField.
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

	@Override
	protected BaseSpecification<ArticuloNormativa> buscadorEntityPaginado(Map<String, Object> filters) {

		// Logs INICIO and FIN around the work. Every filter entry is ignored, so the returned
		// specification holds no criteria whatever the map contains.
		LOG.info(LOGINFOINICIO);

		final BaseSpecification<ArticuloNormativa> articuloNormativaEspecification = new BaseSpecification<>();


		LOG.info(LOGINFOFIN);

		return articuloNormativaEspecification;
	}

	@Override
	protected List<ArticuloNormativaDTO> tratamientoListaResultados(List<ArticuloNormativaDTO> listaDto) {
		// Hands back the same list instance without changes.
		return listaDto;
	}

	@Override
	public BaseConverter<ArticuloNormativa, ArticuloNormativaDTO> getConverter() {
		return this.articuloNormativaConverter;
	}

	@Override
	public JpaRepository<ArticuloNormativa, Long> getRepository() {
		return this.articuloNormativaRepository;
	}

	@Override
	public JpaSpecificationExecutor<ArticuloNormativa> getRepositorySpecification() {
		// Returns the same object as getRepository, so the repository type must implement both
		// interfaces.
		return this.articuloNormativaRepository;
	}
	/**
	 * @return the articuloNormativaConverter
	 */
	public ArticuloNormativaConverter getArticuloNormativaConverter() {
		return articuloNormativaConverter;
	}

	/**
	 * @return the articuloNormativaRepository
	 */
	public ArticuloNormativaRepository getArticuloNormativaRepository() {
		return articuloNormativaRepository;
	}

	/**
	 * @param articuloNormativaConverter the articuloNormativaConverter to set
	 */
	public void setArticuloNormativaConverter(final ArticuloNormativaConverter articuloNormativaConverter) {
		// Replaces the converter used by findArticulosNormativaByNormativa and getConverter.
		this.articuloNormativaConverter = articuloNormativaConverter;
	}

	/**
	 * @param articuloNormativaRepository the articuloNormativaRepository to set
	 */
	public void setArticuloNormativaRepository(final ArticuloNormativaRepository articuloNormativaRepository) {
		// Replaces the repository used by the lookup, getRepository and
		// getRepositorySpecification.
		this.articuloNormativaRepository = articuloNormativaRepository;
	}
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ArticuloNormativaServiceImpl))
			return false;
		final ArticuloNormativaServiceImpl other = (ArticuloNormativaServiceImpl) o;
		// Letting the other object veto the match keeps equality symmetric for subclasses that
		// narrow canEqual.
		if (!other.canEqual(this))
			return false;
		final Object this$articuloNormativaConverter = this.getArticuloNormativaConverter();
		final Object other$articuloNormativaConverter = other.getArticuloNormativaConverter();
		if (this$articuloNormativaConverter == null ? other$articuloNormativaConverter != null
				: !this$articuloNormativaConverter.equals(other$articuloNormativaConverter))
			return false;
		final Object this$articuloNormativaRepository = this.getArticuloNormativaRepository();
		final Object other$articuloNormativaRepository = other.getArticuloNormativaRepository();
		if (this$articuloNormativaRepository == null ? other$articuloNormativaRepository != null
				: !this$articuloNormativaRepository.equals(other$articuloNormativaRepository))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof ArticuloNormativaServiceImpl;
	}

	/**
	 * Folds the two fields in order with multiplier 59, using 43 for a null field. Two null fields
	 * give (1*59+43)*59+43 = 6061.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $articuloNormativaConverter = this.getArticuloNormativaConverter();
		result = result * PRIME + ($articuloNormativaConverter == null ? 43 : $articuloNormativaConverter.hashCode());
		final Object $articuloNormativaRepository = this.getArticuloNormativaRepository();
		result = result * PRIME + ($articuloNormativaRepository == null ? 43 : $articuloNormativaRepository.hashCode());
		return result;
	}

	/**
	 * Uses each field's toString, printing "null" for an unset field.
	 */
	public String toString() {
		return "ArticuloNormativaServiceImpl(articuloNormativaConverter=" + this.getArticuloNormativaConverter() + ", articuloNormativaRepository="
				+ this.getArticuloNormativaRepository() + ")";
	}
}
