/*
 * Plugs Contrato records into the generic BaseServiceImpl by supplying the converter and one
 * repository for both CRUD and specification queries. It also builds sorted page requests and
 * turns the filter map into search criteria on contract type and mediator. Finally, it validates a
 * ContratoDTO by passing one shared list of MensajeValidacionDTO to each check and returning that
 * list.
 */
package es.ja.chie.backoffice.business.service.impl.registrocontrato;

import es.ja.chie.backoffice.api.service.registrocontrato.ContratoService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrocontrato.ContratoConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrocontrato.ContratoDTO;
import es.ja.chie.backoffice.model.entity.impl.Contrato;
import es.ja.chie.backoffice.model.repository.ContratoRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

import org.apache.commons.lang.StringUtils;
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
 * Servicio Contrato.
 *
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
public class ContratoServiceImpl extends BaseServiceImpl<Contrato, ContratoDTO> implements ContratoService {

    private static final long serialVersionUID = 1L;

    private static final Log LOG = LogFactory.getLog(ContratoServiceImpl.class);

    private static final String LOGINFOINICIO = "INICIO";

    @Autowired
    private ContratoConverter contratoConverter;

    @Autowired
    private ContratoRepository contratoRepository;

    /**
     * Only the exact string "ASCENDING" yields ascending order. "DESCENDING", null and any other
     * value all end in descending order on sortField for the requested page and size.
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
    protected BaseSpecification<Contrato> buscadorEntityPaginado(Map<String, Object> filtros) {

        LOG.info(LOGINFOINICIO);
        BaseSpecification<Contrato> contratoSpecification = new BaseSpecification<>();

        String tipoContrato = "";

        // Both lookups cast without checking, so a non-Long idMediador or a non-String
        // tipoContrato in the map throws ClassCastException.
        Long idMediador = (Long) filtros.get("idMediador");
        tipoContrato = (String) filtros.get("tipoContrato");


        // isNotBlank skips null, empty and whitespace-only types. A value such as "  Laboral " is
        // trimmed to "Laboral" before the LIKE criterion, so surrounding spaces do not affect
        // matching.
        if (StringUtils.isNotBlank(tipoContrato)) {
            contratoSpecification
                    .add(new SearchCriteria("tipoContrato", tipoContrato.trim(), SearchOperation.LIKE));
        }
        // A mediator id adds a join criterion on mediador.id. When both filters are given the
        // specification gets two criteria, and when neither is given it gets none.
        if (idMediador != null) {
            contratoSpecification.add(new SearchCriteria("mediador.id", idMediador, SearchOperation.JOIN_RELATION));
        }

        LOG.info("FIN");
        return contratoSpecification;
    }


    /**
     * The caller receives whatever messages the Utils helpers add to the one list shared by every
     * check. A null contrato throws NullPointerException at the first getter.
     */
    @Override
    public List<MensajeValidacionDTO> validate(ContratoDTO contrato) throws ValidationException {
        List<MensajeValidacionDTO> mensajes = new ArrayList<>();

        // Se validan que los campos obligatorios estén informados
        Utils.validaObligatorio("Tipo contrato", contrato.getTipoContrato(), mensajes);
        // Fecha inicio goes through the date-specific required check, separate from the text check
        // used for the contract type.
        Utils.validaObligatorioFecha("Fecha inicio", contrato.getFechaInicio(), mensajes);
        // Se implementa la validación de que la fecha de fin del contrato sea posterior a la
        // fecha de inicio del mismo
        Utils.validaFechaInicioPosteriorFechaFin(contrato.getFechaFin(), contrato.getFechaInicio(), mensajes);
        // Se implementa la validación de que la fecha de notificación sea posteerior a la fecha de
        // inicio del contrato
        LOG.info("Se implementa la validación de que la fecha de notificación sea posteerior a la fecha de inicio del contrato");
        // Argument order matches the previous call: the later date comes first (notificación here,
        // fin above) and fechaInicio second.
        Utils.validaFechaInicioPosteriorFechaNotificacion(contrato.getFechaNotificacion(), contrato.getFechaInicio(), mensajes);

        return mensajes;
    }

    /**
     * Returns the list unchanged, so contracts get no post-processing after conversion.
     */
    @Override
    protected List<ContratoDTO> tratamientoListaResultados(List<ContratoDTO> listaDto) {
        return listaDto;
    }

    @Override
    public BaseConverter<Contrato, ContratoDTO> getConverter() {
        return contratoConverter;
    }

    @Override
    public JpaRepository<Contrato, Long> getRepository() {
        return contratoRepository;
    }

    /**
     * Returns the same ContratoRepository instance as getRepository, whose type implements both
     * JpaRepository and JpaSpecificationExecutor.
     */
    @Override
    public JpaSpecificationExecutor<Contrato> getRepositorySpecification() {
        return contratoRepository;
    }

}
