/*
 * Converts allowed-document records between the DocumentoPermitido entity and
 * DocumentoPermitidoDTO in both directions, copying type, result, audit and estado fields one by
 * one. The nested expediente is never copied directly; both directions hand it to the injected
 * ExpedientesConverter. The list conversion first filters entities by estado and passes each
 * survivor to the inherited convert, so callers get the kept rows in input order.
 */
package es.ja.chie.backoffice.business.converter.impl.registrodocumentopermitido;

import es.ja.chie.backoffice.business.converter.administracionelectronica.ExpedientesConverter;
import es.ja.chie.backoffice.business.converter.impl.comun.BaseConverterImpl;
import es.ja.chie.backoffice.business.converter.registrodocumentopermitido.DocumentoPermitidoConverter;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;
import es.ja.chie.backoffice.model.entity.impl.DocumentoPermitido;
import es.ja.chie.backoffice.model.entity.impl.Expedientes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration // Es una clase de configuración
@Component // Componente genérico de la capa de negocio
public class DocumentoPermitidoConverterImpl extends BaseConverterImpl<DocumentoPermitido, DocumentoPermitidoDTO>
		implements DocumentoPermitidoConverter {

	private static final long serialVersionUID = 1L;

	/**
	 * Implementación del log de la clase
	 */
	private static final Log LOG = LogFactory.getLog(DocumentoPermitidoConverterImpl.class);

	/**
	 * Spring injects this converter, and both field-copy methods call it for the nested
	 * expediente, so neither direction can run without it.
	 */
	@Autowired
	private ExpedientesConverter expedientesConverter;

	@Override
	public DocumentoPermitidoDTO crearInstanciaDTO() {
		return new DocumentoPermitidoDTO();
	}

	@Override
	public DocumentoPermitido crearInstanciaEntity() {
		return new DocumentoPermitido();
	}

	@Override
	public void setAtributosDTO(DocumentoPermitido entity, DocumentoPermitidoDTO dto) {
		dto.setTipoDocumento(entity.getTipoDocumento());
		ExpedienteDTO expedienteDto = new ExpedienteDTO();
		// The expediente is rebuilt through its own converter, so the DTO's expedienteDto depends
		// entirely on how ExpedientesConverter maps that entity.
		expedienteDto = expedientesConverter.convert(entity.getExpediente());
		dto.setIdTipoDocumento(entity.getIdTipoDocumento());
		dto.setExpedienteDto(expedienteDto);
		dto.setResultado(entity.getResultado());
		// Audit fields change names on the way: createdBy and createdDate become usuarioCreacion
		// and fechaCreacion, and lastModifiedBy and lastModifiedDate become usuarioActualizacion
		// and fechaActualizacion; setAtributosEntity maps them back the same way.
		dto.setUsuarioCreacion(entity.getCreatedBy());
		dto.setFechaCreacion(entity.getCreatedDate());
		dto.setUsuarioActualizacion(entity.getLastModifiedBy());
		dto.setFechaActualizacion(entity.getLastModifiedDate());
		dto.setEstado(entity.getEstado());

	}

	@Override
	public void setAtributosEntity(DocumentoPermitidoDTO dto, DocumentoPermitido entity) {
		entity.setTipoDocumento(dto.getTipoDocumento());
		Expedientes expediente = new Expedientes();
		expediente = expedientesConverter.convert(dto.getExpedienteDto());
		entity.setExpediente(expediente);
		entity.setIdTipoDocumento(dto.getIdTipoDocumento());
		entity.setResultado(dto.getResultado());
		entity.setCreatedBy(dto.getUsuarioCreacion());
		entity.setCreatedDate(dto.getFechaCreacion());
		entity.setLastModifiedBy(dto.getUsuarioActualizacion());
		entity.setLastModifiedDate(dto.getFechaActualizacion());
		entity.setEstado(dto.getEstado());
	}

	@Override
	public List<DocumentoPermitidoDTO> convertListDTO(List<DocumentoPermitido> entities) {
		LOG.info("Inicio convertListDTO de documentoPermitido");
		// An empty input list yields an empty ArrayList, a null list throws NullPointerException
		// at the loop, and a null element throws at getEstado.
		ArrayList<DocumentoPermitidoDTO> listaDocumento = new ArrayList<DocumentoPermitidoDTO>();
		// Se descartan los documentos sin estado o eliminados
		for (DocumentoPermitido documento : entities) {
			// The null check runs before equals so that equals is never called on null; for
			// estados [null, "EL", "AC"], only the third entity reaches convert, giving a
			// one-element list.
			if(documento.getEstado()!=null && !documento.getEstado().equals("EL")) {
				listaDocumento.add(convert(documento));
			}
		}
		LOG.info("Fin convertListDTO de documentación");
		return listaDocumento;
	}

}
