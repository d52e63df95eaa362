/*
 * Caches key-value constants from the resource bundle named after the active Spring profile in a
 * static Properties shared by all instances. It is loaded at startup and again on each reload. The
 * getters read only from that cache.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.ConstantesService;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.annotation.PostConstruct;

import lombok.Data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service
@Data
public class ConstantesServiceImpl implements ConstantesService{
	
	/**
	 * Logger para esta clase
	 */
	private static final Log LOG = LogFactory.getLog( ConstantesServiceImpl.class );	
	/**
	 * Resolved once when the class loads; a missing "application" bundle or key makes the class
	 * fail to initialise.
	 */
	private static final String PERFIL =  ResourceBundle.getBundle("application").getString("spring.profiles.active");

	private static Properties propiedades;

	public Object getConstante(String constante) {
		return propiedades.getProperty(constante);
	}
	
	public String getConstanteStr(String constante) {
		// A missing key gives null.
		return propiedades.getProperty(constante);
	}

	public Integer getConstanteInt(String constante) {
		// Integer.valueOf throws NumberFormatException for a missing key or a non-numeric value.
		return Integer.valueOf(propiedades.getProperty(constante));
	}

	public Boolean getConstanteBoolean(String constante) {
		// Boolean.valueOf gives false for a missing key or any value other than "true", ignoring
		// case.
		return Boolean.valueOf(propiedades.getProperty(constante));
	}
	
	public void reload() {
		LOG.info("INICIO");
		// Clearing the cache is needed because init only loads when propiedades is null.
		propiedades = null;
		init();
		LOG.info("FIN");		
	}
	
	@PostConstruct
	private static void init(){
		LOG.info("INICIO");		
		if (propiedades == null) {			
			propiedades = new Properties();			
			// With PERFIL "dev" the bundle read is "application-dev".
			ResourceBundle rb = ResourceBundle.getBundle("application-"+PERFIL);
		    Enumeration<String> e = rb.getKeys();
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				String value = rb.getString(key);
				propiedades.put(key, value);
		    }		
		}
		LOG.info("FIN");
	}


}
