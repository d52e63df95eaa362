/*
 * Spring service for AtencionCliente records that gives BaseServiceImpl its repository, converter,
 * sort rule and filter, and checks an AtencionClienteDTO. validate gathers messages into a list
 * instead of throwing on the first problem, and it checks the single field Tipo. The filter
 * specification it returns has no criteria whatever the filter map holds. equals, hashCode and
 * toString depend only on the two injected beans.
 */
package es.ja.chie.backoffice.business.service.impl.registroatencioncliente;

import es.ja.chie.backoffice.api.service.registroatencioncliente.AtencionClienteService;
import es.ja.chie.backoffice.api.utils.Utils;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registroatencioncliente.AtencionClienteConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.comun.MensajeValidacionDTO;
import es.ja.chie.backoffice.dto.registroatencioncliente.AtencionClienteDTO;
import es.ja.chie.backoffice.model.entity.impl.AtencionCliente;
import es.ja.chie.backoffice.model.repository.AtencionClienteRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.ValidationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

/**
 * Implementación del Servicio
 */
@Service
public class AtencionClienteServiceImpl extends BaseServiceImpl<AtencionCliente, AtencionClienteDTO>
		implements AtencionClienteService {

	/**
	 * Identificador de la version de la clase
	 */
	private static final long serialVersionUID = -4248040518951707593L;

	/**
    *
    * Objeto para logging
	 */
	private static final Log LOG = LogFactory.getLog(AtencionClienteServiceImpl.class);
	
	/**
	 * Constante para el mensaje de inicio
	 */
	private static final String LOGINFOINICIO = "INICIO";
	
	/**
	 * Field-injected; through the getters below it serves both as JpaRepository and as
	 * JpaSpecificationExecutor, so its interface must extend both.
	 */
	@Autowired
	private AtencionClienteRepository atencionClienteRepository;

	@Autowired
	private AtencionClienteConverter atencionClienteConverter;
	
	/**
	 * Only the exact "ASCENDING" sorts ascending; null, lowercase or any other text sorts
	 * descending by sortField. For example (null, "tipo", 1, 10) gives the second page of 10 rows
	 * sorted by tipo descending. A negative page or a pageSize below 1 makes PageRequest.of throw
	 * IllegalArgumentException.
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		PageRequest filtroColumnas;
		//Si existe algun filtro de columnas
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
	 * An empty returned list means the DTO passed. Utils.validaObligatorio gets the label "Tipo",
	 * the value and the list it may append to, and it decides what counts as missing. A null
	 * atencionCliente throws NullPointerException at getTipo.
	 */
	@Override
    public List<MensajeValidacionDTO> validate(AtencionClienteDTO atencionCliente) throws ValidationException {
 
        List<MensajeValidacionDTO> mensajes = new ArrayList<>();
        
        Utils.validaObligatorio("Tipo", atencionCliente.getTipo(), mensajes);
        return mensajes;
    }

	/**
	 * The filters map is never read, so every paged search runs with an empty specification, even
	 * when the map is null.
	 */
	@Override
	protected BaseSpecification<AtencionCliente> buscadorEntityPaginado(Map<String, Object> filtros) {
        LOG.info(LOGINFOINICIO);
		BaseSpecification<AtencionCliente> atencionSpecification = new BaseSpecification<>();
	    LOG.info("FIN");
		return atencionSpecification;
	}

	@Override
	protected List<AtencionClienteDTO> tratamientoListaResultados(List<AtencionClienteDTO> listaDto) {
		// Results pass through unchanged.
		return listaDto;
	}

	/**
	 * These three getters return the injected beans as they are; they are null until injection or
	 * a setter has run.
	 */
	@Override
	public BaseConverter<AtencionCliente, AtencionClienteDTO> getConverter() {
		return atencionClienteConverter;
	}

	@Override
	public JpaRepository<AtencionCliente, Long> getRepository() {
		return atencionClienteRepository;
	}

	@Override
	public JpaSpecificationExecutor<AtencionCliente> getRepositorySpecification() {
		return atencionClienteRepository;
	}

	/**
	 * @return the atencionClienteRepository
	 */
	public AtencionClienteRepository getAtencionClienteRepository() {
		return atencionClienteRepository;
	}

	/**
	 * @return the atencionClienteConverter
	 */
	public AtencionClienteConverter getAtencionClienteConverter() {
		return atencionClienteConverter;
	}

	/**
	 * @param atencionClienteRepository the atencionClienteRepository to set
	 */
	public void setAtencionClienteRepository(final AtencionClienteRepository atencionClienteRepository) {
		this.atencionClienteRepository = atencionClienteRepository;
	}

	/**
	 * @param atencionClienteConverter the atencionClienteConverter to set
	 */
	public void setAtencionClienteConverter(final AtencionClienteConverter atencionClienteConverter) {
		this.atencionClienteConverter = atencionClienteConverter;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AtencionClienteServiceImpl)) {
			return false;
		}
		final AtencionClienteServiceImpl other = (AtencionClienteServiceImpl) o;
		// canEqual is checked on the other side so that a subclass overriding it can refuse
		// equality symmetrically.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object this$atencionClienteRepository = this.getAtencionClienteRepository();
		final Object other$atencionClienteRepository = other.getAtencionClienteRepository();
		// A null-safe comparison: two null repositories count as equal, and one null against one
		// non-null does not.
		if (this$atencionClienteRepository == null 
				? other$atencionClienteRepository != null : !this$atencionClienteRepository.equals(other$atencionClienteRepository)) {
			return false;
		}
		final Object this$atencionClienteConverter = this.getAtencionClienteConverter();
		final Object other$atencionClienteConverter = other.getAtencionClienteConverter();
		if (this$atencionClienteConverter == null 
				? other$atencionClienteConverter != null : !this$atencionClienteConverter.equals(other$atencionClienteConverter)) {
			return false;
		}
		return true;
	}

	/**
	 * Indica si el otro objeto puede compararse con este
	 */
	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof AtencionClienteServiceImpl;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Mixes the repository hash first, then the converter's, with multiplier 59, using 43 for
		// a null. With both beans null the result is (1*59+43)*59+43 = 6061. It covers the same
		// fields as equals.
		final int PRIME = 59;
		int result = 1;
		final Object $atencionClienteRepository = this.getAtencionClienteRepository();
		result = result * PRIME + ($atencionClienteRepository == null ? 43 : $atencionClienteRepository.hashCode());
		final Object $atencionClienteConverter = this.getAtencionClienteConverter();
		result = result * PRIME + ($atencionClienteConverter == null ? 43 : $atencionClienteConverter.hashCode());
		return result;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Relies on the repository's and converter's own toString.
		return "AtencionClienteServiceImpl("
				+ "atencionClienteRepository=" + this.getAtencionClienteRepository() 
				+ ", atencionClienteConverter=" + this.getAtencionClienteConverter() + ")";
	}

}
