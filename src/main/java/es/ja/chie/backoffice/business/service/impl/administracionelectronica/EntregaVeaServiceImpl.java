/*
 * Serves EntregaVea records as EntregaDTO values, reading and saving them through
 * EntregaVeaRepository and converting between entity and DTO with EntregaVeaConverter. It hands
 * that converter and repository to BaseServiceImpl through its hooks, and adds a lookup of the
 * entrega that belongs to a given expediente id.
 */
package es.ja.chie.backoffice.business.service.impl.administracionelectronica;

import es.ja.chie.backoffice.api.service.administracionelectronica.EntregaVeaService;
import es.ja.chie.backoffice.business.converter.administracionelectronica.EntregaVeaConverter;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.administracionelectronica.procesamientoespecifico.EntregaDTO;
import es.ja.chie.backoffice.model.entity.impl.EntregaVea;
import es.ja.chie.backoffice.model.repository.EntregaVeaRepository;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;

@Service
public class EntregaVeaServiceImpl extends BaseServiceImpl<EntregaVea, EntregaDTO> implements EntregaVeaService {

	private static final Logger LOG = LoggerFactory.getLogger(EntregaVeaServiceImpl.class);

	private static final long serialVersionUID = 1692380721621675876L;

	@Autowired
	private EntregaVeaConverter entregaVeaConverter;

	@Autowired
	private EntregaVeaRepository entregaVeaRepository;

	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		return null;
	}

	@Override
	protected BaseSpecification<EntregaVea> buscadorEntityPaginado(Map<String, Object> filters) {
		return null;
	}

	@Override
	protected List<EntregaDTO> tratamientoListaResultados(List<EntregaDTO> lista) {
		return null;
	}

	/**
	 * getConverter and getRepository return the injected beans as they are, so both fields must be
	 * wired before either hook is used.
	 */
	@Override
	public BaseConverter<EntregaVea, EntregaDTO> getConverter() {
		return entregaVeaConverter;
	}

	@Override
	public JpaRepository<EntregaVea, Long> getRepository() {
		return entregaVeaRepository;
	}

	@Override
	public JpaSpecificationExecutor<EntregaVea> getRepositorySpecification() {
		return null;
	}

	/**
	 * Fetches the entrega for one expediente id with the repository's own query and converts it
	 * with the same converter that getConverter exposes.
	 */
	public EntregaDTO findByIdExpediente(Long idExpediente) {
		EntregaVea entregaVea = entregaVeaRepository.findByIdExpediente(idExpediente);
		return entregaVeaConverter.convert(entregaVea);
	}

}
