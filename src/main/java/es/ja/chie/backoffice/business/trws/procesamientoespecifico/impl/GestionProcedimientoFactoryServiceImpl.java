/*
 * Picks the procedure handler for a procedure type code: each of the eleven listed codes returns
 * the injected GestionProcedimientoRegistroMediadorService, and any other code returns null.
 */
package es.ja.chie.backoffice.business.trws.procesamientoespecifico.impl;

import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoFactoryService;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoRegistroMediadorService;
import es.ja.chie.backoffice.business.trws.procesamientoespecifico.GestionProcedimientoService;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <b>Descripción: </b>Clase que implementa los métodos mínimos del servicio de gestión de
 * procedimiento.<br />
 * <b>Proyecto: BackOffice EVES</b><br />
 *
 */

@Data
@Service
public class GestionProcedimientoFactoryServiceImpl implements GestionProcedimientoFactoryService {
	
	/**
	 * Spring injects one shared instance, so callers for different codes all receive the same
	 * object.
	 */
	@Autowired
	private GestionProcedimientoRegistroMediadorService gestionProcedimientoMediadores;

	@Override
	public GestionProcedimientoService obtenerClaseGestionProcedimiento(String tipoProcedimiento) {
		GestionProcedimientoService resultado = null;
		
		// Matching is exact and case-sensitive, and a null tipoProcedimiento throws
		// NullPointerException because a switch on a String dereferences it.
		switch (tipoProcedimiento) {
			case "IMAE":
				resultado = gestionProcedimientoMediadores;
				break;
			case "CFJAE":
				resultado = gestionProcedimientoMediadores;
				break;
			case "IFAV":
				resultado = gestionProcedimientoMediadores;
				break;
			case "IJAV":
				resultado = gestionProcedimientoMediadores;
				break;
			case "MFAV":
				resultado = gestionProcedimientoMediadores;
				break;
			case "MJAV":
				resultado = gestionProcedimientoMediadores;
				break;
			case "IFCS":
				resultado = gestionProcedimientoMediadores;
				break;
			case "IJCS":
				resultado = gestionProcedimientoMediadores;
				break;
			case "MFCS":
				resultado = gestionProcedimientoMediadores;
				break;
			case "MJCS":
				resultado = gestionProcedimientoMediadores;
				break;
			case "CCSAV":
				resultado = gestionProcedimientoMediadores;
				break;
			// Unknown codes leave resultado null, so callers must check it before use; a new code
			// needs its own case.
			default:
				break;
		}

		return resultado;
	}
}
