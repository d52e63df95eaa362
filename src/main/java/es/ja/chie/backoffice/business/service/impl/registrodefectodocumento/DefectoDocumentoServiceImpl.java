/*
 * Reads the document defect records of an expediente and either converts them to DTOs or flattens
 * the text rows the repository returns into one block of ODF paragraph markup. The protected
 * overrides and getters supply BaseServiceImpl with paging and sorting, a search specification,
 * result handling, the converter and the repository. The single injected repository serves both as
 * a plain JPA repository and as a specification executor.
 */
package es.ja.chie.backoffice.business.service.impl.registrodefectodocumento;

import es.ja.chie.backoffice.api.service.registrodefectodocumento.DefectoDocumentoService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.registrodefectodocumento.DefectoDocumentoConverter;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.registrodefectodocumento.DefectoDocumentoDTO;
import es.ja.chie.backoffice.model.entity.impl.DefectoDocumento;
import es.ja.chie.backoffice.model.repository.DefectoDocumentoRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
 * Implementación de servicios de la entidad DefectoDocumento
 * 
 */
@Service
@Data
public class DefectoDocumentoServiceImpl extends BaseServiceImpl<DefectoDocumento, DefectoDocumentoDTO>
		implements DefectoDocumentoService {
	private static final long serialVersionUID = 1L;

	private static final Log LOG = LogFactory.getLog(DefectoDocumentoServiceImpl.class);
	/**
	 * Logged when each logging method starts; the end is logged as the literal "FIN".
	 */
	private static final String LOGINFOINICIO = "INICIO";

	/**
	 * Conversor
	 */
	@Autowired
	private DefectoDocumentoConverter defectoDocumentoConverter;
	/**
	 * Repositorio
	 */
	@Autowired
	private DefectoDocumentoRepository defectoDocumentoRepository;

	/**
	 * Returns the defects of an expediente as DTOs. A null or empty repository result yields a new
	 * empty ArrayList rather than null, so callers can iterate it without a null check.
	 */
	public List<DefectoDocumentoDTO> findDefectoDocByExpediente(Long idExpediente) {
		LOG.info(LOGINFOINICIO);
		List<DefectoDocumentoDTO> listaDefectoDocumento = new ArrayList<>();

		List<DefectoDocumento> listaDefectoDocumentoAux = defectoDocumentoRepository
				.findDefectoDocByExpediente(idExpediente);
		if (listaDefectoDocumentoAux != null && !listaDefectoDocumentoAux.isEmpty()) {
			listaDefectoDocumento = defectoDocumentoConverter.convertListDTO(listaDefectoDocumentoAux);

		}
		LOG.info("FIN");
		return listaDefectoDocumento;

	}

	/**
	 * Builds template text from the repository rows for the expediente, one entry per row. Each
	 * entry is followed by markup that closes the current text:p paragraph, inserts an empty P7
	 * paragraph as a blank line and opens a new P7 paragraph. An empty row list gives an empty
	 * string.
	 */
	public String findDocumentoPerAndDefectoDoc(Long idExpediente) {
		
		LOG.info(LOGINFOINICIO);
		List<String> listTextoVariable = defectoDocumentoRepository.relacionDocumentoPerAndDefectoDoc(idExpediente);
		String textoPlantilla = "";
		for (String texto : listTextoVariable) {
			// String.split drops trailing empty strings, so "Doc A," splits into one element and
			// "Doc A,  " into two with a blank second. Both of those append only "Doc A", while
			// "Doc A,sin firma" is appended whole, comma included.
			String[] aux = texto.split(",");
			// Sin texto tras la coma se usa solo la primera parte
			if (aux.length < 2 || StringUtils.isBlank(aux[1])) {
				textoPlantilla += aux[0]
						+ "</text:p><text:p text:style-name=\"P7\"/><text:p text:style-name=\"P7\">";
			}else {
				textoPlantilla += texto + "</text:p><text:p text:style-name=\"P7\"/><text:p text:style-name=\"P7\">";	
			}
		}
			
		LOG.info("FIN");
		return textoPlantilla;
		
	}
	/**
	 * Any sortOrder other than "ASCENDING", including null, sorts descending by sortField. The
	 * page and pageSize values pass unchanged to PageRequest.of.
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
	 * The filter map is not read here, so the specification carries no criteria of its own.
	 */
	@Override
	protected BaseSpecification<DefectoDocumento> buscadorEntityPaginado(Map<String, Object> filtros) {
		LOG.info(LOGINFOINICIO);
		BaseSpecification<DefectoDocumento> defectoDocumentoSpecification = new BaseSpecification<>();

		LOG.info("FIN");
		return defectoDocumentoSpecification;
	}

	/**
	 * DTO results are returned as given, with no post-processing.
	 */
	@Override
	protected List<DefectoDocumentoDTO> tratamientoListaResultados(List<DefectoDocumentoDTO> listaDto) {
		return listaDto;
	}

	@Override
	public BaseConverter<DefectoDocumento, DefectoDocumentoDTO> getConverter() {
		return defectoDocumentoConverter;
	}

	@Override
	public JpaRepository<DefectoDocumento, Long> getRepository() {
		return defectoDocumentoRepository;
	}

	/**
	 * The same repository instance is returned here and by getRepository, so it must implement
	 * both interfaces.
	 */
	@Override
	public JpaSpecificationExecutor<DefectoDocumento> getRepositorySpecification() {
		return defectoDocumentoRepository;
	}

}
