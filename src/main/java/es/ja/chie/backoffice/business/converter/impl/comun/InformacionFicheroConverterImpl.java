/*
 * Converts file-information records between entity and DTO, and builds the DTO from a trewa
 * expediente document. Each direction first copies same-named properties through the inherited
 * convert, and then the hooks convert the nested file through the injected FicheroConverter, which
 * carries the binary content. The trewa path fills the metadata from the document and passes the
 * same document to FicheroConverter's own trewa method for the bytes.
 */
package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.business.converter.comun.FicheroConverter;
import es.ja.chie.backoffice.business.converter.comun.InformacionFicheroConverter;
import es.ja.chie.backoffice.dto.comun.InformacionFicheroDTO;
import es.ja.chie.backoffice.model.entity.impl.InformacionFichero;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;

/**
 * Converter de información de fichero.
 */
@Configuration
@Component
public class InformacionFicheroConverterImpl
		extends BaseConverterImpl<InformacionFichero, InformacionFicheroDTO>
		implements InformacionFicheroConverter {

	/** constante LOG. */
	private static final Log LOG = LogFactory.getLog(InformacionFicheroConverterImpl.class);

	/** constante LOGINFOINICIO. */
	private static final String LOGINFOINICIO = "INICIO";

	/** serialVersionUID. */
	private static final long serialVersionUID = 3072738337526994626L;

	/**
	 * Used by both hooks and by the trewa path; in every case the nested file goes through this
	 * converter rather than being copied directly.
	 */
	@Autowired
	private FicheroConverter ficherosConverter;

	@Override
	public final InformacionFicheroDTO crearInstanciaDTO() {
		return new InformacionFicheroDTO();
	}

	@Override
	public final InformacionFichero crearInstanciaEntity() {
		return new InformacionFichero();
	}

	@Override
	public final void setAtributosDTO(final InformacionFichero entity, final InformacionFicheroDTO dto) {
		LOG.info(LOGINFOINICIO);
		// The nested file comes from the overloaded convert, which returns null when the entity
		// has no file.
		dto.setFicheros(ficherosConverter.convert(entity.getFicheros()));
		LOG.info("FIN");
	}

	@Override
	public final void setAtributosEntity(final InformacionFicheroDTO dto, final InformacionFichero entity) {
		LOG.info(LOGINFOINICIO);
		entity.setFicheros(ficherosConverter.convert(dto.getFicheros()));
		LOG.info("FIN");
	}

	@Override
	public final InformacionFicheroDTO convertTrDocumentoToInformacionFicherosDTO(
			final TrDocumentoExpediente trDocumentoExpediente) {
		LOG.info(LOGINFOINICIO);

		InformacionFicheroDTO infoFicheroDTO = new InformacionFicheroDTO();
		infoFicheroDTO.setFormato(trDocumentoExpediente.getFORMATO());
		infoFicheroDTO.setNombre(trDocumentoExpediente.getNOMBREFICHERO());
		// The document type must be present, because codigo is taken from its label here and tipo
		// from its description below.
		infoFicheroDTO.setCodigo(trDocumentoExpediente.getTIPODOC().getETIQUETA());
		infoFicheroDTO.setDescripcion(trDocumentoExpediente.getOBSERVACIONES());
		infoFicheroDTO.setFicheros(ficherosConverter.convertTrDocumentoToFicherosDTO(trDocumentoExpediente));
		infoFicheroDTO.setTipo(trDocumentoExpediente.getTIPODOC().getDESCRIPCION());
		infoFicheroDTO.setFecha(trDocumentoExpediente.getFECHA());
		LOG.info("FIN");

		return infoFicheroDTO;
	}

}
