/*
 * Converts stored files between the entity, which holds a JDBC Blob, and the DTO, which holds a
 * byte array, and builds a DTO directly from a trewa expediente document. Because the two blob
 * types differ, the property copy in convert does not carry the content, so the two hooks move it
 * explicitly.
 */
package es.ja.chie.backoffice.business.converter.impl.comun;

import es.ja.chie.backoffice.business.converter.comun.FicheroConverter;
import es.ja.chie.backoffice.dto.comun.FicheroDTO;
import es.ja.chie.backoffice.model.entity.impl.Fichero;

import java.sql.Blob;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;
import javax.validation.Valid;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

import trewa.bd.trapi.trapiui.tpo.TrDocumentoExpediente;

/**
 * Converter de Ficheros.
 */
@Configuration
@Component
public class FicheroConverterImpl extends BaseConverterImpl<Fichero, FicheroDTO>
		implements FicheroConverter {

	/** constante LOG. */
	private static final Log LOG = LogFactory.getLog(FicheroConverterImpl.class);

	/** constante LOGINFOINICIO. */
	private static final String LOGINFOINICIO = "INICIO";

	/** serialVersionUID. */
	private static final long serialVersionUID = 3072738337526994626L;

	@Override
	public final FicheroDTO crearInstanciaDTO() {
		return new FicheroDTO();
	}

	@Override
	public final Fichero crearInstanciaEntity() {
		return new Fichero();
	}

	@Override
	public final void setAtributosDTO(final Fichero entity, final FicheroDTO dto) {
		LOG.info(LOGINFOINICIO);
		try {
			// JDBC Blob positions start at 1, so reading from position 1 for the full length
			// returns the whole content; for a 3-byte blob this is getBytes(1, 3).
			int blobLength = (int) entity.getBlob().length();
			byte[] blobAsBytes = entity.getBlob().getBytes(1, blobLength);
			dto.setBlob(blobAsBytes);
		} catch (SQLException e) {
			// An unreadable blob is thrown, not returned as a DTO without content.
			LOG.error(e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
		LOG.info("FIN");
	}

	@Override
	public final void setAtributosEntity(final FicheroDTO dto, final Fichero entity) {
		LOG.info(LOGINFOINICIO);
		try {
			// Wraps the DTO's bytes in a serializable in-memory Blob for the entity.
			Blob blob = new SerialBlob(dto.getBlob());
			entity.setBlob(blob);
		} catch (SQLException e) {
			LOG.error(e.getMessage());
		}
		LOG.info("FIN");
	}

	@Override
	public final FicheroDTO convertTrDocumentoToFicherosDTO(
			@Valid final TrDocumentoExpediente trDocumentoExpediente) {
		LOG.info(LOGINFOINICIO);

		FicheroDTO ficheroDTO = new FicheroDTO();
		// Only the content is set here; the document's metadata goes into InformacionFicheroDTO in
		// its own converter.
		ficheroDTO.setBlob(trDocumentoExpediente.getDOCUMENTO());
		LOG.info("FIN");

		return ficheroDTO;
	}

}
