package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.business.converter.comun.DocumentacionConverter;
import es.ja.chie.backoffice.business.converter.comun.InformacionFicheroConverter;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.Documentacion;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;

/**
 * Converter de Documentación.
 */
@Configuration
@Component
public class DocumentacionConverterImpl extends BaseConverterImpl<Documentacion, DocumentacionDTO>
		implements DocumentacionConverter {

	/** constante LOG. */
	private static final Log LOG = LogFactory.getLog(DocumentacionConverterImpl.class);


	/** serialVersionUID. */
	private static final long serialVersionUID = 3072738337526994626L;

	@Autowired
	private InformacionFicheroConverter informacionFicherosConverter;

	@Override
	public final DocumentacionDTO crearInstanciaDTO() {
		return new DocumentacionDTO();
	}

	@Override
	public final Documentacion crearInstanciaEntity() {
		return new Documentacion();
	}

	/**
	 * The DTO hook is empty: the list overrides below and the trewa conversion build their DTOs by
	 * other means. The entity hook hands on the file information.
	 */
	@Override
	public final void setAtributosDTO(final Documentacion entity, final DocumentacionDTO dto) {
		// No hacer nada
	}

	@Override
	public final void setAtributosEntity(final DocumentacionDTO dto, final Documentacion entity) {
		entity.setInformacionFicheros(informacionFicherosConverter.convert(dto.getInformacionFicheros()));
	}

	@Override
	public final DocumentacionDTO convertDTObyTrDocumento(@Valid final TrDocumentoExpediente trDocumentoExp) {
		LOG.info("INICIO");

		DocumentacionDTO documentoDTO = new DocumentacionDTO();

		// The reference key of the trewa document becomes the DTO id. getREFDOCEXP and its key
		// must be non-null.
		documentoDTO.setId(trDocumentoExp.getREFDOCEXP().getPkVal().longValue());
		// The file information is built from the same trewa document, so name, type and content
		// all describe this record.
		documentoDTO.setInformacionFicheros(
				informacionFicherosConverter.convertTrDocumentoToInformacionFicherosDTO(trDocumentoExp));
		LOG.info("FIN");

		return documentoDTO;
	}

	/**
	 * Convierte una lista de entidades en una lista de DTO correspondientes,
	 * descartando las que no tienen estado o est&aacute;n en estado "EL".
	 * 
	 * @param entities
	 *            Los entidades con los que trabajar.
	 * @return Devuelve la lista de DTO.
	 */
	@Override
	public List<DocumentacionDTO> convertListDTO(final List<Documentacion> entities) {
		LOG.info("Inicio convertListDTO de documentación");
		// Unlike the base method, this returns an empty list, never null. The input list itself
		// must not be null.
		ArrayList<DocumentacionDTO> documentacionDTOs = new ArrayList<DocumentacionDTO>();

		for (Documentacion documentacion : entities) {
			// The null check comes first, so the equals call never runs on null. Example: states
			// [null, "EL", "AC"] give one DTO. The comparison is case-sensitive.
			if (documentacion.getEstado() != null && !documentacion.getEstado().equals("EL")) {
				documentacionDTOs.add(convert(documentacion));
			}
		}
		LOG.info("Fin convertListDTO de documentación");
		return documentacionDTOs;
	}

}
