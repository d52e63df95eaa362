/*
 * Checks that saving documentation stores the file's content, its format, and a fixed type and
 * description, while generating only builds a DTO that is not saved. It also checks that the
 * authorization document is picked from a list by its file type. Saved records are found by
 * scanning every Documentacion in the repository for a matching file name, so names are made
 * unique to each test.
 */
package es.ja.chie.backoffice.comun;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

import es.ja.chie.backoffice.api.service.comun.DocumentacionService;
import es.ja.chie.backoffice.dto.comun.DatosFicheroDTO;
import es.ja.chie.backoffice.dto.comun.DocumentacionDTO;
import es.ja.chie.backoffice.model.entity.impl.InformacionFichero;
import es.ja.chie.backoffice.model.repository.DocumentacionRepository;

@SpringBootTest
class DocumentacionServiceTest {

	@Autowired
	private DocumentacionService documentacionService;
	@Autowired
	private DocumentacionRepository documentacionRepository;

	/**
	 * Builds upload data whose content is "contenido de " followed by the name, so each file's
	 * bytes can be checked against its name.
	 */
	private static DatosFicheroDTO datos(String nombre, String descripcion) {
		DatosFicheroDTO datos = new DatosFicheroDTO();
		datos.setBlob(("contenido de " + nombre).getBytes());
		datos.setTipo("application/pdf");
		datos.setNombre(nombre);
		datos.setDescripcion(descripcion);
		return datos;
	}

	/**
	 * Scans all records and keeps the file information whose name matches. Records without file
	 * information are skipped.
	 */
	private List<InformacionFichero> guardados(String nombre) {
		return documentacionRepository.findAll().stream().map(d -> d.getInformacionFicheros())
				.filter(i -> i != null && nombre.equals(i.getNombre())).collect(java.util.stream.Collectors.toList());
	}

	@Test
	@Transactional
	void guardaYGeneraDocumentacion() throws Exception {
		// The description passed in is not kept on save. The assertions below expect the fixed
		// type "Documentos Adjuntos" and the fixed description "Documento de prueba".
		documentacionService.saveDocumentacion(datos("J2-guardado.pdf", "no se usa"));
		List<InformacionFichero> guardado = guardados("J2-guardado.pdf");
		assertEquals(1, guardado.size());
		assertEquals("application/pdf", guardado.get(0).getFormato());
		assertEquals("Documentos Adjuntos", guardado.get(0).getTipo());
		assertEquals("Documento de prueba", guardado.get(0).getDescripcion());
		// Blob positions start at 1. Asking for 100 bytes returns only the stored content here,
		// because the assertion compares the whole string.
		byte[] contenido = guardado.get(0).getFicheros().getBlob().getBytes(1, 100);
		assertEquals("contenido de J2-guardado.pdf", new String(contenido));

		// Generating keeps the given description and marks the DTO ACTIVO. The content is held as
		// a plain byte array.
		DocumentacionDTO generado = documentacionService.generarDocumentacion(datos("J2-generado.pdf", "J2 autorización"));
		assertEquals("ACTIVO", generado.getEstado());
		assertEquals("J2 autorización", generado.getInformacionFicheros().getDescripcion());
		assertArrayEquals("contenido de J2-generado.pdf".getBytes(), generado.getInformacionFicheros().getFicheros().getBlob());
		assertTrue(guardados("J2-generado.pdf").isEmpty(), "generar no guarda");
	}

	@Test
	void documentoDeAutorizacion() {
		DocumentacionDTO adjunto = documentacionService.generarDocumentacion(datos("J2-adjunto.pdf", null));
		DocumentacionDTO autorizacion = documentacionService.generarDocumentacion(datos("J2-aut.pdf", null));
		autorizacion.getInformacionFicheros().setTipo("AUTORIZACION_CONSULTA_DATOS");
		// A null entry is placed first to check that the search skips it.
		List<DocumentacionDTO> lista = Arrays.asList(null, adjunto, autorizacion);
		// The assertions expect a case-sensitive substring match on the file type. AUTORIZACION
		// finds AUTORIZACION_CONSULTA_DATOS, Adjuntos finds the generated default type, and the
		// lowercase form finds nothing. A match returns the same instance that is in the list.
		assertSame(autorizacion, documentacionService.obtenerDocumentoAutorizacion(lista, "AUTORIZACION"));
		assertSame(adjunto, documentacionService.obtenerDocumentoAutorizacion(lista, "Adjuntos"));
		assertNull(documentacionService.obtenerDocumentoAutorizacion(lista, "autorizacion"));
	}
}
