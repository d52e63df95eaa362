/*
 * Spring service that plugs the MedidaControl entity into the generic BaseServiceImpl machinery by
 * overriding its hooks. It supplies the injected converter and repository, turns UI sort and
 * paging arguments into a PageRequest, and builds a search specification that can be restricted to
 * one parent entity id. validate collects user-facing messages into a list rather than stopping at
 * the first problem, with field labels read from the shared messagesIUMediador bundle.
 */
package es.ja.chie.backoffice.business.service.impl.registromedidacontrol;

import es.ja.chie.backoffice.api.service.registromedidacontrol.MedidaControlService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registromedidacontrol.MedidaControlConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registromedidascontrol.MedidaControlDTO;
import es.ja.chie.backoffice.model.entity.impl.MedidaControl;
import es.ja.chie.backoffice.model.repository.MedidaControlRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.bind.ValidationException;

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
public class MedidaControlServiceImpl extends BaseServiceImpl<MedidaControl, MedidaControlDTO>
		implements MedidaControlService {

	
	private static final Log LOG = LogFactory.getLog(MedidaControlServiceImpl.class);

	private static final String LOGINFOINICIO = "INICIO";
	private static final long serialVersionUID = -5639889650768444573L;
	/**
	 * Loaded once when the class initialises; if the bundle cannot be found, getBundle throws
	 * MissingResourceException and the class fails to load.
	 */
	public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");
	/**
	 * Injected by Spring and returned by getConverter for entity/DTO mapping.
	 */
	@Autowired
	@Getter
	@Setter
	private MedidaControlConverter medidaControlConverter;
	/**
	 * One repository bean serves as both the JpaRepository and the JpaSpecificationExecutor
	 * returned by the two repository getters.
	 */
	@Autowired
	@Getter
	@Setter
	private MedidaControlRepository medidaControlRepository;

	/**
	 * Only the exact string "ASCENDING" gives an ascending sort; "DESCENDING", null or any other
	 * value falls through to descending. For example, sortOrder null, sortField "fechaInicio",
	 * page 2 and pageSize 10 give PageRequest.of(2, 10) sorted by fechaInicio descending.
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
	 * The "idEntidad" entry must be a Long or absent, since another type fails the cast with
	 * ClassCastException. With idEntidad 7, one JOIN_RELATION criterion matching entidad.id
	 * against 7 is added; without it, the specification is returned with no criteria.
	 */
	@Override
	protected BaseSpecification<MedidaControl> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		Long idEntidad = (Long) filtros.get("idEntidad");
		BaseSpecification<MedidaControl> medidaControlEspecification = new BaseSpecification<>();

		if (idEntidad != null) {
			medidaControlEspecification.add(new SearchCriteria("entidad.id", idEntidad, SearchOperation.JOIN_RELATION));
		}

		return medidaControlEspecification;
	}

	/**
	 * The DTO list is returned unchanged, with no post-processing of the search results.
	 */
	@Override
	protected List<MedidaControlDTO> tratamientoListaResultados(List<MedidaControlDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<MedidaControl, MedidaControlDTO> getConverter() {
		return this.medidaControlConverter;
	}

	@Override
	public JpaRepository<MedidaControl, Long> getRepository() {
		return this.medidaControlRepository;
	}

	@Override
	public JpaSpecificationExecutor<MedidaControl> getRepositorySpecification() {
		return this.medidaControlRepository;
	}

	/**
	 * Each check appends its message to the shared list, so every failing rule is reported
	 * together, and an empty list means no check added a message. Labels come from bundle keys, so
	 * a missing key makes getString throw MissingResourceException.
	 */
	@Override
	public List<MensajeValidacionDTO> validate(MedidaControlDTO elemento) throws ValidationException {
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();

		// Validamos que la descripción se informe
		Utils.validaObligatorio(PROP_MEDIADOR.getString("mediador.acciones.medidasControlEspecial.descripcion"),
				elemento.getDescripcion(), mensajes);
		Utils.validaFecha(PROP_MEDIADOR.getString("mediador.fechaInicio"), elemento.getFechaInicio(), mensajes);
		// The end date is passed first and the start date second, to check that the end date falls
		// after the start date.
		Utils.validaAposteriorFechaB(elemento.getFechaFin(), elemento.getFechaInicio(), mensajes);

		return mensajes;
	}

}
