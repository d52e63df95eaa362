package es.ja.chie.backoffice.business.service.impl.registroinformemediadores;

import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registroinformemediadores.InformeMediadoresService;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import lombok.Data;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Data
public class InformeMediadoresServiceImpl implements InformeMediadoresService{

	/** Log de la clase. */
    private static final Log LOG = LogFactory.getLog(InformeMediadoresServiceImpl.class);
    
    /**Información relativa a la conexión de base de datos */
    public final String URL_JDBC = getPropiedad("spring.datasource.hikari.jdbc-url");
    public final String USERNAME_JDBC = getPropiedad("spring.datasource.hikari.username");
    public final String PASSWORD_JDBC = getPropiedad("spring.datasource.hikari.password");
    
    /**Acceso a la información de configuración */
	private static String PERFIL = ResourceBundle.getBundle("application").getString("spring.profiles.active");
	/**
	 * The bundle name comes from the active profile. For example, profile "dev" loads
	 * application-dev. If either bundle is missing, the class fails to initialize.
	 */
	private static ResourceBundle rsb = ResourceBundle.getBundle("application-" + PERFIL);
	
	/**Objeto de conexión a base de datos, propio de cada hilo (petición) */
	private static final ThreadLocal<Connection> conexion = new ThreadLocal<>();

	/**Servicios utilizados */
	@Autowired
	private ParametrosGeneralesService parametrosGeneralesService;
	
	@Autowired
	private TrewaService trewaService;	
	
	/* Métodos públicos del servicio */
	
	/**Devuelve el valor del parámetro deseado del fichero de configuración
	 * 
	 * @param clave: parámetro buscado
	 * @return el valor del parámetro buscado
	 */
	public String getPropiedad(String clave) {
		String propiedad = null;
		try {
			propiedad = rsb.getString(clave);
		} catch (MissingResourceException e) {
			LOG.error("No se encontró en la configuración de informe PUI la propiedad " + clave,e);
		}

		return propiedad;
	}
	
