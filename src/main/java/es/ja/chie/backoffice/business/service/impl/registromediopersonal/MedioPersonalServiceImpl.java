/*
 * Spring service that plugs the MedioPersonal entity into the generic BaseServiceImpl machinery by
 * overriding its hooks. It supplies the injected converter and repository, maps UI sort and paging
 * arguments to a PageRequest, and builds a search specification optionally restricted to one
 * parent entity id. validate checks only the data date and returns the resulting messages as a
 * list, labelled from the messagesIUMediador bundle.
 */
package es.ja.chie.backoffice.business.service.impl.registromediopersonal;

import es.ja.chie.backoffice.api.service.registromediopersonal.MedioPersonalService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registromediopersonal.MedioPersonalConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.mediopersonal.MedioPersonalDTO;
import es.ja.chie.backoffice.model.entity.impl.MedioPersonal;
import es.ja.chie.backoffice.model.repository.MedioPersonalRepository;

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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Service
@EqualsAndHashCode
@ToString
public class MedioPersonalServiceImpl extends BaseServiceImpl<MedioPersonal, MedioPersonalDTO>
		implements MedioPersonalService {

	private static final long serialVersionUID = 1499046513392414738L;

	/**
	 * Injected by Spring and handed out through getConverter.
	 */
	@Autowired
	@Getter
	@Setter
	private MedioPersonalConverter medioPersonalConverter;
	/**
	 * The same repository bean is returned both as JpaRepository and as JpaSpecificationExecutor.
	 */
	@Autowired
	@Getter
	@Setter
	private MedioPersonalRepository medioPersonalRepository;
	/**
	 * The bundle is read once at class initialisation, and a missing bundle makes the class fail
	 * to load.
	 */
	public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");

	private static final Log LOG = LogFactory.getLog(MedioPersonalServiceImpl.class);

	/**
	 * Logged at the start of buscadorEntityPaginado.
	 */
	private static final String LOGINFOINICIO = "INICIO";

	/**
	 * Only "ASCENDING" sorts ascending; every other value, null included, ends in a descending
	 * sort. For example, "DESCENDING", field "fechaDatos", page 0 and size 20 give
	 * PageRequest.of(0, 20) with fechaDatos descending.
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		PageRequest filtroColumnas = null;
		if ("ASCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
		} else if ("DESCENDING".equals(sortOrder)) {
			filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
		} else {
			if ("ASCENDING".equals(sortOrder)) {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).ascending());
			} else {
				filtroColumnas = PageRequest.of(page, pageSize, Sort.by(sortField).descending());
			}
		}
		return filtroColumnas;
	}

	/**
	 * filtros must map "idEntidad" to a Long or leave it out, or the cast throws
	 * ClassCastException. A present id adds a single JOIN_RELATION criterion on entidad.id;
	 * otherwise the specification stays empty.
	 */
	@Override
	protected BaseSpecification<MedioPersonal> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		Long idEntidad = (Long) filtros.get("idEntidad");
		BaseSpecification<MedioPersonal> medioPersonalEspecification = new BaseSpecification<>();

		if (idEntidad != null) {
			medioPersonalEspecification.add(new SearchCriteria("entidad.id", idEntidad, SearchOperation.JOIN_RELATION));
		}

		return medioPersonalEspecification;
	}

	/**
	 * The results pass through untouched.
	 */
	@Override
	protected List<MedioPersonalDTO> tratamientoListaResultados(List<MedioPersonalDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<MedioPersonal, MedioPersonalDTO> getConverter() {
		return this.medioPersonalConverter;
	}

	@Override
	public JpaRepository<MedioPersonal, Long> getRepository() {
		return this.medioPersonalRepository;
	}

	@Override
	public JpaSpecificationExecutor<MedioPersonal> getRepositorySpecification() {
		return this.medioPersonalRepository;
	}

	/**
	 * A single date check runs, so the returned list is empty unless validaFecha adds a message
	 * for fechaDatos.
	 */
	@Override
	public List<MensajeValidacionDTO> validate(MedioPersonalDTO elemento) {
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();

		// Validamos la fecha de datos
		Utils.validaFecha(PROP_MEDIADOR.getString("mediador.acciones.mediosPersonales.fechaDatos"),
				elemento.getFechaDatos(), mensajes);

		return mensajes;
	}

}
