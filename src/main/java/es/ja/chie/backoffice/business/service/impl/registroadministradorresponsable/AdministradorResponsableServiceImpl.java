/*
 * Adapts a generic base service to AdministradorResponsable records by supplying the pieces that
 * vary per entity: the injected converter, the repository, a page request built from a sort order
 * and field, a search specification built from a filter map, and a validator. The one injected
 * repository is handed out both as the plain JPA repository and as the specification executor.
 * Validation labels come from the messagesIUMediador bundle, which is loaded when the class is
 * initialised; if the bundle cannot be found, ResourceBundle.getBundle throws and the class cannot
 * be used. Equality, hash code and text form depend only on the two injected fields.
 */
package es.ja.chie.backoffice.business.service.impl.registroadministradorresponsable;

import es.ja.chie.backoffice.api.service.registroadministradorresponsable.AdministradorResponsableService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroadministradorresponsable.AdministradorResponsableConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.administradorresponsable.AdministradorResponsableDTO;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.model.entity.impl.AdministradorResponsable;
import es.ja.chie.backoffice.model.repository.AdministradorResponsableRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 *  The Class AdministradorResponsableServiceImpl.
 */
@Service
public class AdministradorResponsableServiceImpl extends BaseServiceImpl<AdministradorResponsable, AdministradorResponsableDTO>
        implements AdministradorResponsableService {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 3604329865611319758L;

    /**
     * The administrador responsable converter.
     */
    @Autowired
    private AdministradorResponsableConverter administradorResponsableConverter;

    /**
     * The administrador responsable repository.
     */
    @Autowired
    private AdministradorResponsableRepository administradorResponsableRepository;

    /**
     * The Constant PROP_MEDIADOR.
     */
    public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");

    /**
     * The Constant LOG.
     */
    private static final Log LOG = LogFactory.getLog(AdministradorResponsableServiceImpl.class);

    /**
     * The Constant LOGINFOINICIO.
     */
    private static final String LOGINFOINICIO = "INICIO";

    /**
     * Obtiene el filtro de paginación y ordenación.
     *
     * @param sortOrder the sort order
     * @param sortField the sort field
     * @param page the page
     * @param pageSize the page size
     * @return the filtro columnas
     */
    @Override
    protected PageRequest getFiltroColumnas(final String sortOrder, final String sortField, final int page,
            final int pageSize) {
        // Declared final and assigned exactly once in each branch. Only "ASCENDING" gives
        // ascending order, and every other value, including null or an unknown string, falls
        // through to descending. For example, sortOrder "UNSORTED", sortField "cargo", page 2 and
        // pageSize 10 give the third page of ten rows sorted by cargo descending. Spring requires
        // page >= 0, pageSize >= 1 and a non-empty sortField, and throws IllegalArgumentException
        // otherwise.
        final PageRequest filtroColumnas;
        if ("ASCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
        } else if ("DESCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
        } else if ("ASCENDING".equals(sortOrder)) {
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
        } else {
            // Reached for null as well, since "ASCENDING".equals(null) and
            // "DESCENDING".equals(null) are both false.
            filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
        }
        return filtroColumnas;
    }

    /**
     * Buscador por parametros .
     *
     * @param filters the filters
     * @return the specification
     */
    @Override
    protected BaseSpecification<AdministradorResponsable> buscadorEntityPaginado(final Map<String, Object> filters) {

        // Only the start is logged; this method writes no matching end entry.
        LOG.info(LOGINFOINICIO);

        // A missing key yields null, while a value of another type under either key throws
        // ClassCastException at these casts.
        final Long idEntidad = (Long) filters.get("idEntidad");
        final String organo = (String) filters.get("organo");
        final BaseSpecification<AdministradorResponsable> administradorResponsableEspecification = new BaseSpecification<>();
        // Both criteria depend on idEntidad. Without it, no criteria are added and organo is
        // ignored even if present. With it, organo is added as given, null included.
        if(idEntidad != null) {
            // Filters on the id reached through the entidad relation, not on a column of this
            // entity.
            administradorResponsableEspecification.add(new SearchCriteria("entidad.id", idEntidad,
                    SearchOperation.JOIN_RELATION));
            administradorResponsableEspecification.add(new SearchCriteria("organo", organo, SearchOperation.EQUAL));
        }

        return administradorResponsableEspecification;
    }

    /**
     * Tratamiento lista resultados.
     *
     * @param listaDto the lista dto
     * @return the list
     */
    @Override
    protected List<AdministradorResponsableDTO> tratamientoListaResultados(final List<AdministradorResponsableDTO> listaDto) {
        // Returns the same list instance untouched, so results reach the caller exactly as
        // converted.
        return listaDto;
    }

    /**
     * Gets the converter.
     *
     * @return the converter
     */
    @Override
    public BaseConverter<AdministradorResponsable, AdministradorResponsableDTO> getConverter() {
        return this.administradorResponsableConverter;
    }

    /**
     * Gets the repository.
     *
     * @return the repository
     */
    @Override
    public JpaRepository<AdministradorResponsable, Long> getRepository() {
        // Returns the same object as getRepositorySpecification, so the repository type must
        // implement both JpaRepository and JpaSpecificationExecutor.
        return this.administradorResponsableRepository;
    }

    /**
     * Gets the repository specification.
     *
     * @return the repository specification
     */
    @Override
    public JpaSpecificationExecutor<AdministradorResponsable> getRepositorySpecification() {
        return this.administradorResponsableRepository;
    }

    /**
     * Collects every missing required field into one list rather than stopping at the first. An
     * empty result means none of the three checks added a message. A null elemento throws
     * NullPointerException at the first getter. A missing bundle key makes getString throw
     * MissingResourceException.
     */
    @Override
    public List<MensajeValidacionDTO> validate(final AdministradorResponsableDTO elemento) {
        final List<MensajeValidacionDTO> mensajes = new ArrayList<>();
        // Comprobación de campos obligatorios
        Utils.validaObligatorio(PROP_MEDIADOR.getString("mediador.acciones.administradorResponsable.organo"), elemento.getOrgano(), mensajes);
        Utils.validaObligatorio(PROP_MEDIADOR.getString("mediador.acciones.administradorResponsable.cargo"), elemento.getCargo(), mensajes);
        // The persona value is an object rather than a plain field, so it goes through the DTO
        // variant of the required-field check.
        Utils.validaObligatorioDTO(PROP_MEDIADOR.getString("mediador.acciones.representacion.datosIdentificativos"), elemento.getPersona(), mensajes);
        return mensajes;
    }

    // Constructores, equals, hascode y métodos lombok

    /**
     * Instantiates a new administrador responsable service impl.
     */
    public AdministradorResponsableServiceImpl() {
        // Construct vacio
    }

    /**
     * Gets the administrador responsable converter.
     *
     * @return the administradorResponsableConverter
     */
    public AdministradorResponsableConverter getAdministradorResponsableConverter() {
        return this.administradorResponsableConverter;
    }

    /**
     * Gets the administrador responsable repository.
     *
     * @return the administradorResponsableRepository
     */
    public AdministradorResponsableRepository getAdministradorResponsableRepository() {
        return this.administradorResponsableRepository;
    }

    /**
     * Sets the administrador responsable converter.
     *
     * @param administradorResponsableConverter the administradorResponsableConverter to set
     */
    public void setAdministradorResponsableConverter(final AdministradorResponsableConverter administradorResponsableConverter) {
        // Replaces the injected converter; getConverter and equality then use whatever was set
        // last.
        this.administradorResponsableConverter = administradorResponsableConverter;
    }

    /**
     * Sets the administrador responsable repository.
     *
     * @param administradorResponsableRepository the administradorResponsableRepository to set
     */
    public void setAdministradorResponsableRepository(final AdministradorResponsableRepository administradorResponsableRepository) {
        // Replaces the injected repository for both getRepository and getRepositorySpecification.
        this.administradorResponsableRepository = administradorResponsableRepository;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AdministradorResponsableServiceImpl))
            return false;
        final AdministradorResponsableServiceImpl other = (AdministradorResponsableServiceImpl) o;
        // Asking the other object whether it accepts this one keeps equality symmetric if a
        // subclass narrows canEqual.
        if (!other.canEqual(this))
            return false;
        final Object this$administradorResponsableConverter = this.getAdministradorResponsableConverter();
        final Object other$administradorResponsableConverter = other.getAdministradorResponsableConverter();
        if (this$administradorResponsableConverter == null
                ? other$administradorResponsableConverter != null
                : !this$administradorResponsableConverter.equals(other$administradorResponsableConverter))
            return false;
        final Object this$administradorResponsableRepository = this.getAdministradorResponsableRepository();
        final Object other$administradorResponsableRepository = other.getAdministradorResponsableRepository();
        if (this$administradorResponsableRepository == null
                ? other$administradorResponsableRepository != null
                : !this$administradorResponsableRepository.equals(other$administradorResponsableRepository))
            return false;
        return true;
    }

    /*
     * (non-Javadoc)
     * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#canEqual(java.lang.Object)
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof AdministradorResponsableServiceImpl;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Starts at 1 and, for each of the two fields, multiplies by 59 and adds that field's
        // hash, or 43 when it is null. With both fields null: (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $administradorResponsableConverter = this.getAdministradorResponsableConverter();
        result = result * PRIME + ($administradorResponsableConverter == null ? 43 : $administradorResponsableConverter.hashCode());
        final Object $administradorResponsableRepository = this.getAdministradorResponsableRepository();
        result = result * PRIME + ($administradorResponsableRepository == null ? 43 : $administradorResponsableRepository.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Embeds each field's own toString, or "null" when unset.
        return "AdministradorResponsableServiceImpl(administradorResponsableConverter="
                + this.getAdministradorResponsableConverter() + ", administradorResponsableRepository="
                + this.getAdministradorResponsableRepository() + ")";
    }
}
