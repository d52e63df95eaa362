/*
 * Spring service for HitoMiembro records that plugs a converter, a repository and a search
 * specification into the generic BaseServiceImpl. The finders by responsible administrator ask
 * HitoMiembroRepository for entities and map each through HitoMiembroConverter into DTOs. For
 * paged searches, getFiltroColumnas builds the page and sort request, buscadorEntityPaginado turns
 * the filter map into search criteria, and tratamientoListaResultados passes the converted results
 * through. The getters at the end hand the injected converter and repository to the base class.
 */
package es.ja.chie.backoffice.business.service.impl.registroHitoMiembro;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registroHitoMiembro.HitoMiembroService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroHitoMiembro.HitoMiembroConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.OpcionDTO;
import es.ja.chie.backoffice.dto.registroHitoMiembro.HitoMiembroDTO;
import es.ja.chie.backoffice.model.entity.impl.HitoMiembro;
import es.ja.chie.backoffice.model.repository.HitoMiembroRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import lombok.Data;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

@Service
@Data
public class HitoMiembroServiceImpl extends BaseServiceImpl<HitoMiembro, HitoMiembroDTO> implements HitoMiembroService {

	private static final long serialVersionUID = 6597612658707538425L;

	private static final Log LOG = LogFactory.getLog(HitoMiembroServiceImpl.class);

	private static final String LOGINFOINICIO = "INICIO";

	/**
	 * The bundle is looked up when the class is initialised; if "messagesIUMediador" cannot be
	 * found, ResourceBundle throws MissingResourceException and the class fails to load.
	 */
	public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");

	@Autowired
	private HitoMiembroConverter hitoConverter;

	@Autowired
	private HitoMiembroRepository hitoRepository;

	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		// Only the exact text "ASCENDING" sorts ascending; "DESCENDING", null or any other value
		// sorts descending. For sortOrder "asc", page 2 and pageSize 10, the zero-based request
		// covers rows 20 to 29, sorted by sortField descending.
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
	 * Converts each entity in the order the repository returns it, so the DTO list keeps that
	 * order.
	 */
	public List<HitoMiembroDTO> findHitosMiembrosByIdAdministradorResponsable(Long idAdministradorResponsable) {
		LOG.info("Buscando hitos miembros por id AdministradorResponsable: " + idAdministradorResponsable);

		List<HitoMiembroDTO> listaHitosMiembro = new ArrayList<>();
		List<HitoMiembro> hitos = hitoRepository.findHitosMiembrosByIdAdministradorResponsable(idAdministradorResponsable);

		for (HitoMiembro hitoMiembro : hitos) {
			HitoMiembroDTO result = hitoConverter.convert(hitoMiembro);
			listaHitosMiembro.add(result);
		}
		LOG.info("Fin findHitosMiembrosByIdAdministradorResponsable. ");
		return listaHitosMiembro;
	}

	/**
	 * Same mapping as the previous finder, but over the repository's query for active hitos only.
	 */
	public List<HitoMiembroDTO> findHitosMiembrosActivosByIdAdministradorResponsable(Long idAdministradorResponsable) {
		LOG.info("Buscando hitos miembros activos por id AdministradorResponsable: " + idAdministradorResponsable);

		List<HitoMiembroDTO> listaHitosMiembro = new ArrayList<>();
		List<HitoMiembro> hitos = hitoRepository.findHitosMiembrosActivosByIdAdministradorResponsable(idAdministradorResponsable);

		for (HitoMiembro hitoMiembro : hitos) {
			HitoMiembroDTO result = hitoConverter.convert(hitoMiembro);
			listaHitosMiembro.add(result);
		}
		LOG.info("Fin findHitosMiembrosActivosByIdAdministradorResponsable. ");
		return listaHitosMiembro;
	}

	public HitoMiembroDTO findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito(Long idAdministradorResponsable,
			String tipoHito) {
		LOG.info("Buscando hito miembro activo por id AdministradorResponsable: " + idAdministradorResponsable
				+ " y tipo de Hito: " + tipoHito);

		// Unlike the list finders, this converts a single entity, taken as the one active hito for
		// the given administrator and type.
		HitoMiembro hito = hitoRepository.findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito(
				idAdministradorResponsable, tipoHito);
		HitoMiembroDTO hitoDTO = hitoConverter.convert(hito);
		LOG.info("Fin findHitoMiembroActivoByIdAdministradorResponsableAndTipoHito. ");
		return hitoDTO;
	}

	@Override
	protected BaseSpecification<HitoMiembro> buscadorEntityPaginado(Map<String, Object> filtros) {

		LOG.info(LOGINFOINICIO);

		String tipoHitoBusq = "";

		// The plain "tipoHitoBusq" filter is used as it stands unless the display-value filter
		// below is present, which replaces it.
		tipoHitoBusq = (String) filtros.get("tipoHitoBusq");

		// When the grid filter holds a type's displayed text, that text is turned into its key.
		// Each TIPO_HITO_MIEMBRO option whose valor contains the text, ignoring case, is a match,
		// and the last match's clave is kept. For text "alta" with options "Alta inicial"/AI and
		// "Baja"/BA the key becomes "AI"; if nothing matches, the typed text itself is searched.
		if (((String) filtros.get("hito.tipoHitoMiembroDto.valor") != null)) {
			List<OpcionDTO> tipoHito = new ArrayList<OpcionDTO>();
			tipoHito = parametrosGeneralesService.findByTipo("TIPO_HITO_MIEMBRO");
			tipoHitoBusq = (String) filtros.get("hito.tipoHitoMiembroDto.valor");
			for (OpcionDTO opcionDTO : tipoHito) {
				if (opcionDTO.getValor().toUpperCase().contains(((String) filtros.get("hito.tipoHitoMiembroDto.valor")).toUpperCase())) {
					tipoHitoBusq = opcionDTO.getClave();
				}
			}
		}

		// en este filtrado cogemos el valor del tipo de hito para cononcer su
		// clave y poder propagarlo al resto desde
		// el Criteria. sino habrá que realizarlo desde el metodo del converter

		BaseSpecification<HitoMiembro> hitoSpecification = new BaseSpecification<>();
		// A blank type adds no criterion. Otherwise the trimmed value is matched against the
		// hito's own tipoHito.
		if (StringUtils.isNotBlank(tipoHitoBusq)) {
			hitoSpecification.add(new SearchCriteria("tipoHito", tipoHitoBusq.trim(), SearchOperation.LIKE));
		}

		// The filter value must be a Long or the cast throws ClassCastException; when present, it
		// limits results through a join on the administrator relation's id.
		Long idAdministradorResponsable = (Long) filtros.get("idAdministradorResponsable");

		if (idAdministradorResponsable != null) {
			hitoSpecification.add(new SearchCriteria("administradorResponsable.id", idAdministradorResponsable,
					SearchOperation.JOIN_RELATION));
		}

		return hitoSpecification;
	}

	@Override
	protected List<HitoMiembroDTO> tratamientoListaResultados(List<HitoMiembroDTO> listaDto) {

		// The converted results are returned unchanged; no post-processing is applied.
		return listaDto;
	}

	// Getters

	@Override
	public BaseConverter<HitoMiembro, HitoMiembroDTO> getConverter() {
		// The base class takes its converter and repositories from these getters; the same
		// repository bean serves both as JpaRepository and as specification executor.
		return hitoConverter;
	}

	@Override
	public JpaRepository<HitoMiembro, Long> getRepository() {
		return hitoRepository;
	}

	@Override
	public JpaSpecificationExecutor<HitoMiembro> getRepositorySpecification() {
		return hitoRepository;
	}

}
