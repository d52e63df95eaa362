/*
 * Sends a notification batch through the notifica client. For a given expedient it looks up the
 * procedure and the expedient in Trewa. It then rebuilds the client configuration from the Trewa
 * component named "NOTIFICA_" plus the expedient's system code. Finally it posts one notification,
 * carrying the buffered document, to the selected interested persons. instanciarApi fills the
 * shared properties and mcsn fields, and enviarRemesa calls it itself before reading them. Both
 * methods synchronize on the service instance, and enviarRemesa reports a failure as -1 instead of
 * throwing.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.NotificacionService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registropersonas.PersonaDTO;
import es.juntadeandalucia.notifica.cliente.api.MCSN;
import es.juntadeandalucia.notifica.cliente.configuration.Configuration;
import es.juntadeandalucia.notifica.cliente.estructuras.Abonado;
import es.juntadeandalucia.notifica.cliente.estructuras.NotificacionDocMetadatos;
import es.juntadeandalucia.notifica.cliente.estructuras.RemesaDocMetadatos;
import es.juntadeandalucia.notifica.cliente.estructuras.Titular;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import trewa.bd.trapi.trapiui.tpo.TrComponente;
import trewa.bd.trapi.trapiui.tpo.TrDatoComponente;
import trewa.bd.trapi.trapiui.tpo.TrDefProcedimiento;
import trewa.bd.trapi.trapiui.tpo.TrExpediente;

@Service
@Data
public class NotificacionServiceImpl implements NotificacionService {

	/** LOG */
	private static final Logger LOG = LoggerFactory.getLogger(NotificacionServiceImpl.class);

	/**
	 * Client built from the last loaded configuration; null until instanciarApi first succeeds,
	 * and replaced on each later call.
	 */
	private MCSN mcsn = null;

	private Properties properties;

	@Autowired
	private TrewaService trewaService;

	/**
	 * Reads the address from the first TrComponente, then copies each known Trewa attribute into
	 * the client property key it maps to, ignoring unknown attributes. A repeated attribute keeps
	 * its last value. An empty component array fails on the first element access, which is outside
	 * the try and so is not wrapped in IllegalStateException. enviarRemesa calls this with the
	 * lock already held, which the reentrant monitor allows.
	 */
	public synchronized void instanciarApi(String sistema) {

		TrDatoComponente[] datosComponente = this.trewaService.obtenerDatosComponente("NOTIFICA_" + sistema);
		TrComponente[] componente = this.trewaService.obtenerComponente("NOTIFICA_" + sistema);

		// This is replaced on every call, so enviarRemesa reads the titular and service codes of
		// the system instantiated last; both methods hold the lock, so no other send replaces
		// them mid-send.
		this.properties = new Properties();

		this.properties.setProperty("direccion_ip", componente[0].getDIRECCIONIP());
		try {
			for(TrDatoComponente c : datosComponente) {
				switch (c.getATRIBUTO()) {
				case "PROTOCOLO":
					this.properties.setProperty("protocolo", c.getVALOR());
					break;
				case "PUERTO":
					this.properties.setProperty("puerto", c.getVALOR());
					break;
				case "RUTA":
					this.properties.setProperty("path_acceso", c.getVALOR());
					break;
				case "PROXY":
					this.properties.setProperty("conexionproxy", c.getVALOR());
					break;
				case "PROXY_HOST":
					this.properties.setProperty("proxyhost", c.getVALOR());
					break;
				case "PROXY_PORT":
					this.properties.setProperty("proxyport", c.getVALOR());
					break;
				case "PROXY_LOGIN":
					this.properties.setProperty("proxylogin", c.getVALOR());
					break;
				case "PROXY_PASSWORD":
					this.properties.setProperty("proxypassword", c.getVALOR());
					break;
				case "PKCS12.ARCHIVO.BACKOFFICE":
					this.properties.setProperty("pkcs12.archivo", c.getVALOR());
					break;
				case "PKCS12.PASS.METODO":
					this.properties.setProperty("pkcs12.pass.metodo", c.getVALOR());
					break;
				case "PKCS12.PASS":
					this.properties.setProperty("pkcs12.pass", c.getVALOR());
					break;
				case "PKCS12.PASS.CLASEPWD":
					this.properties.setProperty("pkcs12.clasepwd", c.getVALOR());
					break;
				case "CODIGO_SERVICIO":
					this.properties.setProperty("codigo.servicio", c.getVALOR());
					break;
				case "CODIGO_DIR3":
					this.properties.setProperty("codigo.dir3", c.getVALOR());
					break;
				case "TITULAR":
					this.properties.setProperty("datos.titular", c.getVALOR());
					break;
				default:
					break;
				}
			}

			// Only the properties set above reach the client; an attribute absent from Trewa
			// leaves its key unset.
			Configuration config = new Configuration().loadProperties(properties);

			this.mcsn = new MCSN(config);
		} catch (Exception e) {
			// A failure is thrown, so no send goes on with the client of another system.
			LOG.error("Error instanciando la API del cliente notifica.", e);
			throw new IllegalStateException("Error instanciando la API del cliente notifica.", e);
		}
	}

	/**
	 * Returns the value given by enviarRemesaEni, or -1 when any step throws: lookups,
	 * instantiation, reading the stream or the send itself. Errors are logged, not propagated.
	 * Only persons flagged as selected become recipients, each identified by its identification.
	 * All of them share the same document, subject and titular.
	 */
	public synchronized int enviarRemesa(List<PersonaDTO> interesados, InputStream documento, ExpedienteDTO exp, String asunto) {

		int res = -1;

		try (documento) {

			// The first procedure definition supplies the RPA code. The Trewa expedient supplies
			// the ENI identifier and the system code used to pick the component.
			TrDefProcedimiento[] procedimiento = this.trewaService.obtenerDefProcedimiento(exp.getAbreviaturaProcedimiento());
			TrExpediente expedienteTrewa = this.trewaService.obtenerExpedienteTrewa(exp.getXExpe().toString());

			this.instanciarApi(expedienteTrewa.getSTMA().getCODSTMA());

			List<Abonado> abonados = new ArrayList<Abonado>();
			for(PersonaDTO interesado : interesados) {
				if(interesado.isSeleccionado()==true) {
					Abonado abonado = new Abonado(interesado.getIdentificacion());
					abonados.add(abonado);
				}
			}

		    // The whole document is buffered in memory in 1024-byte chunks; the stream is closed
		    // when the try ends, on success or failure.
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    int i = 0;
		    while ((i = documento.read(buffer)) != -1) {
		        baos.write(buffer, 0, i);
		    }

			NotificacionDocMetadatos notificacion = new NotificacionDocMetadatos(false);
			notificacion.setAsunto(asunto);
			notificacion.setCodigoRpaSia(procedimiento[0].getCODIGORPA());
			notificacion.setCodigoExpediente(expedienteTrewa.getIDENTIFICADORENI());
			notificacion.setDocNotificacion(baos.toByteArray());

			Titular titular = null;
			// A titular is attached only when the component defines TITULAR; otherwise each
			// recipient gets a null titular.
			if(this.properties.get("datos.titular")!=null) {
				titular = new Titular();
				titular.setNombre(this.properties.getProperty("datos.titular"));
			}

			for(Abonado abonado : abonados) {
				notificacion.addDestinatarioV3(abonado, null, false, false, titular);
			}

			// CODIGO_SERVICIO must be a decimal integer; if it is missing or not numeric, parseInt
			// throws and the method returns -1 without sending.
			RemesaDocMetadatos remesa = new RemesaDocMetadatos(Integer.parseInt((String)this.properties.get("codigo.servicio")), (String)this.properties.get("codigo.dir3"));

			remesa.addNotificacion(notificacion);

			res = this.mcsn.enviarRemesaEni(remesa);
		} catch (Exception e) {
			LOG.error("ERROR", e);

		}

		return res;
	}

	private static Properties convertResourceBundleToProperties(ResourceBundle resource) {
	    Properties properties = new Properties();

	    Enumeration<String> keys = resource.getKeys();
	    while (keys.hasMoreElements()) {
	        String key = keys.nextElement();
	        properties.put(key, resource.getString(key));
	    }

	    return properties;
	}



}