	/**Abre conexión a base de datos*/
	public void openConnection() {
		LOG.info("openConnection");
		try {
			// If this fails, the error is logged and thrown, so no report runs without a connection.
			conexion.set(DriverManager.getConnection(URL_JDBC, USERNAME_JDBC, PASSWORD_JDBC));
		} catch (SQLException e) {
			LOG.info("openConnection: "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**Cierra conexión a base de datos*/
	public void closeConnection() {
		LOG.info("closeConnection");
		try {
			// Throws NullPointerException if no connection was opened in this thread. Once closed,
			// the thread holds no connection, so a query without reopening fails.
			conexion.get().close();
		} catch (SQLException e) {
			LOG.info("closeConnection: "+e);
			e.printStackTrace();
		}
		conexion.remove();
	}
	
	/**Genera el informe de mediadores con los filtros seleccionados
	 * 
	 * @param clave
	 * @param tipoEntidad
	 * @param tipoPersona
	 * @param tipoEstado
	 * @param provincia
	 * @param fechaInscDesde
	 * @param fechaInscHasta
	 * @param fechaBajaDesde
	 * @param fechaBajaHasta
	 * @param tipoIdenti
	 * @param nacionalidad
	 * @param nombre
	 * @param apellidoUno
	 * @param apellidoDos
	 * @param denominacion
	 * @param identificacion
	 * @return lista plana con los campos de cada mediador encontrado
	 */
	public List<String> getInformeMediadores(String clave, String tipoEntidad, String tipoPersona, String tipoEstado, String provincia, //
			String fechaInscDesde, String fechaInscHasta, String fechaBajaDesde, String fechaBajaHasta, //
			String tipoIdenti, String nacionalidad, String nombre, String apellidoUno, String apellidoDos, //
			String denominacion, String identificacion) {
		
		LOG.info("Inicio - getInformeMediadores");
		
		String consulta = "";
		String subconsulta = "";
		String estadoMed = " ";
		String order = " ";
		
		// Flat result: 10 strings per row, in the order clave, nombre, apellidos, denominación,
		// identificación, tipo, fecha inscripción, fecha baja, estado, provincia. A null or
		// unknown value becomes " ", so the caller can always split by 10.
		List<String> listaInformeMediadores = new ArrayList<>();
		
		//Valores de los filtros, en el orden de los ? de la consulta
		List<String> parametros = new ArrayList<>();
		
		//Por defecto se filtran los mediadores en estado "AC"
		estadoMed = "m.ESTADO LIKE 'AC' ";
		order = " ORDER BY e.CLAVE";
		
		//SUBCONSULTAS
			if (StringUtils.isNotBlank(clave)) {
				// Every filter starts with AND because the WHERE clause always begins with
				// estadoMed. Each ? added here needs its value added to parametros in the same
				// step to keep the bind order.
				subconsulta = subconsulta + " AND e.CLAVE LIKE ?";
				// Appending "%" makes this a prefix match: "AB" matches "AB1", "ABX". Filters
				// without "%" match the exact value unless the caller passes wildcards.
				parametros.add(clave + "%");
			}
			
			if (StringUtils.isNotBlank(tipoEntidad)) {
				subconsulta = subconsulta + " AND e.TIPO_ENTIDAD LIKE ?";
				parametros.add(tipoEntidad);
			}
			
			if (StringUtils.isNotBlank(tipoPersona)) {
				subconsulta = subconsulta + " AND p.TIPO LIKE ?";
				parametros.add(tipoPersona);
			}
													
			if (StringUtils.isNotBlank(tipoEstado)) {
				subconsulta = subconsulta + " AND e.TIPO_ESTADO LIKE ?";
				parametros.add(tipoEstado);
			}
			
			if (StringUtils.isNotBlank(provincia)) {
				subconsulta = subconsulta + " AND d.PROVINCIA LIKE ?";
				parametros.add(provincia);
			}
	
			if (StringUtils.isNotBlank(fechaInscDesde) || StringUtils.isNotBlank(fechaInscHasta)) {
				if (StringUtils.isNotBlank(fechaInscDesde)) {
					// The date filters compare against the latest milestone of these types. An
					// entity with no such milestone has a null MAX, so any date filter excludes
					// it.
					subconsulta = subconsulta + " AND (SELECT MAX(h.FECHA_HITO) FROM BO_THITOS_ENTIDAD h "
							+ "WHERE h.FK_ENTIDAD=e.PK_ENTIDADES AND (h.TIPO_HITO = 'TH103' OR h.TIPO_HITO = 'TH_I')) >= ?";
					parametros.add(fechaInscDesde);
				}
				if (StringUtils.isNotBlank(fechaInscHasta)) {
					subconsulta = subconsulta + " AND (SELECT MAX(h.FECHA_HITO) FROM BO_THITOS_ENTIDAD h "
							+ "WHERE h.FK_ENTIDAD=e.PK_ENTIDADES AND (h.TIPO_HITO = 'TH103' OR h.TIPO_HITO = 'TH_I')) <= ?"; 
					parametros.add(fechaInscHasta);
				}	
			}
			
			if (StringUtils.isNotBlank(fechaBajaDesde) || StringUtils.isNotBlank(fechaBajaHasta)) {
				if (StringUtils.isNotBlank(fechaBajaDesde)) {
					subconsulta = subconsulta + " AND (SELECT MAX(h.FECHA_HITO) FROM BO_THITOS_ENTIDAD h "
							+ "WHERE h.FK_ENTIDAD=e.PK_ENTIDADES AND (h.TIPO_HITO = 'TH104' OR h.TIPO_HITO = 'TH_C')) >= ?"; 
					parametros.add(fechaBajaDesde);
				}
				if (StringUtils.isNotBlank(fechaBajaHasta)) {
					subconsulta = subconsulta + " AND (SELECT MAX(h.FECHA_HITO) FROM BO_THITOS_ENTIDAD h "
							+ "WHERE h.FK_ENTIDAD=e.PK_ENTIDADES AND (h.TIPO_HITO = 'TH104' OR h.TIPO_HITO = 'TH_C')) <= ?";
					parametros.add(fechaBajaHasta);
				}
			}
			
			if (StringUtils.isNotBlank(tipoIdenti)) {
				subconsulta = subconsulta + " AND p.TIPO_IDENT LIKE ?";
				parametros.add(tipoIdenti);
			}
			
			if (StringUtils.isNotBlank(tipoIdenti)) {
				subconsulta = subconsulta + " AND p.TIPO_IDENT LIKE ?";
				parametros.add(tipoIdenti);
			}
			
			if (StringUtils.isNotBlank(nacionalidad)) {
				subconsulta = subconsulta + " AND p.NACIONALIDAD LIKE ?";
				parametros.add(nacionalidad + "%");
			}
			
			if (StringUtils.isNotBlank(nombre)) {
				subconsulta = subconsulta + " AND p.NOMBRE LIKE ?";
				parametros.add(nombre + "%");
			}
				
			if (StringUtils.isNotBlank(apellidoUno)) {
				subconsulta = subconsulta + " AND p.APELLIDO1 LIKE ?";
				parametros.add(apellidoUno + "%");
			}
			
			if (StringUtils.isNotBlank(apellidoDos)) {
				subconsulta = subconsulta + " AND p.APELLIDO2 LIKE ?";
				parametros.add(apellidoDos + "%");
			}
					
			if (StringUtils.isNotBlank(denominacion)) {
				subconsulta = subconsulta + " AND p.DENOMINACION LIKE ?";
				parametros.add(denominacion + "%");
			}
			
			if (StringUtils.isNotBlank(identificacion)) {
				subconsulta = subconsulta + " AND p.IDENTIFICACION LIKE ?";
				parametros.add(identificacion + "%");
			}
	    //FIN
		
		consulta=
				"SELECT DISTINCT e.CLAVE AS CLAVE, "
				+"p.NOMBRE AS NOMBRE, "
				+"CONCAT(p.APELLIDO1,CONCAT(' ',p.APELLIDO2)) AS APELLIDOS, "
				+"p.DENOMINACION AS DENOMINACION, "
				+"p.IDENTIFICACION AS IDENTIFICACION, "
				+"e.TIPO_ENTIDAD AS TIPO_MEDIADOR, "
				+"TO_CHAR((SELECT MAX(h.FECHA_HITO) FROM BO_THITOS_ENTIDAD h WHERE h.FK_ENTIDAD=e.PK_ENTIDADES "
				+" AND (h.TIPO_HITO = 'TH103' OR h.TIPO_HITO = 'TH_I')),'DD/MM/YYYY') AS FECHA_INSCRIPCION, "
				+"TO_CHAR((SELECT MAX(h.FECHA_HITO) FROM BO_THITOS_ENTIDAD h WHERE h.FK_ENTIDAD=e.PK_ENTIDADES "
				+" AND (h.TIPO_HITO = 'TH104' OR h.TIPO_HITO = 'TH_C')),'DD/MM/YYYY') AS FECHA_BAJA, "
				+"e.TIPO_ESTADO AS ESTADO, "
				+"d.PROVINCIA AS PROVINCIA, "
				+"e.PK_ENTIDADES "
				+"FROM BO_TMEDIADORES m LEFT JOIN BO_TENTIDADES e ON m.FK_ENTIDAD = e.PK_ENTIDADES "
				+"LEFT JOIN BO_THITOS_ENTIDAD h ON m.FK_ENTIDAD = h.FK_ENTIDAD "
				+"LEFT JOIN BO_TPERSONAS p ON e.FK_PERSONA = p.PK_PERSONAS "
				+"LEFT JOIN BO_TDIRECCION d ON p.FK_DIRECCION = d.PK_DIRECCION WHERE " + estadoMed +subconsulta+order;
		
		// The logged text shows the ? placeholders, not the bound values.
		LOG.info("getInformeMediadores - consulta: " + consulta);
		
		//Procedemos a la ejecucion de la query
		try (PreparedStatement psMediadores = conexion.get().prepareStatement(consulta)) {
			// The join on BO_THITOS_ENTIDAD repeats each mediator once per milestone. SELECT
			// DISTINCT collapses the repeats, and e.PK_ENTIDADES in the select list keeps
			// different entities apart even when their other columns match. That column is not
			// read below. Closing psMediadores also closes its ResultSet.
			for (int i = 0; i < parametros.size(); i++) {
				// JDBC parameters are 1-based, so parametros.get(0) binds to ?1.
				psMediadores.setString(i + 1, parametros.get(i));
			}
			ResultSet rs = psMediadores.executeQuery();
			if (rs != null) {
				// When DENOMINACION is present, nombre and apellidos are written as " " so that
				// legal persons show only their denominación.
				while (rs.next()) {
					//Número de expediente - CLAVE
					if (rs.getString(1) != null) 
						listaInformeMediadores.add(rs.getString(1));
					else 
						listaInformeMediadores.add(" ");
					//Nombre
					if (rs.getString(2) != null) { 
						//En el caso de ser una persona juridica no separamos por nombre y apellidos.
						if (rs.getString(4) != null) 
							listaInformeMediadores.add(" ");
						else 
							listaInformeMediadores.add(rs.getString(2));
						
					} else 
						listaInformeMediadores.add(" ");
					//Apellidos
					if (rs.getString(3) != null) { 
						//En el caso de ser una persona juridica no separamos por nombre y apellidos.
						if (rs.getString(4) != null) 
							listaInformeMediadores.add(" ");
						else
							listaInformeMediadores.add(rs.getString(3));	
						
					} else 
						listaInformeMediadores.add(" ");
					//Denominacion
					if (rs.getString(4) != null) 
						listaInformeMediadores.add(rs.getString(4));
					else 
						listaInformeMediadores.add(" ");
					//Identificacion
					if (rs.getString(5) != null) 
						listaInformeMediadores.add(rs.getString(5));
					else 
						listaInformeMediadores.add(" ");
					//Tipo Mediador
					if (rs.getString(6) != null) {
						// Only the three known type codes are translated. Any other code is
						// written as " ", the same as null.
						String tipoMediadorTrad="";
						if(StringUtils.equalsIgnoreCase(rs.getString(6), "MEDIADORES_AGENTE_EXCLUSIVO"))
							tipoMediadorTrad = "Agente Exclusivo";
						else if(StringUtils.equalsIgnoreCase(rs.getString(6), "MEDIADORES_AGENTE_VINCULADO"))
							tipoMediadorTrad = "Agente Vinculado";
						else if (StringUtils.equalsIgnoreCase(rs.getString(6), "MEDIADORES_CORREDOR_SEGUROS"))
							tipoMediadorTrad = "Corredor de Seguros";
						else tipoMediadorTrad = " ";
						listaInformeMediadores.add(tipoMediadorTrad);
					}else
						listaInformeMediadores.add(" ");
					//Fecha Inscripción
					if (rs.getString(7) != null) 
						listaInformeMediadores.add(rs.getString(7));
					else 
						listaInformeMediadores.add(" ");
					//Fecha Baja
					if (rs.getString(8) != null) 
						listaInformeMediadores.add(rs.getString(8));
					else 
						listaInformeMediadores.add(" ");
					//Estado
					if (rs.getString(9) != null) { 
						// Only the listed state codes are translated. Any other code is written as
						// " ".
						String tipoEstadoTrad="";
						if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_ALTA"))
							tipoEstadoTrad = "Alta";
						else if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_BAJA"))
							tipoEstadoTrad = "Baja";
						else if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_BAJA_CESE"))
							tipoEstadoTrad = "Baja/Cese";
						else if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_INACTIVO"))
							tipoEstadoTrad = "Inactivo";
						else if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_PENDIENTE_DE_CANCELACION"))
							tipoEstadoTrad = "Pendiente de cancelación";
						else if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_PENDIENTE_DE_INSCRIPCION"))
							tipoEstadoTrad = "Pendiente de inscripción";
						else if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_PENDIENTE_DE_MODIFICACION"))
							tipoEstadoTrad = "Pendiente de modificación";
						else if(StringUtils.equalsIgnoreCase(rs.getString(9), "MEDIADORES_SUSPENDIDO"))
							tipoEstadoTrad = "Suspendido";
						else tipoEstadoTrad = " ";
						listaInformeMediadores.add(tipoEstadoTrad);
					}else
						listaInformeMediadores.add(" ");
					//Provincia
					String provinciaString = "";
					if(rs.getString(10) != null) {
						// One lookup per row that has a province code. A code with no description
						// is logged and written as " ".
						ProvinciasDTO provinciaDTO = parametrosGeneralesService.findByCodProvincia(rs.getString(10));
						if(provinciaDTO != null && provinciaDTO.getDescripcionProvincia() !=null) 
							provinciaString = provinciaDTO.getDescripcionProvincia();
						else {
							LOG.info("Provincia no encontrada. " + rs.getString(10));
							provinciaString = " ";
						}
						// " " passes through unchanged because only its first character is kept.
						// "MADRID" becomes "Madrid".
						listaInformeMediadores.add(this.getStringInformeMediadores(provinciaString));
					}else
						listaInformeMediadores.add(" ");
				}
			}
								
		}catch (SQLException e) {
			// On failure the error is thrown, so no partial or empty list passes for a report.
			LOG.info("getInformeMediadores: " + e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		LOG.info("Fin - getInformeMediadores");
		return listaInformeMediadores;
		
	}
	
	/**Pasa el valor del parámetro a minúsculas, conservando tal cual sólo la primera letra de la cadena
	 * 
	 * @param stringMayusculas: cadena con palabras en mayúsculas que se desean pasar a minúsculas
	 * @return cadena en minúsculas salvo la primera letra
	 */
	public String getStringInformeMediadores(String stringMayusculas) {
		String stringInformeMediadores = "";
		
		// The empty string returns "". A null argument throws NullPointerException here, but this
		// class only passes non-null values.
		if (!stringMayusculas.equals("")) {
			stringInformeMediadores = stringMayusculas.substring(0, 1) + stringMayusculas.substring(1, stringMayusculas.length()).toLowerCase();
		}
		
		return stringInformeMediadores;
	}
	
}
