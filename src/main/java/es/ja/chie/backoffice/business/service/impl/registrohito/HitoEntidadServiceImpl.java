/*
 * Serves HitoEntidad records: it lists them by expediente, validates a DTO, and builds the sorting
 * and filter criteria that BaseServiceImpl uses for paged searches. A paged search combines
 * getFiltroColumnas, which fixes page, size and sort, with buscadorEntityPaginado, which turns the
 * filter map into a BaseSpecification run against hitoRepository. Free-text hito type searches are
 * resolved against the TIPO_HITO options from ParametrosGeneralesService. Labels for validation
 * messages come from the messagesIUMediador bundle, which is loaded once when the class is
 * initialised.
 */
package es.ja.chie.backoffice.business.service.impl.registrohito;

import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registrohito.HitoEntidadService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrohito.HitoEntidadConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.comun.OpcionDTO;
import es.ja.chie.backoffice.dto.registroHito.HitoEntidadDTO;
import es.ja.chie.backoffice.model.entity.impl.HitoEntidad;
import es.ja.chie.backoffice.model.repository.HitoEntidadRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.bind.ValidationException;

import lombok.Data;
import lombok.EqualsAndHashCode;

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
@EqualsAndHashCode(callSuper = false)
public class HitoEntidadServiceImpl extends BaseServiceImpl<HitoEntidad, HitoEntidadDTO> implements HitoEntidadService {

	private static final Log LOG = LogFactory.getLog(HitoEntidadServiceImpl.class);
	private static final String LOGINFOINICIO = "INICIO";

	private static final long serialVersionUID = -7171479367247049007L;

	/**
	 * ResourceBundle.getBundle throws MissingResourceException if the bundle is absent, which here
	 * fails class initialisation; getString likewise throws for a missing key.
	 */
	public static final ResourceBundle PROP_MEDIADOR = ResourceBundle.getBundle("messagesIUMediador");

	@Autowired
	private HitoEntidadConverter hitoConverter;

	@Autowired
	private HitoEntidadRepository hitoRepository;

	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;

	/**
	 * Only the exact string "ASCENDING" gives an ascending sort; any other value, including null
	 * or "ascending", sorts descending on sortField.
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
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
	 * Converts each entity one at a time into a fresh list, keeping the order the repository
	 * returns.
	 */
	public List<HitoEntidadDTO> findHitosByIdExpediente(Long idExpediente) {

		List<HitoEntidadDTO> listaHitosEntidad = new ArrayList<>();
		List<HitoEntidad> hitos = hitoRepository.findHitosByIdExpediente(idExpediente);

		for (HitoEntidad hitoEntidad : hitos) {
			HitoEntidadDTO result = hitoConverter.convert(hitoEntidad);
			listaHitosEntidad.add(result);
		}

		return listaHitosEntidad;
	}

	/**
	 * Uses the same conversion as findHitosByIdExpediente, but over the repository's
	 * findHitosActivosByIdExpediente query.
	 */
	public List<HitoEntidadDTO> findHitosActivosByIdExpediente(Long idExpediente) {

		List<HitoEntidadDTO> listaHitosEntidad = new ArrayList<>();
		List<HitoEntidad> hitos = hitoRepository.findHitosActivosByIdExpediente(idExpediente);

		for (HitoEntidad hitoEntidad : hitos) {
			HitoEntidadDTO result = hitoConverter.convert(hitoEntidad);
			listaHitosEntidad.add(result);
		}

		return listaHitosEntidad;
	}

	/**
	 * Collects every problem into the returned list instead of stopping at the first one; the
	 * modification type is checked only when the hito type is exactly "TH_M", while the date check
	 * always runs.
	 */
	@Override
	public List<MensajeValidacionDTO> validate(final HitoEntidadDTO elemento) throws ValidationException {
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();

		Utils.validaObligatorio(PROP_MEDIADOR.getString("mediador.acciones.hitos.tipoHito"), elemento.getTipoHito(), mensajes);

		if ("TH_M".equals(elemento.getTipoHito())) {
			Utils.validaObligatorio(PROP_MEDIADOR.getString("mediador.acciones.hitos.tipoHitoModificacion"), elemento.getTipoModificacion(), mensajes);
		}

		Utils.validaFecha(PROP_MEDIADOR.getString("mediador.acciones.hitos.fechaHito"), elemento.getFechaHito(), mensajes);

		return mensajes;
	}

	@Override
	protected BaseSpecification<HitoEntidad> buscadorEntityPaginado(Map<String, Object> filtros) {

		LOG.info(LOGINFOINICIO);
		String tipoHitoBusq = "";
		// The plain "tipoHitoBusq" filter is used as it is, unless a "hito.tipoHitoDto.valor" text
		// is present, which replaces it below.
		tipoHitoBusq = (String) filtros.get("tipoHitoBusq");
		if ((String) filtros.get("hito.tipoHitoDto.valor") != null) {
			// Translate the searched description into the matching hito type key
			List<OpcionDTO> tipoHito = new ArrayList<>();
			tipoHito = parametrosGeneralesService.findByTipo("TIPO_HITO");
			tipoHitoBusq = (String) filtros.get("hito.tipoHitoDto.valor");
			// Matching is a case-insensitive substring test, and later matches overwrite earlier
			// ones, so the last matching option's clave wins; with no match the raw text stays.
			// Example: searching "uno" against options "Uno" (clave 1) and "Uno bis" (clave 2)
			// matches both and yields 2.
			for (OpcionDTO opcionDTO : tipoHito) {
				if (opcionDTO.getValor().toUpperCase().contains(((String) filtros.get("hito.tipoHitoDto.valor")).toUpperCase())) {
					tipoHitoBusq = opcionDTO.getClave();
				}
			}
		}
		// The cast throws ClassCastException if idEntidad was put in the map as anything other
		// than a Long, such as an Integer.
		Long idEntidad = (Long) filtros.get("idEntidad");

		BaseSpecification<HitoEntidad> hitoSpecification = new BaseSpecification<>();

		// Blank or missing type text adds no criterion; otherwise the trimmed value is matched
		// with LIKE.
		if (StringUtils.isNotBlank(tipoHitoBusq)) {
			hitoSpecification.add(new SearchCriteria("tipoHito", tipoHitoBusq.trim(), SearchOperation.LIKE));
		}

		if (idEntidad != null) {
			// Restricts results to the given entidad id through the entidad relation; with neither
			// filter set, the specification holds no criteria.
			hitoSpecification.add(new SearchCriteria("entidad.id", idEntidad, SearchOperation.JOIN_RELATION));
		}

		return hitoSpecification;
	}

	/**
	 * Returns paged results unchanged.
	 */
	@Override
	protected List<HitoEntidadDTO> tratamientoListaResultados(List<HitoEntidadDTO> listaDto) {

		return listaDto;

	}

	@Override
	public BaseConverter<HitoEntidad, HitoEntidadDTO> getConverter() {
		return hitoConverter;
	}

	@Override
	public JpaRepository<HitoEntidad, Long> getRepository() {
		return hitoRepository;
	}

	/**
	 * hitoRepository backs both repository getters and serves plain CRUD and specification queries
	 * alike.
	 */
	@Override
	public JpaSpecificationExecutor<HitoEntidad> getRepositorySpecification() {
		return hitoRepository;
	}

}
