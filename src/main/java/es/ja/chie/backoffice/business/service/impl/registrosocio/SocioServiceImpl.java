/*
 * Supplies the partner (socio) specifics for the generic BaseServiceImpl paged search. It turns a
 * filter map into a BaseSpecification over entity, active status and person data, builds the
 * PageRequest for sorting, and exposes the converter and repository. The repository serves both
 * plain and specification queries. It also validates a SocioDTO into a list of messages, using
 * labels read from the messagesIUMediador resource bundle, and returns the summed participation
 * for an id straight from a repository query.
 */
package es.ja.chie.backoffice.business.service.impl.registrosocio;

import es.ja.chie.backoffice.api.service.registrosocio.SocioService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrosocio.SocioConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrosocio.SocioDTO;
import es.ja.chie.backoffice.model.entity.impl.Socio;
import es.ja.chie.backoffice.model.repository.SocioRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.bind.ValidationException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * Clase SocioServiceImpl.
 * 
 */
@Service
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class SocioServiceImpl extends BaseServiceImpl<Socio, SocioDTO> implements SocioService {

    /** The Constant LOG. */
    private static final Log LOG = LogFactory.getLog(SocioServiceImpl.class);
    
    /** The Constant LOGINFOINICIO. */
    private static final String LOGINFOINICIO = "INICIO";

    /**
     * The property mediador. Archivo properties con las propiedades del ambito del mediador
     */
    public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");

    /** The socio repository. */
    @Autowired
    private SocioRepository socioRepository;

    /** The socio converter. */
    @Autowired
    private SocioConverter socioConverter;

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 2932240758185348798L;

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getFiltroColumnas(java.lang.String, java.lang.String,
     *      int, int)
     */
    @Override
    protected PageRequest getFiltroColumnas(String sortOrder, String sortField, final int page, final int pageSize) {

        // Only the exact string ASCENDING gives an ascending sort; DESCENDING, null and anything
        // else give descending. For example, sortOrder null, sortField "fechaDeAlta", page 1 and
        // size 20 give PageRequest.of(1, 20) ordered by fechaDeAlta descending.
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

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#buscadorEntityPaginado(java.util.Map)
     */
    @Override
    protected BaseSpecification<Socio> buscadorEntityPaginado(final Map<String, Object> filtros) {
        LOG.info(LOGINFOINICIO);

        String denominacionSocialBusq = "";

        // Each filter key is optional and yields null when absent, but a non-String value under
        // any of these keys throws ClassCastException.
        final String tipoPersonadBusq = (String) filtros.get("tipoPersonadBusq");
        final String tipoIdentiBusq = (String) filtros.get("tipoIdentiBusq");
        final String identificacionBusq = (String) filtros.get("identificacionBusq");
        final String nacionalidadBusq = (String) filtros.get("nacionalidadBusq");
        final String nombreBusq = (String) filtros.get("nombreBusq");
        final String apellido1Busq = (String) filtros.get("apellido1Busq");
        final String apellido2Busq = (String) filtros.get("apellido2Busq");
        denominacionSocialBusq = (String) filtros.get("denominacionSocialBusq");
        
        final Long idEntidad = (Long) filtros.get("idEntidad");
        // Tri-state flag: FALSE, TRUE or absent, which leaves null.
        final Boolean fechaBaja = (Boolean) filtros.get("fechaBaja");

        BaseSpecification<Socio> socioSpecification = new BaseSpecification<>();

        // Both the entity filter and the active-only filter depend on idEntidad, so fechaBaja is
        // ignored when no idEntidad is supplied.
        if (idEntidad != null) {
            // BooleanUtils.isFalse holds only for Boolean.FALSE. With idEntidad 7 and fechaBaja
            // FALSE, only socios of entity 7 with no fechaBaja match. With fechaBaja TRUE or null,
            // socios of entity 7 match whether or not they have been discharged.
            if (BooleanUtils.isFalse(fechaBaja)) {
                socioSpecification.add(new SearchCriteria("entidad.id", idEntidad, SearchOperation.JOIN_RELATION));
                // IS_NULL needs no comparison value, so the empty string only fills the
                // constructor argument.
                socioSpecification.add(new SearchCriteria("fechaBaja", "", SearchOperation.IS_NULL));
            } else {
                socioSpecification.add(new SearchCriteria("entidad.id", idEntidad, SearchOperation.JOIN_RELATION));
            }
        }

        // Busqueda datos socio
        if (StringUtils.isNotBlank(tipoPersonadBusq)) {
            // Blank or whitespace-only values add no criterion, and the rest are trimmed first, so
            // "  F " filters on "F" as a LIKE match against the person joined through entidad.
            socioSpecification.add(new SearchCriteria("entidad.persona.tipo", tipoPersonadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }
        if (StringUtils.isNotBlank(tipoIdentiBusq)) {
            socioSpecification.add(new SearchCriteria("entidad.persona.tipoIdent", tipoIdentiBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }
        if (StringUtils.isNotBlank(identificacionBusq)) {
            socioSpecification.add(new SearchCriteria("entidad.persona.identificacion", identificacionBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }
        if (StringUtils.isNotBlank(nacionalidadBusq)) {
            socioSpecification.add(new SearchCriteria("entidad.persona.pais", nacionalidadBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }
        // A blank name adds no criterion; otherwise the trimmed value is matched by
        // JOIN_LIKE_RELATION.
        if (StringUtils.isNotBlank(nombreBusq)) {
            // The name and surnames are matched through personaSocio rather than entidad.persona.
            socioSpecification.add(new SearchCriteria("personaSocio.nombre", nombreBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }
        if (StringUtils.isNotBlank(apellido1Busq)) {
            socioSpecification.add(new SearchCriteria("personaSocio.apellido1", apellido1Busq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }
        if (StringUtils.isNotBlank(apellido2Busq)) {
            socioSpecification.add(new SearchCriteria("personaSocio.apellido2", apellido2Busq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }

        // Business name is matched on the entity's person, the same path as type, identification
        // and country.
        if (StringUtils.isNotBlank(denominacionSocialBusq)) {
            socioSpecification.add(new SearchCriteria("entidad.persona.denominacion", denominacionSocialBusq.trim(), SearchOperation.JOIN_LIKE_RELATION));

        }

        // Criteria are only added, never removed, so the specification holds one entry for each
        // non-blank filter plus any entity and active-only criteria.
        LOG.info("FIN");
        return socioSpecification;
    }

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#tratamientoListaResultados(java.util.List)
     */
    @Override
    protected List<SocioDTO> tratamientoListaResultados(final List<SocioDTO> listaDto) {
        // The list is returned unchanged, keeping repository order.
        return listaDto;
    }

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getConverter()
     */
    @Override
    public BaseConverter<Socio, SocioDTO> getConverter() {
        return this.socioConverter;
    }

    /**
     * {@inheritDoc}
     *
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getRepository()
     */
    @Override
    public JpaRepository<Socio, Long> getRepository() {
        return this.socioRepository;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public JpaSpecificationExecutor<Socio> getRepositorySpecification() {
        // The same SocioRepository instance as getRepository, which also serves
        // findSumaParticipacionesSocio.
        return this.socioRepository;
    }

    /**
     * {@inheritDoc}
     * @see es.ja.chie.backoffice.api.service.registrosocio.SocioService#validate(es.ja.chie.backoffice.dto.registrosocio.SocioDTO)
     */
    @Override
    public List<MensajeValidacionDTO> validate(final SocioDTO socio) throws ValidationException {

        // One list is shared by every check below and returned, so all findings come back together
        // instead of stopping at the first.
        final List<MensajeValidacionDTO> mensajes = new ArrayList<>();
        // Parametros vacios o nulos
        Utils.validaObligatorio("" + PROP_MEDIADOR.getString("mediador.acciones.participacionSig.socio.participacion"), socio.getParticipacion(),
                mensajes);

        // The identifying-data check runs only when personaSocio is null, with an empty string as
        // the value checked.
        if (socio.getPersonaSocio() == null) {
            Utils.validaObligatorio("" + PROP_MEDIADOR.getString("mediador.acciones.participacionSig.socio.datosIdentificativos"), "", mensajes);
        }

        // Unlike the labels above, this one is a literal and is not read from the bundle.
        Utils.validaFecha("Fecha de alta", socio.getFechaDeAlta(), mensajes);

        // Discharge date goes first and registration date second; the two dates are compared
        // against each other here.
        Utils.validaAposteriorFechaB(socio.getFechaDeBaja(), socio.getFechaDeAlta(), mensajes);

        return mensajes;

    }

    /**
     * Obtiene la suma de las participaciones de los socios.
     *
     * @param id the id
     * @return la suma de las participaciones
     */
    public Double findByIdSumaParticipacion(final Long id) {
        // Returns the repository query's result for this id as-is, with no conversion or default
        // applied.
        return socioRepository.findSumaParticipacionesSocio(id);
    }

}
