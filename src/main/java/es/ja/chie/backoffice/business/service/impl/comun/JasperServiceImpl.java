/*
 * Renders a JasperReports template from the classpath into an in-memory PDF. Each call compiles
 * the JRXML, fills it from parameters alone with an empty data source, and exports the bytes into
 * a ByteArrayInputStream. Any exception is logged, and the method then returns null.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.comun.JasperService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service
@EqualsAndHashCode
@ToString
public class JasperServiceImpl implements JasperService {
	
	private static final Log LOG = LogFactory.getLog(JasperServiceImpl.class);

	
	public InputStream generarPDFNotificacion(final String jasper, final Map<String,String> mapa) {
		LOG.info("INICIO");
		
		// A path starting with a slash, such as "/jasper/notificacionResolucion.jrxml", is
		// resolved from the classpath root rather than from this class's package.
		InputStream fileLocation = this.getClass().getResourceAsStream(jasper);
		InputStream fichero = null;
		// The classpath resource is closed when the try ends.
		try (fileLocation) {
			JasperReport jasperReport = JasperCompileManager.compileReport(fileLocation);
			
			Map<String, Object> parameters = new HashMap<>();
			
			// Only the notificacionResolucion template with a non-null map gets a parameter,
			// CODIGO_POSTAL; any other template is filled with an empty parameter map.
			if (mapa != null && jasper.equals("/jasper/notificacionResolucion.jrxml")) {
				String texto = "Notificación";
				LocalDate hoy = LocalDate.now();
				DateTimeFormatter f = DateTimeFormatter.ofPattern("d 'de' MMMM 'de' yyyy");
				
				hoy.format(f);
				
				parameters.put("CODIGO_POSTAL", mapa.get("CODIGO_POSTAL"));
			}
			
			// JREmptyDataSource yields one record with no fields, so the detail band prints once,
			// using parameters only.
			JRDataSource dataSource = new JREmptyDataSource();
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);
			fichero = new ByteArrayInputStream(JasperExportManager.exportReportToPdf(jasperPrint));
			
			byte[] buffer = new byte[fichero.available()];
			fichero.read(buffer);
			// reset rewinds the stream to its start after the read, so the caller receives the PDF
			// from the first byte.
			fichero.reset();
		} catch (Exception e) {
			LOG.error("ERROR EN generarPDFNotificacion: " + e.getMessage(), e);
			e.printStackTrace();
		}
		
		LOG.info("FIN");
		// Null when compilation, filling or export threw.
		return fichero;
	}
}
