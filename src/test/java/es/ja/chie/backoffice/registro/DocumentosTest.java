/*
 * Covers the documents permitted in an expedient and the defects recorded against them, using
 * DocumentoPermitidoService and DefectoDocumentoService on a fixture expedient. Besides save,
 * read, modify, search, soft deletion with EL and delete, it checks the notification text
 * findDocumentoPerAndDefectoDoc builds from the expedient's defects, where each included defect
 * ends with SALTO.
 */
package es.ja.chie.backoffice.registro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import es.ja.chie.backoffice.api.service.registrodefectodocumento.DefectoDocumentoService;
import es.ja.chie.backoffice.api.service.registrodocumentopermitido.DocumentoPermitidoService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registrodefectodocumento.DefectoDocumentoDTO;
import es.ja.chie.backoffice.dto.registrodocumentopermitido.DocumentoPermitidoDTO;

/** Documents permitted in an expedient and the defects found in them. */
class DocumentosTest extends RegistroFixtureBase {

	/**
	 * OpenDocument text markup that closes the current paragraph, adds an empty P7 paragraph and
	 * opens a new P7 one.
	 */
	private static final String SALTO = "</text:p><text:p text:style-name=\"P7\"/><text:p text:style-name=\"P7\">";

	@Autowired
	private DocumentoPermitidoService documentoPermitidoService;
	@Autowired
	private DefectoDocumentoService defectoDocumentoService;

	private DocumentoPermitidoDTO documento(ExpedienteDTO expediente, String tipo) {
		DocumentoPermitidoDTO documento = new DocumentoPermitidoDTO();
		documento.setExpedienteDto(expediente);
		documento.setTipoDocumento(tipo);
		documento.setEstado("AC");
		return documento;
	}

	/**
	 * Builds an unsaved active defect, not yet remedied (subsanado N), with the given description
	 * and incluir flag.
	 */
	private DefectoDocumentoDTO defecto(DocumentoPermitidoDTO documento, String descripcion, String incluir) {
		DefectoDocumentoDTO defecto = new DefectoDocumentoDTO();
		defecto.setDocumentoPermitidoDTO(documento);
		defecto.setDescripcion(descripcion);
		defecto.setIncluir(incluir);
		defecto.setSubsanado("N");
		defecto.setEstado("AC");
		return defecto;
	}

	@Test
	void documentosPermitidosYSusDefectos() {
		ExpedienteDTO expediente = expediente(entidad());
		DocumentoPermitidoDTO dni = documento(expediente, "DNI");
		DocumentoPermitidoDTO poliza = documento(expediente, "Póliza");
		long antes = documentoPermitidoService.numeroElementos(filtros());
		assertTrue(documentoPermitidoService.save(dni) && documentoPermitidoService.save(poliza));
		assertEquals(antes + 2, documentoPermitidoService.numeroElementos(filtros()));
		// Page 0 of size 2 by id descending gives the two new documents newest first, poliza then
		// dni.
		assertIds(documentoPermitidoService.buscarElementosPaginados(filtros(), 0, 2, "id", "DESCENDING"), poliza, dni);
		assertIds(documentoPermitidoService.findDocumentoPermitidoByExpediente(expediente.getId()), dni, poliza);
		DocumentoPermitidoDTO leido = documentoPermitidoService.findById(dni.getId());
		assertEquals(expediente.getXExpe(), leido.getExpedienteDto().getXExpe());
		leido.setResultado("Correcto");
		documentoPermitidoService.modify(leido);
		assertEquals("Correcto", documentoPermitidoService.findById(dni.getId()).getResultado());

		DefectoDocumentoDTO sinFirma = defecto(dni, "Falta la firma", "S");
		// A blank description and a lowercase s: it reads back with checkIncluir true, so either
		// case counts, and checkSubsanado false from N.
		DefectoDocumentoDTO caducado = defecto(dni, " ", "s");
		// incluir N keeps this defect out of the notification text.
		DefectoDocumentoDTO noIncluido = defecto(poliza, "Ilegible", "N");
		assertTrue(defectoDocumentoService.save(sinFirma) && defectoDocumentoService.save(caducado)
				&& defectoDocumentoService.save(noIncluido));
		assertIds(defectoDocumentoService.findDefectoDocByExpediente(expediente.getId()), sinFirma, caducado, noIncluido);
		DefectoDocumentoDTO leidoDefecto = defectoDocumentoService.findById(caducado.getId());
		assertTrue(leidoDefecto.isCheckIncluir());
		assertFalse(leidoDefecto.isCheckSubsanado());
		// The notification text lists the included defects, each with its document; a defect
		// without description gives only the document.
		assertEquals("DNI,Falta la firma" + SALTO + "DNI" + SALTO, defectoDocumentoService.findDocumentoPerAndDefectoDoc(expediente.getId()));
		assertIds(defectoDocumentoService.buscarElementosPaginados(filtros(), 0, 3, "id", "DESCENDING"), noIncluido, caducado, sinFirma);

		// Subsanado S turns checkSubsanado on; marking the defect EL in the same modify removes it
		// from the expedient's defect list and the notification text, leaving only the DNI,Falta
		// la firma line.
		leidoDefecto.setSubsanado("S");
		leidoDefecto.setFechaSubsanacion(fecha(2023, 2, 1));
		leidoDefecto.setEstado("EL");
		defectoDocumentoService.modify(leidoDefecto);
		assertTrue(defectoDocumentoService.findById(caducado.getId()).isCheckSubsanado());
		assertIds(defectoDocumentoService.findDefectoDocByExpediente(expediente.getId()), sinFirma, noIncluido);
		assertEquals("DNI,Falta la firma" + SALTO, defectoDocumentoService.findDocumentoPerAndDefectoDoc(expediente.getId()));
		assertIds(defectoDocumentoService.listaNoEliminadas(List.of(defectoDocumentoService.findById(caducado.getId()), sinFirma)), sinFirma);
		defectoDocumentoService.delete(caducado.getId());
		assertNull(defectoDocumentoService.findById(caducado.getId()));

		// The policy's remaining defect is deleted, then the policy document is marked EL, after
		// which the expedient lists only the DNI document.
		defectoDocumentoService.delete(noIncluido.getId());
		poliza.setEstado("EL");
		documentoPermitidoService.modify(poliza);
		assertIds(documentoPermitidoService.findDocumentoPermitidoByExpediente(expediente.getId()), dni);
		assertIds(documentoPermitidoService.listaNoEliminadas(List.of(documentoPermitidoService.findById(poliza.getId()), leido)), leido);
		documentoPermitidoService.delete(poliza.getId());
		assertNull(documentoPermitidoService.findById(poliza.getId()));
	}
}
