/*
 * Supplies the Normativa-specific pieces that BaseServiceImpl calls when it lists and pages
 * results: the sort and page request, the search specification, a hook over the converted DTO
 * list, and the converter and repository it queries through. Spring injects both collaborators
 * into fields, so every getter hands back the shared injected beans. The one NormativaRepository
 * instance serves both as the plain JpaRepository and as the specification executor.
 */
package es.ja.chie.backoffice.business.service.impl.registronormativa;

import es.ja.chie.backoffice.api.service.registronormativa.NormativaService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registronormativa.NormativaConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registronormativa.NormativaDTO;
import es.ja.chie.backoffice.model.entity.impl.Normativa;
import es.ja.chie.backoffice.model.repository.NormativaRepository;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/** NormativaServiceImpl.
 *
 * Service implementation for Normativa.
 *
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class NormativaServiceImpl extends BaseServiceImpl<Normativa, NormativaDTO> implements NormativaService {
	private static final long serialVersionUID = 1L;

	/** The Constant LOG. */
    private static final Log LOG = LogFactory.getLog(NormativaServiceImpl.class);
    /** The constant Inicio Log. */
	private static final String LOGINFOINICIO = "INICIO";
	/** The constant Fin Log. */
	private static final String LOGINFOFIN = "FIN";


    /** The Normativa converter implementation. */
    @Autowired
    private NormativaConverter normativaConverter;

    /** The Normativa repository. */
    @Autowired
    private NormativaRepository normativaRepository;

    /** Gets the filtro columnas.
    *
    * @param sortOrder the sort order
    * @param sortField the sort field
    * @param page the page
    * @param pageSize the page size
    * @return the filtro columnas
    */
   @SuppressWarnings("deprecation")
   @Override
   protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
       // Exactly one branch assigns this, so the result is never left unset.
       PageRequest filtroColumnas;
       // The match is case-sensitive, so "ascending" or "asc" fall through to the final branch.
       if ("ASCENDING".equals(sortOrder)) {
           filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
       }
       else if ("DESCENDING".equals(sortOrder)) {
           // For example, page 2, pageSize 10 and sortField "id" request the third block of ten
           // rows, ordered by id from high to low.
           filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
       }
       else if ("ASCENDING".equals(sortOrder)) {
           filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
       }
       else {
           // Any other value, including null or an empty string, sorts descending.
           filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
       }
       return filtroColumnas;
   }

    /* (non-Javadoc)
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#buscadorEntityPaginado(java.util.Map)
     */
    @Override
    protected BaseSpecification<Normativa> buscadorEntityPaginado(Map<String, Object> filtros) {
        LOG.info(LOGINFOINICIO);
        // No SearchCriteria are added, so no entry in filtros narrows the Normativa search built
        // from this specification.
        BaseSpecification<Normativa> normativaEspecification = new BaseSpecification<>();
        LOG.info(LOGINFOFIN);
        return normativaEspecification;
    }

    /** Customize the list (add fields, replace some data, format...).
    *
    * @param listaDto  the lista dto
    * @return the list
    */
   @Override
   protected List<NormativaDTO> tratamientoListaResultados(List<NormativaDTO> listaDto) {
       // Returns the same list instance unchanged.
       return listaDto;
   }

    /* (non-Javadoc)
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getConverter()
     */
    @Override
    public BaseConverter<Normativa, NormativaDTO> getConverter() {
        // The base class reaches NormativaDTO conversion only through this getter.
        return normativaConverter;
    }

    /**
     * getRepository hands back the injected NormativaRepository for plain JPA operations.
     */
    @Override
    public JpaRepository<Normativa, Long> getRepository() {
        return normativaRepository;
    }
    
    /* (non-Javadoc)
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getRepositorySpecification()
     */
    @Override
    public JpaSpecificationExecutor<Normativa> getRepositorySpecification() {
        // This is the same repository bean as getRepository, here used to run specification
        // queries.
        return normativaRepository;
    } 

    
}
