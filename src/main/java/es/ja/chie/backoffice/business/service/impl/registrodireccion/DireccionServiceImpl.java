/*
 * Validates address DTOs field by field and supplies BaseServiceImpl with the paging, sorting,
 * specification, converter and repository hooks it uses for this entity. Each validation check is
 * handed the same message list, so the findings for all fields end up in the one list returned to
 * the caller.
 */
package es.ja.chie.backoffice.business.service.impl.registrodireccion;

import es.ja.chie.backoffice.api.constants.ConstantesValidation;
import es.ja.chie.backoffice.api.service.registrodireccion.DireccionService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrodireccion.DireccionConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registrodireccion.DireccionDTO;
import es.ja.chie.backoffice.model.entity.impl.Direccion;
import es.ja.chie.backoffice.model.repository.DireccionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

import lombok.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * Implementación de servicios de la entidad Direccion
 * 
 */
@Service
@Data
public class DireccionServiceImpl extends BaseServiceImpl<Direccion, DireccionDTO> implements DireccionService {
	/**
	 * Serial Version
	 */
	private static final long serialVersionUID = 904748823929918236L;
	private static final Log LOG = LogFactory.getLog(DireccionServiceImpl.class);
	/**
	 * Logged when each logging method starts; the end is logged as the literal "FIN".
	 */
	private static final String LOGINFOINICIO = "INICIO";

	/**
	 * Converter de la entidad
	 */
	@Autowired
	private DireccionConverter direccionConverter;
	/**
	 * Repositorio de la entidad
	 */
	@Autowired
	private DireccionRepository direccionRepository;

	/**
	 * Runs the mandatory checks on street type, street name, number and country, each passed the
	 * value 300L. It then checks that the province and municipality DTOs are present, and finally
	 * checks the postal code. All checks share one list, which is returned.
	 */
	@Override
	public List<MensajeValidacionDTO> validate(DireccionDTO direccion) throws ValidationException {
		List<MensajeValidacionDTO> mensajes = new ArrayList<>();
		Utils.validaObligatorio(ConstantesValidation.TIPO_VIA_PERSONA, direccion.getTipoVia(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NOMBRE_VIA_PERSONA, direccion.getNombreVia(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.NUMERO_PERSONA, direccion.getNumero(), 300L, mensajes);
		Utils.validaObligatorio(ConstantesValidation.PAIS_PERSONA, direccion.getPais(), 300L, mensajes);
		Utils.validaObligatorioDTO(ConstantesValidation.PROVINCIA_PERSONA, direccion.getProvinciaDTO(), mensajes);
		Utils.validaObligatorioDTO(ConstantesValidation.MUNICIPIO_PERSONA, direccion.getMunicipioDTO(), mensajes);
		// The pattern accepts exactly five digits from 01000 to 52999. For example, "01000"
		// matches 0[1-9]\d{3}, "41001" matches [1-4]\d{4} and "52006" matches 5[0-2]\d{3}, while
		// "00999" and "53000" match no branch. The whole DTO is passed here, not a single field.
		Utils.validaCodigoPostal(ConstantesValidation.CP_PERSONA, direccion,
				"^(?:0[1-9]\\d{3}|[1-4]\\d{4}|5[0-2]\\d{3})$", mensajes);

		return mensajes;
	}

	/**
	 * Only a sortOrder of "ASCENDING" gives ascending order. "DESCENDING", null or any other value
	 * sorts descending by sortField.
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
	 * The filter map is not read, so the returned specification adds no criteria.
	 */
	@Override
	protected BaseSpecification<Direccion> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		BaseSpecification<Direccion> direccionSpecification = new BaseSpecification<>();

		LOG.info("FIN");
		return direccionSpecification;
	}

	/**
	 * DTO results are returned unchanged.
	 */
	@Override
	protected List<DireccionDTO> tratamientoListaResultados(List<DireccionDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<Direccion, DireccionDTO> getConverter() {
		return direccionConverter;
	}

	@Override
	public JpaRepository<Direccion, Long> getRepository() {
		return direccionRepository;
	}

	/**
	 * The same repository instance is returned here and by getRepository, so it must implement
	 * both interfaces.
	 */
	@Override
	public JpaSpecificationExecutor<Direccion> getRepositorySpecification() {
		return direccionRepository;
	}

}
