/*
 * Supplies the policy-specific pieces that BaseServiceImpl<Poliza, PolizaDTO> plugs into its
 * generic flow: page and sort settings, a search specification built from a filter map, a
 * validation routine, and the converter and repository it works through. The filter map decides
 * which criteria go into the specification, and the type filters only take effect together with a
 * mediator id. The same PolizaRepository bean is returned both as the plain JPA repository and as
 * the specification executor, so both kinds of access reach one object. Converted result lists are
 * handed back without further processing.
 */
package es.ja.chie.backoffice.business.service.impl.registropoliza;

import es.ja.chie.backoffice.api.service.registropoliza.PolizaService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registropoliza.PolizaConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.business.specifications.SearchCriteria;
import es.ja.chie.backoffice.business.specifications.SearchOperation;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registropoliza.PolizaDTO;
import es.ja.chie.backoffice.model.entity.impl.Poliza;
import es.ja.chie.backoffice.model.repository.PolizaRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.bind.ValidationException;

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

/**
 * The Class PolizaServiceImpl.
 */
@Service
@Data
public class PolizaServiceImpl extends BaseServiceImpl<Poliza, PolizaDTO> implements PolizaService {

	/** Constante de serialización. */
	private static final long serialVersionUID = 2971819315678294949L;

	/** La constante LOG. */
    private static final Log LOG = LogFactory.getLog(PolizaServiceImpl.class);
	
	/** La constante PROP_POLIZA. */
    public static final ResourceBundle PROP_POLIZA = ResourceBundle.getBundle("messagesIUMediador");
    
    /** Constante LOGINFOINICIO. */
    private static final String LOGINFOINICIO = "INICIO";

	/** El polizaConverter. */
	@Autowired
	private PolizaConverter polizaConverter;
	
	/** El polizaRepository. */
	@Autowired
	private PolizaRepository polizaRepository;

	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl
	 * #getFiltroColumnas(java.lang.String, java.lang.String, int, int)
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		// Only the exact string "ASCENDING" gives an ascending sort. "DESCENDING", null or any
		// other value gives descending. For example, sortOrder "asc", sortField "codigo", page 2
		// and pageSize 10 yield page 2 of 10 rows sorted by codigo descending, because "asc"
		// matches neither literal.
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

	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl
	 * #buscadorEntityPaginado(java.util.Map)
	 */
	@Override
	protected BaseSpecification<Poliza> buscadorEntityPaginado(Map<String, Object> filtros) {
		
		LOG.info(LOGINFOINICIO);
		
		// filtros must not be null. Each value is cast directly, so an entry of another type, such
		// as an Integer id, throws ClassCastException. A missing key simply yields null.
		Long idMediador = (Long) filtros.get("idMediador");
		String tipoPolizaRespo = (String) filtros.get("tipoPolizaResponsabilidad");
		String tipoPolizaCapacidad = (String) filtros.get("tipoPolizaCapacidad");
		
		// Criteria are added only inside the idMediador branch. Without a mediator id the returned
		// specification carries no criteria, and both type filters are ignored.
		BaseSpecification<Poliza> polizaSpecification = new BaseSpecification<>();
		// Si se filtra por id del mediador, se filtra por la relación con el mediador
		if (idMediador != null) {
			polizaSpecification.add(new SearchCriteria("mediador.id", idMediador, SearchOperation.JOIN_RELATION));
			// Si se filtra por poliza de responsabilidad, se busca por ese tipo de poliza
			if (StringUtils.isNotBlank(tipoPolizaRespo)){
				// The responsibility type wins when both are given. With idMediador 7,
				// tipoPolizaResponsabilidad "A" and tipoPolizaCapacidad "B", only mediador.id = 7
				// and tipoPoliza = "A" are added. Blank strings count as absent, because
				// isNotBlank is used.
				polizaSpecification.add(new SearchCriteria("tipoPoliza", tipoPolizaRespo, SearchOperation.EQUAL));
			} else if (StringUtils.isNotBlank(tipoPolizaCapacidad)){
			// Si se filtra por poliza de capacidad profesional, se busca por poliza de tipo distinto al indicado
				polizaSpecification.add(new SearchCriteria("tipoPoliza", tipoPolizaCapacidad, SearchOperation.NOT_EQUAL));
			}
		}
		
		LOG.info("FIN");
		return polizaSpecification;
	}

	/*
	 * Valida los datos obligatorios y las fechas de la poliza.
	 */
	@Override
	public List<MensajeValidacionDTO> validate(PolizaDTO poliza) throws ValidationException {

		// All checks below share this list, and it is returned with whatever they added, in the
		// order of the calls.
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();

		Utils.validaObligatorio("Tipo", poliza.getTipoPoliza(), mensajes);
		Utils.validaObligatorio("Numero de seguro", poliza.getCodigo(), mensajes);
		Utils.validaObligatorio("Capital", poliza.getCapital(), mensajes);
		Utils.validaFecha("Fecha de inicio", poliza.getFechaInicio(), mensajes);
		LOG.info("Se implementa la validaci\u00f3n de que la fecha de fin sea posterior a la fecha de inicio de la p\u00f3liza");
		// Argument order matters here: the end date is passed first and the start date second.
		Utils.validaFechaInicioPosteriorFechaFin(poliza.getFechaFin(), poliza.getFechaInicio(), mensajes);

		return mensajes;
	}

	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl
	 * #tratamientoListaResultados(java.util.List)
	 */
	@Override
	protected List<PolizaDTO> tratamientoListaResultados(List<PolizaDTO> listaDto) {
		// This is the base class's post-processing hook. Policies need none, so the same list
		// instance is returned as received.
		return listaDto;
	}

	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getConverter()
	 */
	@Override
	public BaseConverter<Poliza, PolizaDTO> getConverter() {
		return polizaConverter;
	}

	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getRepository()
	 */
	@Override
	public JpaRepository<Poliza, Long> getRepository() {
		// The same bean is also returned by getRepositorySpecification.
		return this.polizaRepository;
	}

	/* (non-Javadoc)
	 * @see es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl#getRepositorySpecification()
	 */
	@Override
	public JpaSpecificationExecutor<Poliza> getRepositorySpecification() {			
		// The repository doubles as specification executor, running the criteria built in
		// buscadorEntityPaginado.
		return this.polizaRepository;
	}
		
}
