/*
 * Supplies the per-entity sanction pieces that the generic BaseServiceImpl paged search calls
 * into. These are a PageRequest built from sort order, field, page and size, and a
 * BaseSpecification that narrows rows to one entity when an idEntidad filter is given. It also
 * supplies the converter and repository the base class works through. One SancionEntidadRepository
 * instance backs both getRepository and getRepositorySpecification, so plain JPA calls and
 * specification queries reach the same store, and result lists come back unchanged.
 */
package es.ja.chie.backoffice.business.service.impl.registrosancionentidad;

import es.ja.chie.backoffice.api.service.registrosancionentidad.SancionEntidadService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrosancionentidad.SancionEntidadConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.registrosancionentidad.SancionEntidadDTO;
import es.ja.chie.backoffice.model.entity.impl.SancionEntidad;
import es.ja.chie.backoffice.model.repository.SancionEntidadRepository;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * Implementación del servicio de sanciones asociadas a una entidad.
 *
 */
@Service
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class SancionEntidadServiceImpl
    extends BaseServiceImpl<SancionEntidad, SancionEntidadDTO>
    implements SancionEntidadService {

    private static final long serialVersionUID = 1L;

    /**
     * Shared logger for the class; buscadorEntityPaginado writes the two markers below on entry
     * and exit.
     */
    private static final Log LOG = LogFactory.getLog(SancionEntidadServiceImpl.class);

    private static final String LOGINFOINICIO = "INICIO";

    private static final String FIN = "FIN";

    /**
     * Injected by Spring and handed to the base class through getConverter; Lombok also generates
     * a setter, so tests can replace it.
     */
    @Autowired
    private SancionEntidadConverter sancionEntidadConverter;

    @Autowired
    private SancionEntidadRepository sancionEntidadRepository;

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getFiltroColumnas(java.lang.String, java.lang.String,
     *      int, int)
     */
    @Override
    protected PageRequest getFiltroColumnas(String sortOrder, String sortField, final int page, final int pageSize) {

        PageRequest filtroColumnas;
        // Only the exact, case-sensitive string ASCENDING sorts upward; DESCENDING, null and any
        // other value end in a descending sort. For example, sortOrder "asc", sortField "fecha",
        // page 2 and pageSize 10 give PageRequest.of(2, 10) ordered by fecha descending, with page
        // numbers zero-based as in Spring Data.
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
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#tratamientoListaResultados(java.util.List)
     */
    @Override
    protected List<SancionEntidadDTO> tratamientoListaResultados(final List<SancionEntidadDTO> listaDto) {
        // Returns the same list instance, so callers receive DTOs exactly as converted, in
        // repository order.
        return listaDto;
    }

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#buscadorEntityPaginado(java.util.Map)
     */
    @Override
    protected BaseSpecification<SancionEntidad> buscadorEntityPaginado(final Map<String, Object> filtros) {
        LOG.info(LOGINFOINICIO);
        BaseSpecification<SancionEntidad> sancionEntidadEspecification = new BaseSpecification<>();

        // A missing key yields null, while a value stored as Integer or String instead of Long
        // throws ClassCastException here.
        final Long idEntidad = (Long) filtros.get("idEntidad");

        // With no idEntidad, the specification goes back with no criteria added by this method.
        if (idEntidad != null) {
            // Filters on the id of the joined entidad association rather than on a plain column of
            // SancionEntidad.
            sancionEntidadEspecification.add(new SearchCriteria("entidad.id", idEntidad, SearchOperation.JOIN_RELATION));
        }
        LOG.info(FIN);
        return sancionEntidadEspecification;
    }

    @Override
    public BaseConverter<SancionEntidad, SancionEntidadDTO> getConverter() {
        // The base class converts between SancionEntidad and SancionEntidadDTO through this
        // converter.
        return this.sancionEntidadConverter;
    }

    @Override
    public JpaRepository<SancionEntidad, Long> getRepository() {
        return this.sancionEntidadRepository;
    }

    @Override
    public JpaSpecificationExecutor<SancionEntidad> getRepositorySpecification() {
        // Returns the same repository as getRepository, since that interface also extends
        // JpaSpecificationExecutor.
        return this.sancionEntidadRepository;
    }

}
