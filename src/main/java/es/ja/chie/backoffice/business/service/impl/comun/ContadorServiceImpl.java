/*
 * Hands out the next value of stored counters, read and advanced through ContadorRepository.
 * obtenerValorContador bumps an existing counter matched by type and code, while
 * obtenerSecuencialExpediente matches by example and creates the counter on first use. Both run in
 * a new transaction, so when called through the Spring proxy the new value is committed apart from
 * the caller's work. The getters supply BaseServiceImpl with the converter and repository; the
 * remaining overrides return null.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.ContadorService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.comun.ContadorConverter;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.comun.ContadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Contador;
import es.ja.chie.backoffice.model.repository.ContadorRepository;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.exception.SQLGrammarException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Tratamiento de la entidad {@link Contador}.
 *
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class ContadorServiceImpl extends BaseServiceImpl<Contador, ContadorDTO> implements ContadorService {

	private static final Log LOG = LogFactory.getLog(ContadorServiceImpl.class);
	
	@Autowired
	private ContadorConverter contadoresConverter;

	@Autowired
	private ContadorRepository contadoresRepository;
	
	@Override
	public BaseConverter<Contador, ContadorDTO> getConverter() {
		return contadoresConverter;
	}

	@Override
	public JpaRepository<Contador, Long> getRepository() {
		return contadoresRepository;
	}

	/**
	 * Returns the stored value plus one and writes it back, or null when no counter matches; e.g.
	 * a stored 41 yields 42. If several rows share the type and code, only the first is used.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public Long obtenerValorContador(String tipoContador, String codigo)  {
		Long resultado = null;
		List<ContadorDTO> contadores = contadoresConverter.convertListDTO(contadoresRepository.findByTipoAndCodigo(tipoContador, codigo));
		if (CollectionUtils.isNotEmpty(contadores)) {
			resultado = contadores.get(0).getValor() + 1L;
			// The DTO is converted back to an entity so it can be saved with the new value;
			// saveAndFlush writes it before the method returns.
			Contador contador = contadoresConverter.convert(contadores.get(0));
			contador.setValor(resultado);
			contadoresRepository.saveAndFlush(contador);
		}
		return resultado;
	}

	/**
	 * Looks up an ACTIVO counter by codigoProcedimientoRPS and tipoPresentacion; the other
	 * arguments are not used. Advances it by one (a new counter starts at 1) and returns the new
	 * value. In its own transaction, like obtenerValorContador.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public Long obtenerSecuencialExpediente(String areaFuncional, String codigoProcedimientoRPS, String codigoOperacionSubclase, String ambito, String tipoPresentacion, String ejercicio) throws Exception {
		Contador contadorExpediente = new Contador();
		contadorExpediente.setCodigo(codigoProcedimientoRPS);
		contadorExpediente.setTipoContador(tipoPresentacion);
		contadorExpediente.setEstado("ACTIVO");
		
		new ExampleMatcher.GenericPropertyMatcher().startsWith();
		// The default matcher requires every non-null probe property to equal the stored one, so
		// codigo, tipoContador and the ACTIVO state must all match.
		ExampleMatcher matcher = ExampleMatcher.matching();
		
		List<Contador> contadoresExpedientes = contadoresRepository.findAll(Example.of(contadorExpediente,matcher));
		
		// With no usable match, the probe itself, which has no id, is saved below as a new counter
		// row.
		if(CollectionUtils.isNotEmpty(contadoresExpedientes) && contadoresExpedientes.get(0) != null && contadoresExpedientes.get(0).getId() != null) {
			contadorExpediente = contadoresExpedientes.get(0);
		}
		// A null value counts as 0; an existing counter at 5 becomes 6.
		contadorExpediente.setValor((contadorExpediente.getValor() == null ? 0L : contadorExpediente.getValor()) + 1L);
		
		// Only SQLGrammarException is caught; it is logged and replaced by a bare Exception with
		// no message or cause.
		try {
			contadoresRepository.save(contadorExpediente);
		}catch (SQLGrammarException e) {
			LOG.error("ERROR AL ACTUALIZAR EL CONTADOR: " + e);
			throw new Exception();
		}
		return contadorExpediente.getValor();
	}
		
	/**
	 * These four overrides return null, so counters give the base class no paging request,
	 * specification, specification repository or list post-processing.
	 */
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		return null;
	}

	@Override
	protected BaseSpecification<Contador> buscadorEntityPaginado(Map<String, Object> filtros) {
		return null;
	}

	@Override
	public JpaSpecificationExecutor<Contador> getRepositorySpecification() {
		return null;
	}

	@Override
	protected List<ContadorDTO> tratamientoListaResultados(List<ContadorDTO> listaDto) {
		return null;
	}
}
