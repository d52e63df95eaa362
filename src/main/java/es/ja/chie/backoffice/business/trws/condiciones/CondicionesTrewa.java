package es.ja.chie.backoffice.business.trws.condiciones;

import org.apache.log4j.Logger;

import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.ext.TrAccesoUI;

public class CondicionesTrewa extends TrAccesoUI{

	/** The logger. */
	private Logger log = Logger.getLogger(CondicionesTrewa.class);

	/** The tr Api UI */
	private TrAPIUI trApi = getApiUI();
	
	/* Funciones condiciones que puede contener una tarea */
	
	public Integer pruebaOcultarDocumento(){
		
		Integer resultado = new Integer(0);
		
		// The result is 1 about half the time and 0 otherwise, so two calls may return different
		// values.
		if (Math.random()<0.5)resultado = 1;
		
		log.info("Valor de la condicion para mostrar el documento = "+resultado);
		
		return resultado;
	}
	
}
