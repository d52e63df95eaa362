/*
 * Runs one delivery end to end: it reads the XML file named by the first argument and starts the
 * back office context. It then creates and advances an expedient in Trew@ of the type the XML
 * names, writes that expedient's reference into the XML and stores the result as the expedient's
 * other data. Finally it passes the XML to procesarEntrega and prints the mediator and expedient
 * found afterwards. The Trew@ steps must come first because the final lookup goes by the new
 * reference.
 */
import es.ja.chie.backoffice.BackofficeApplication;
import es.ja.chie.backoffice.api.service.administracionelectronica.ExpedienteService;
import es.ja.chie.backoffice.api.service.administracionelectronica.ProcesamientoEspecificoVEAJAService;
import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.dto.administracionelectronica.ExpedienteDTO;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

import trewa.bd.sql.ClausulaWhere;
import trewa.bd.sql.OperadorWhere;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.TrAPIUI;
import trewa.bd.trapi.trapiui.TrAPIUIFactory;
import trewa.bd.trapi.trapiui.tpo.TrTipoExpediente;

/** Procesa en el back office el XML de una entrega (argumento) y muestra el mediador inscrito con su expediente. */
public class ProcesarEntrega {

	public static void main(String[] args) throws Exception {
		// A missing first argument fails here, before the context starts.
		String xml = Files.readString(Path.of(args[0]));
		// The extra arguments keep logging at WARN and hide the banner, so the printed result
		// stands out.
		ConfigurableApplicationContext contexto = SpringApplication.run(BackofficeApplication.class, "--logging.level.root=WARN", "--spring.main.banner-mode=off");

		// El registro telemático inicia en Trew@ el expediente del tipo que nombra la entrega y le deja el XML como otros datos
		Properties propiedades = new Properties();
		propiedades.setProperty("expanded.trewa.usuario", "BACKOFFICE");
		TrAPIUI trewa = TrAPIUIFactory.crearAPIUI(propiedades, "RMED");
		ClausulaWhere porTipo = new ClausulaWhere();
		// With (?s) the pattern spans lines, and the greedy .* keeps the last tipo-expediente
		// value: tipo-expediente="ABC" yields ABC. Without the attribute nothing matches, so the
		// whole XML becomes the filter value.
		porTipo.addExpresion(TrTipoExpediente.CAMPO_ABREVIATURA, OperadorWhere.OP_IGUAL, xml.replaceAll("(?s).*tipo-expediente=\"([^\"]+)\".*", "$1"));
		// Only the first matching type is used, and an empty result makes the index fail.
		TrTipoExpediente tipo = trewa.obtenerTiposExpediente(null, porTipo, null)[0];
		TpoPK organismo = tipo.getDEFPROC().getORGANISMO().getREFORGANISMO();
		TpoPK ref = trewa.crearExpediente(tipo.getREFTIPOEXP(), tipo.getDEFPROC().getREFDEFPROC(), null, "EJEMPLO-1",
				tipo.getDEFPROC().getDESCRIPCION(), null, organismo, organismo, null, true);
		trewa.tramitarExpediente(ref, null, new TpoPK(1), tipo.getDEFPROC().getREFDEFPROC(), null, null, null, null, false);
		// Only the first numero-expediente attribute is rewritten, to the reference's string form.
		// Without that attribute the XML stays unchanged.
		xml = xml.replaceFirst("numero-expediente=\"[^\"]*\"", "numero-expediente=\"" + ref + "\"");
		trewa.establecerOtrosDatos(ref, "E", xml);

		// El back office procesa la entrega
		contexto.getBean(ProcesamientoEspecificoVEAJAService.class).procesarEntrega(xml);

		// The expedient is looked up by the same reference text written into the XML above.
		ExpedienteDTO expediente = contexto.getBean(ExpedienteService.class).findExpedienteByIdExpedienteTrewa(ref.toString());
		MediadorDTO mediador = contexto.getBean(MediadorService.class).findMediadorByEntidad(expediente.getEntidad().getId());
		var persona = mediador.getEntidad().getPersona();
		System.out.println("Mediador " + mediador.getId() + ": " + persona.getIdentificacion() + " " + persona.getNombre() + " "
				+ persona.getApellido1() + " " + persona.getApellido2() + " | " + mediador.getEntidad().getTipoEntidad() + " | "
				+ mediador.getEntidad().getTipoEstado());
		System.out.println("Expediente " + expediente.getNumeroExpediente() + " (Trew@ " + expediente.getXExpe() + "): "
				+ expediente.getTipo() + " | " + expediente.getEstado());
		contexto.close();
	}
}
