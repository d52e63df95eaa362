/*
 * Plugs AtencionMediador records into the generic BaseServiceImpl by filling in the hooks it
 * declares: the converter between entity and AtencionMediadorDTO, a single repository for both
 * plain CRUD and specification queries, the page-and-sort request, and the search filter. The
 * filter map and sort parameters come from the base class's caller. The only filter read here is
 * the mediator id, and result lists pass through unchanged.
 */
package es.ja.chie.backoffice.business.service.impl.registroatencionmediador;

import es.ja.chie.backoffice.api.service.registroatencionmediador.AtencionMediadorService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroatencionmediador.AtencionMediadorConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.registroatencionmediador.AtencionMediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.AtencionMediador;
import es.ja.chie.backoffice.model.repository.AtencionMediadorRepository;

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

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Servicio AtencionMediador.
 *
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
public class AtencionMediadorServiceImpl extends BaseServiceImpl<AtencionMediador, AtencionMediadorDTO>
        implements AtencionMediadorService {

    private static final long serialVersionUID = 1L;

    private static final Log LOG = LogFactory.getLog(AtencionMediadorServiceImpl.class);

    private static final String LOGINFOINICIO = "INICIO";

    @Autowired
    private AtencionMediadorConverter atencionMediadorConverter;

    @Autowired
    private AtencionMediadorRepository atencionMediadorRepository;

    /**
     * Sorts ascending only when sortOrder is exactly "ASCENDING". Any other value, including null
     * or lowercase "ascending", reaches the final else and sorts descending. For example,
     * ("ascending", "fecha", 0, 20) gives the first 20 rows in descending order of fecha.
     */
    @Override
    protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
        PageRequest filtroColumnas = null;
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
    protected BaseSpecification<AtencionMediador> buscadorEntityPaginado(Map<String, Object> filtros) {

        LOG.info(LOGINFOINICIO);
        BaseSpecification<AtencionMediador> atencionSpecification = new BaseSpecification<>();


        // The cast assumes the caller stored a Long under "idMediador", so an Integer there throws
        // ClassCastException. A null map throws NullPointerException at this lookup.
        Long idMediador = (Long) filtros.get("idMediador");


        // Without a mediator id no criterion is added here. Otherwise the join on mediador.id
        // limits the search to that mediator's records.
        if (idMediador != null) {
            atencionSpecification.add(new SearchCriteria("mediador.id", idMediador, SearchOperation.JOIN_RELATION));
        }

        LOG.info("FIN");
        return atencionSpecification;
    }

    /**
     * Returns the converted list as is, with no post-processing.
     */
    @Override
    protected List<AtencionMediadorDTO> tratamientoListaResultados(List<AtencionMediadorDTO> listaDto) {
        return listaDto;
    }

    @Override
    public BaseConverter<AtencionMediador, AtencionMediadorDTO> getConverter() {
        return atencionMediadorConverter;
    }

    @Override
    public JpaRepository<AtencionMediador, Long> getRepository() {
        return atencionMediadorRepository;
    }

    /**
     * Returns the same repository object as getRepository, whose type implements both
     * JpaRepository and JpaSpecificationExecutor.
     */
    @Override
    public JpaSpecificationExecutor<AtencionMediador> getRepositorySpecification() {
        return atencionMediadorRepository;
    }

}
