/*
 * Supplies the sanction-specific pieces that the generic BaseServiceImpl paged search needs. These
 * are a PageRequest built from the requested sort order, field, page and size, plus a
 * BaseSpecification with no criteria, whatever filters are passed. It also supplies the
 * SancionConverter and SancionRepository that the base class reads and converts through. Results
 * reach callers exactly as converted, because the list hook returns its input.
 */
package es.ja.chie.backoffice.business.service.impl.registrosanciones;

import es.ja.chie.backoffice.api.service.registrosanciones.SancionService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrosanciones.SancionConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registrosanciones.SancionDTO;
import es.ja.chie.backoffice.model.entity.impl.Sancion;
import es.ja.chie.backoffice.model.repository.SancionRepository;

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
 * Implementación del servicio de sanciones.
 */
@Service
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class SancionServiceImpl extends BaseServiceImpl<Sancion, SancionDTO> implements SancionService {

    private static final long serialVersionUID = 8129515339355758149L;
    /**
     * Logger used only for the entry and exit markers of buscadorEntityPaginado.
     */
    private static final Log LOG = LogFactory.getLog(SancionServiceImpl.class);
    private static final String LOGINFOINICIO = "INICIO";
    private static final String LOGINFOFIN = "FIN";

    /**
     * Injected by Spring and exposed to the base class via getConverter.
     */
    @Autowired
    private SancionConverter sancionConverter;

    @Autowired
    private SancionRepository sancionRepository;

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getFiltroColumnas(java.lang.String, java.lang.String,
     *      int, int)
     */
    @Override
    protected PageRequest getFiltroColumnas(String sortOrder, String sortField, final int page, final int pageSize) {

        PageRequest filtroColumnas;
        // The comparison is exact and case-sensitive, so only ASCENDING sorts upward and null,
        // DESCENDING or any other text sorts descending. For example, sortOrder "Ascending" with
        // sortField "importe", page 0 and size 25 gives PageRequest.of(0, 25) ordered by importe
        // descending.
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
    protected List<SancionDTO> tratamientoListaResultados(final List<SancionDTO> listaDto) {
        // Identity hook: the list and its order are passed straight back.
        return listaDto;
    }

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#buscadorEntityPaginado(java.util.Map)
     */
    @Override
    protected BaseSpecification<Sancion> buscadorEntityPaginado(final Map<String, Object> filtros) {
        // The filtros map is never read here, so every key a caller supplies leaves the query
        // unchanged.
        LOG.info(LOGINFOINICIO);
        // A fresh specification per call, so no criteria carry over between searches.
        BaseSpecification<Sancion> sancionEspecification = new BaseSpecification<>();

        LOG.info(LOGINFOFIN);
        return sancionEspecification;
    }

    @Override
    public BaseConverter<Sancion, SancionDTO> getConverter() {
        // Converter the base class uses to map Sancion entities to SancionDTO and back.
        return this.sancionConverter;
    }

    @Override
    public JpaRepository<Sancion, Long> getRepository() {
        return this.sancionRepository;
    }

    @Override
    public JpaSpecificationExecutor<Sancion> getRepositorySpecification() {
        // The same SancionRepository serves specification queries, so it must extend both
        // JpaRepository and JpaSpecificationExecutor.
        return this.sancionRepository;
    }

}
