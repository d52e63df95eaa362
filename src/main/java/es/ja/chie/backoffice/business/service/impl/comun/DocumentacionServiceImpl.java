/*
 * Builds document records from uploaded file data and picks documents by type. Both builders wrap
 * the blob in a FicheroDTO inside an InformacionFicheroDTO with the fixed type "Documentos
 * Adjuntos" and code "2K4L", taking format and name from the input. saveDocumentacion converts and
 * persists that record at once, while generarDocumentacion only returns it, marked ACTIVO, for the
 * caller to store. obtenerDocumentoAutorizacion searches a list it is given and reads no storage.
 * The paging and search overrides return null.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.DocumentacionService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.comun.DocumentacionConverter;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.dto.comun.DatosFicheroDTO;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;
import es.ja.chie.backoffice.dto.comun.FicheroDTO;
import es.ja.chie.backoffice.dto.comun.InformacionFicheroDTO;
import es.ja.chie.backoffice.model.entity.impl.Documentacion;
import es.ja.chie.backoffice.model.repository.DocumentacionRepository;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Tratamiento de la entidad {@link Documentacion}.
 *
 */
@Service
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class DocumentacionServiceImpl extends BaseServiceImpl<Documentacion, DocumentacionDTO> implements DocumentacionService {

	private static final Log LOG = LogFactory.getLog(DocumentacionServiceImpl.class);
	
	/**
	 * Identificador de versión
	 */
	private static final long serialVersionUID = 1L;

	@Autowired
	private DocumentacionRepository documentacionRepository;

	@Autowired
	private DocumentacionConverter documentacionConverter;

	@Override
	public BaseConverter<Documentacion, DocumentacionDTO> getConverter() {
		return documentacionConverter;
	}

	@Override
	public JpaRepository<Documentacion, Long> getRepository() {
		return documentacionRepository;
	}

	/**
	 * Joins the caller's transaction or opens one; saveAndFlush writes the row before returning,
	 * so insert errors surface here. The description is the fixed text "Documento de prueba", not
	 * taken from the input.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void saveDocumentacion(final DatosFicheroDTO datosFicheros) {
		LOG.info("INICIO");		

		FicheroDTO fichero = new FicheroDTO();
		fichero.setBlob(datosFicheros.getBlob());

		InformacionFicheroDTO info = new InformacionFicheroDTO();
		info.setTipo("Documentos Adjuntos");
		info.setFicheros(fichero);
		info.setDescripcion("Documento de prueba");
		info.setCodigo("2K4L");
		info.setFormato(datosFicheros.getTipo());
		info.setNombre(datosFicheros.getNombre());

		DocumentacionDTO documentacion = new DocumentacionDTO();
		documentacion.setInformacionFicheros(info);

		Documentacion entity = documentacionConverter.convert(documentacion);

		documentacionRepository.saveAndFlush(entity);
		LOG.info("FIN");
	}
	
	/**
	 * Nothing is persisted here; unlike saveDocumentacion, the description comes from the input
	 * and the state is set to ACTIVO.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public DocumentacionDTO generarDocumentacion(final DatosFicheroDTO datosFicheros) {
		LOG.info("INICIO");		

		FicheroDTO fichero = new FicheroDTO();
		fichero.setBlob(datosFicheros.getBlob());

		InformacionFicheroDTO info = new InformacionFicheroDTO();
		info.setTipo("Documentos Adjuntos");
		info.setFicheros(fichero);
		info.setDescripcion(datosFicheros.getDescripcion());
		info.setCodigo("2K4L");
		info.setFormato(datosFicheros.getTipo());
		info.setNombre(datosFicheros.getNombre());

		DocumentacionDTO documentacion = new DocumentacionDTO();
		documentacion.setInformacionFicheros(info);
		documentacion.setEstado("ACTIVO");
		
		LOG.info("FIN");
		return documentacion;
	}

	/**
	 * Returns the first non-null document whose file type contains tipoAutorizacion as a
	 * substring, or null when none does; e.g. the type "Documentos Adjuntos" matches "Adjuntos".
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public DocumentacionDTO obtenerDocumentoAutorizacion(final List<DocumentacionDTO> listaDocumentos, final String tipoAutorizacion) {
		LOG.info("INICIO");		

		for (DocumentacionDTO doc : listaDocumentos) {
			if (doc != null && doc.getInformacionFicheros().getTipo().contains(tipoAutorizacion)) {
				return doc;
			}
		}
		
		return null;
	}
	
	/**
	 * These overrides return null, so paged search, counting, specifications and list
	 * post-processing yield nothing for this entity.
	 */
	@Override
	public List<?> buscarElementosPaginados(Map<String, Object> filtrosBusqueda, int first, int pageSize, String sortField, String sortOrderValue) {
		return null;
	}
	
	@Override
	public Long numeroElementos(Map<String, Object> filtros) {
		return null;
	}
	
	@Override
	protected PageRequest getFiltroColumnas(String sortOrder, String sortField, int page, int pageSize) {
		return null;
	}

	@Override
	protected BaseSpecification<Documentacion> buscadorEntityPaginado(Map<String, Object> filtros) {
		return null;
	}

	@Override
	public JpaSpecificationExecutor<Documentacion> getRepositorySpecification() {
		return null;
	}

	@Override
	protected List<DocumentacionDTO> tratamientoListaResultados(List<DocumentacionDTO> listaDto) {
		return null;
	}
	
}
