/*
 * Runs hand-built Oracle SQL queries over entities, their persons, addresses, contracts,
 * customer-service bodies, partners and officers. It flattens each result row into a fixed number
 * of strings appended to one List<String> per query, and every null column becomes a single space.
 * A caller first opens a JDBC connection with openConnection, which binds it to the current thread
 * through a ThreadLocal. The caller then calls any get* method on that same thread and finally
 * calls closeConnection. Connection settings come from the profile-specific bundle
 * application-<profile>, resolved once when the class loads. Street-type and municipality codes
 * are turned into readable text through TrewaService and ParametrosGeneralesService while rows are
 * read.
 */
package es.ja.chie.backoffice.business.service.impl.registroinformepui;

import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.api.service.registroinformepui.InformePuiService;
import es.ja.chie.backoffice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;
import es.ja.chie.backoffice.dto.comun.TipoViaDTO;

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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Data
@Service
public class InformePuiServiceImpl implements InformePuiService{


    private static final Log LOG = LogFactory.getLog(InformePuiServiceImpl.class);
    
    /**
     * These instance constants are computed when the bean is constructed. The static rsb they read
     * through getPropiedad is already loaded, because static initializers run before instance
     * field initializers. A missing key leaves the value null, and that null only shows up when
     * openConnection calls DriverManager.
     */
    public final String URL_JDBC = getPropiedad("spring.datasource.hikari.jdbc-url");
    public final String USERNAME_JDBC = getPropiedad("spring.datasource.hikari.username");
    public final String PASSWORD_JDBC = getPropiedad("spring.datasource.hikari.password");
    /**
     * Resolved once at class load from the base bundle "application": an active profile of "dev"
     * makes rsb load "application-dev". Unlike getPropiedad, a missing spring.profiles.active key
     * here throws MissingResourceException and the class fails to initialize.
     */
    private static String PERFIL = ResourceBundle.getBundle("application").getString("spring.profiles.active");
    private static ResourceBundle rsb = ResourceBundle.getBundle("application-"+PERFIL);
    /**
     * Holds one connection per thread, so concurrent callers each use their own connection without
     * passing it as an argument to the query methods.
     */
    private static final ThreadLocal<Connection> conexion = new ThreadLocal<>();
    
    @Autowired
    private ParametrosGeneralesService parametrosGeneralesService;
	@Autowired
	private TrewaService trewaService;
	
	/**
     * Obtenemos la propiedad indicada a partir de la clave
     */
	public String getPropiedad(String clave) {
		// On a missing key the error is logged and null is returned instead of throwing, so
		// callers must cope with null.
		String propiedad = null;

		try {
			propiedad = rsb.getString(clave);
		} catch (MissingResourceException e) {
			LOG.error("No se encontró en la configuración de informe PUI la propiedad " + clave, e);
		}

		return propiedad;
	}
	
	/**
	 * Opens a fresh connection through DriverManager on each call and binds it to the calling
	 * thread. It must run before any get* method on the same thread, or conexion.get() in those
	 * methods returns null. A SQLException is logged and rethrown unchecked.
	 */
	public void openConnection(){
		  LOG.info("openConnection");
		  try {
			 conexion.set(DriverManager.getConnection(URL_JDBC,USERNAME_JDBC,PASSWORD_JDBC));
		  } catch (SQLException e) {
			 LOG.info("openConnection: "+e);
			 e.printStackTrace();
			 throw new RuntimeException(e);
		  }
	}
	
	/**
	 * Requires an earlier openConnection on this thread. A failing close is only logged, so the
	 * remove below still runs and the thread never keeps a reference to the closed connection.
	 */
	public void closeConnection() {
		 LOG.info("closeConnection");
		 try {
		     conexion.get().close();
		 } catch (SQLException e) {
				 LOG.info("closeConnection: "+e);
				 e.printStackTrace();
		 }
		 conexion.remove();
	}
	
	/**
	 * Returns 13 strings per mediator row, in query order by entity key: clave, alta date, baja
	 * date, identification, name, scope, class, address with street type, postal code, country,
	 * province code, municipality name and web. With medCancelados the query selects mediators in
	 * MEDIADORES_BAJA state, otherwise MEDIADORES_ALTA.
	 */
	public List<String> getDatosIdentificativos(boolean medCancelados) {
		 LOG.info("Inicio - getDatosIdentificativos");
		 String estado = "";
		 String consulta = "";
		 String subconsulta = "";
		 List<String> listaDatosIdentificativos = new ArrayList<String>();
		
		// Only the cancelled case computes F_BAJA, from the latest active TH104 or TH_C milestone.
		// For active mediators the third column is a literal NULL, so the list gets " " in that
		// slot and the column count stays the same.
		if(medCancelados) {
			estado = "MEDIADORES_BAJA";
			subconsulta = "TO_CHAR((SELECT MAX(h.FECHA_HITO) FROM BO_THITOS_ENTIDAD h WHERE h.FK_ENTIDAD=e.PK_ENTIDADES " + 
					" AND (h.TIPO_HITO = 'TH104' OR h.TIPO_HITO = 'TH_C') AND h.FECHA_BAJA IS NULL),'DD/MM/YYYY HH24:MI') F_BAJA, ";
		}
		else {
			estado = "MEDIADORES_ALTA";
			subconsulta = "NULL F_BAJA, ";
		}
		
		// The state value is one of the two constants chosen above. DECODE maps entity type plus
		// person type to a class code, so 'MEDIADORES_AGENTE_VINCULADO' with 'J' gives 'AJ', and
		// any other combination gives NULL. DIRECCION starts with a space so the street-type text
		// prepended in Java stays separated. The (+) outer join keeps mediators that have no
		// registered-office address.
		consulta = 	"select DISTINCT e.clave," +
					"TO_CHAR((SELECT MAX(h.FECHA_HITO) " +
					" FROM BO_THITOS_ENTIDAD h " +
					" WHERE h.FK_ENTIDAD=e.PK_ENTIDADES  AND (h.TIPO_HITO = 'TH103' OR h.TIPO_HITO = 'TH_I') AND h.FECHA_BAJA IS NULL),'DD/MM/YYYY HH24:MI') F_ALTA, " +
					subconsulta +
					"P.IDENTIFICACION," +
					"DECODE(P.DENOMINACION,NULL,CONCAT(P.NOMBRE,CONCAT(' ',CONCAT(P.APELLIDO1,CONCAT(' ',P.APELLIDO2)))),P.DENOMINACION) NOMBRE_DENOMINACION," +
					"'A' AMBITO_OPERACIONES," +
					"decode(E.TIPO_ENTIDAD||P.TIPO, " +
					"   'MEDIADORES_AGENTE_EXCLUSIVOF','XF', " +
					"   'MEDIADORES_AGENTE_EXCLUSIVOJ','XJ', " +
					"   'MEDIADORES_AGENTE_VINCULADOF','AF', " +
					"   'MEDIADORES_AGENTE_VINCULADOJ','AJ', " +
					"   'MEDIADORES_CORREDOR_SEGUROSF','F', " +
					"   'MEDIADORES_CORREDOR_SEGUROSJ','J') CLASE_MEDIADOR," +
					"CONCAT(' ',CONCAT(DIR.NOMBRE_VIA,CONCAT(', ',CONCAT(DIR.TIPO_NUMERACION,CONCAT(' ',CONCAT(DIR.NUMERO,CONCAT(' ',CONCAT(DIR.BLOQUE,CONCAT(' ',CONCAT(DIR.PORTAL,CONCAT(' ',CONCAT(DIR.PLANTA_PISO,CONCAT(' ',DIR.PUERTA_LETRA))))))))))))) DIRECCION," +
					"DIR.CODIGO_POSTAL ," +
					"(SELECT ISO3166_N FROM BO_TPAISES_MIGRA WHERE CODIGO_PAIS_SIPFINJA = DIR.PAIS) PAIS," +
					"DIR.PROVINCIA PROVINCIA, DIR.MUNICIPIO MUNICIPIO, DIR.tipo_via, DIR.WEB " +
					"FROM BO_Tentidades e, " +
					"BO_TPERSONAS P, " +
					"BO_TMEDIADORES M, " +
					"BO_TDIRECCION DIR " +
					"WHERE P.PK_PERSONAS = E.FK_PERSONA " +
					"\t AND M.FK_ENTIDAD = E.PK_ENTIDADES " +
					"\t AND E.FK_DOMICILIO_SOCIAL = DIR.PK_DIRECCION (+)  " +
					"     AND E.TIPO_ESTADO = '"+estado+"' ORDER BY E.CLAVE";
		
		LOG.info("getDatosIdentificativos - consulta: "+consulta);
        
		// Result columns by position: 1 clave, 2 F_ALTA, 3 F_BAJA, 4 identification, 5 name, 6
		// scope, 7 class, 8 DIRECCION, 9 postal code, 10 country, 11 province, 12 municipality, 13
		// tipo_via, 14 web. Column 13 is read only to build the address and is never added on its
		// own.
		try (PreparedStatement psPui = conexion.get().prepareStatement(consulta)) {
			ResultSet rs = psPui.executeQuery();
			if(rs != null) {

				while(rs.next()) {
					// Each block appends exactly one string, either the value or " " for null, so
					// a consumer can split the flat list into rows of 13 by position.
					if(!(rs.getString(1) == null)) {
						listaDatosIdentificativos.add(rs.getString(1));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(2) == null)) {
						listaDatosIdentificativos.add(rs.getString(2));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(3) == null)) {
						listaDatosIdentificativos.add(rs.getString(3));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(4) == null)) {
						listaDatosIdentificativos.add(rs.getString(4));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(5) == null)) {
						listaDatosIdentificativos.add(rs.getString(5));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(6) == null)) {
						listaDatosIdentificativos.add(rs.getString(6));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(7) == null)) {
						listaDatosIdentificativos.add(rs.getString(7));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					/*Trewa*/
					if(!(rs.getString(8) == null)) {
						// The street-type description is looked up only when column 13 has a code.
						// Otherwise an empty prefix is used and the address is added as the query
						// built it.
						String tipoViaString = "";
						if(!(rs.getString(13) == null)) {
							TipoViaDTO tipoVia = trewaService.obtenerTipoVia(rs.getString(13));
							tipoViaString = tipoVia.getDescripcionTipoVia();				
						}
						// With a street-type description of "CALLE" and DIRECCION " MAYOR, N 5
						// ...", this appends "Calle MAYOR, N 5 ...".
						listaDatosIdentificativos.add(getStringInformePui(tipoViaString) + rs.getString(8));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(9) == null)) {
						listaDatosIdentificativos.add(rs.getString(9));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(10) == null)) {
						listaDatosIdentificativos.add(rs.getString(10));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					if(!(rs.getString(11) == null)) {
						// The province is added as the raw code from the address; only the
						// municipality slot below is translated to a name.
						listaDatosIdentificativos.add(rs.getString(11));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					/*Municipio*/
					if(!(rs.getString(12) == null) && !(rs.getString(11) == null)) {
						// The lookup takes the municipality code and then the province code, and
						// needs both to be non-null. When nothing usable is found, the miss is
						// logged and " " keeps the slot filled.
						MunicipiosDTO municipio = parametrosGeneralesService.findByCodMunicipios(rs.getString(12), rs.getString(11));
						if(municipio != null && municipio.getDescripcionMunicipio() != null) {
								listaDatosIdentificativos.add(municipio.getNombreMunicipio());
						}
						else {
							LOG.info("DatosIdentificativos - Municipio no encontrado. " + rs.getString(12) + " " + rs.getString(11));
							listaDatosIdentificativos.add(" ");
						}
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
					
					/*Web*/
					if(!(rs.getString(14) == null)) {
						// The web address is the thirteenth and last string of the row.
						listaDatosIdentificativos.add(rs.getString(14));
					}
					else {
						listaDatosIdentificativos.add(" ");
					}
				}
			}
		} catch (SQLException e) {
			LOG.info("getDatosIdentificativos: "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		LOG.info("Fin - getDatosIdentificativos");
		// The list is empty when no mediator matches. Otherwise its size is 13 times the number of
		// rows.
		return listaDatosIdentificativos;
		
	}
	
	/*Deja el primer carácter tal cual y pasa a minúsculas el resto del String para el informe PUI*/
	public String getStringInformePui(String stringMayusculas) {
		// Keeps the first character as it is and lowercases the rest, so "AVENIDA" becomes
		// "Avenida" and "aVENIDA" becomes "avenida". An empty input returns an empty string, which
		// callers rely on when no street type was found. The input must not be null.
		String stringInformePui = "";
		
		if(!stringMayusculas.equals("")) {
			stringInformePui = stringMayusculas.substring(0,1) + stringMayusculas.substring(1, stringMayusculas.length()).toLowerCase();
		}
		
		return stringInformePui;
	}
	
	/**
	 * Same 13-string row layout as getDatosIdentificativos, always for mediators in
	 * MEDIADORES_BAJA state with F_BAJA computed. The extra fechaConsulta argument narrows the
	 * result through the milestones table.
	 */
	public List<String> getDatosIdentificativosBaja(final String fechaConsulta) {
		 LOG.info("Inicio - getDatosIdentificativosBaja");
		 List<String> listaDatosIdentificativosBaja = new ArrayList<String>();
		
		// The milestones table is joined as hie, and fechaConsulta is inserted verbatim right
		// after the state condition. It must therefore be either blank or a SQL condition starting
		// with AND, and it can refer to hie. One entity can have many milestones, so the join
		// repeats rows; DISTINCT collapses repeats that are identical in every selected column.
		String consulta =
						"select DISTINCT e.clave," +
						"\tTO_CHAR((SELECT MAX(h.FECHA_HITO) " +
						" FROM BO_THITOS_ENTIDAD h " +
						" WHERE h.FK_ENTIDAD=e.PK_ENTIDADES  AND (h.TIPO_HITO = 'TH103' OR h.TIPO_HITO = 'TH_I') AND h.FECHA_BAJA IS NULL ),'DD/MM/YYYY HH24:MI') F_ALTA," +
						"\tTO_CHAR((SELECT MAX(h.FECHA_HITO) " +
						"FROM BO_THITOS_ENTIDAD h " +
						"WHERE h.FK_ENTIDAD=e.PK_ENTIDADES  AND (h.TIPO_HITO = 'TH104' OR h.TIPO_HITO = 'TH_C') AND h.FECHA_BAJA IS NULL),'DD/MM/YYYY HH24:MI') F_BAJA, " +
						"\tP.IDENTIFICACION," +
						"\tDECODE(P.DENOMINACION,NULL,CONCAT(P.NOMBRE,CONCAT(' ',CONCAT(P.APELLIDO1,CONCAT(' ',P.APELLIDO2)))),P.DENOMINACION) NOMBRE_DENOMINACION," +
						"\t'A' AMBITO_OPERACIONES," +
						"\tdecode(E.TIPO_ENTIDAD||P.TIPO," +
						"\t\t'MEDIADORES_AGENTE_EXCLUSIVOF','XF'," +
						"\t\t'MEDIADORES_AGENTE_EXCLUSIVOJ','XJ'," +
						"\t\t'MEDIADORES_AGENTE_VINCULADOF','AF'," +
						"\t\t'MEDIADORES_AGENTE_VINCULADOJ','AJ'," +
						"\t\t'MEDIADORES_CORREDOR_SEGUROSF','F'," +
						"\t\t'MEDIADORES_CORREDOR_SEGUROSJ','J') CLASE_MEDIADOR," +
						"\tCONCAT(' ',CONCAT(DIR.NOMBRE_VIA,CONCAT(', ',CONCAT(DIR.TIPO_NUMERACION,CONCAT(' ',CONCAT(DIR.NUMERO,CONCAT(' ',CONCAT(DIR.BLOQUE,CONCAT(' ',CONCAT(DIR.PORTAL,CONCAT(' ',CONCAT(DIR.PLANTA_PISO,CONCAT(' ',DIR.PUERTA_LETRA))))))))))))) DIRECCION," +
						"\tDIR.CODIGO_POSTAL ," +
						"\t(SELECT ISO3166_N FROM BO_TPAISES_MIGRA WHERE CODIGO_PAIS_SIPFINJA = DIR.PAIS) PAIS, DIR.PROVINCIA PROVINCIA, DIR.MUNICIPIO MUNICIPIO," +
						"\tDIR.tipo_via, DIR.WEB"+
						"\tFROM BO_Tentidades e," +
						"    BO_Thitos_entidad hie," +
						"    BO_TPERSONAS P," +
						"    BO_TMEDIADORES M," +
						"    BO_TDIRECCION DIR" +
						"\tWHERE P.PK_PERSONAS = E.FK_PERSONA " +
						"    AND e.PK_ENTIDADES = hie.FK_ENTIDAD" +
						"\t AND M.FK_ENTIDAD = E.PK_ENTIDADES " +
						"\t AND E.FK_DOMICILIO_SOCIAL = DIR.PK_DIRECCION (+)  " +
						"     AND E.TIPO_ESTADO = 'MEDIADORES_BAJA' " +
						"    "+fechaConsulta+
						" \t ORDER BY E.CLAVE";

		LOG.info("getDatosIdentificativosBaja - consulta: "+consulta);
        
		// The column positions and null handling match the other identifying-data reader exactly,
		// including the street-type and municipality lookups.
		try (PreparedStatement psPui = conexion.get().prepareStatement(consulta)) {
			ResultSet rs = psPui.executeQuery();
			if(rs != null) {

				while(rs.next()) {
					if(!(rs.getString(1) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(1));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(2) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(2));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(3) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(3));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(4) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(4));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(5) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(5));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(6) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(6));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(7) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(7));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					/*Trewa*/
					if(!(rs.getString(8) == null)) {
						String tipoViaString = "";
						if(!(rs.getString(13) == null)) {
							TipoViaDTO tipoVia = trewaService.obtenerTipoVia(rs.getString(13));
							tipoViaString = tipoVia.getDescripcionTipoVia();				
						}
						listaDatosIdentificativosBaja.add(getStringInformePui(tipoViaString) + rs.getString(8));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(9) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(9));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(10) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(10));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					if(!(rs.getString(11) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(11));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					/*Municipio*/
					if(!(rs.getString(12) == null) && !(rs.getString(11) == null)) {
						MunicipiosDTO municipio = parametrosGeneralesService.findByCodMunicipios(rs.getString(12), rs.getString(11));
						if(municipio != null && municipio.getDescripcionMunicipio() != null) {
								listaDatosIdentificativosBaja.add(municipio.getNombreMunicipio());
						}
						else {
							LOG.info("DatosIdentificativos - Municipio no encontrado. " + rs.getString(12) + " " + rs.getString(11));
							listaDatosIdentificativosBaja.add(" ");
						}
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
					
					/*Web*/
					if(!(rs.getString(14) == null)) {
						listaDatosIdentificativosBaja.add(rs.getString(14));
					}
					else {
						listaDatosIdentificativosBaja.add(" ");
					}
				}
			}
		} catch (SQLException e) {
			LOG.info("getDatosIdentificativosBaja "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		LOG.info("Fin - getDatosIdentificativosBaja");
		return listaDatosIdentificativosBaja;
		
	}
		
	/**
	 * Returns 6 strings per active contract row: entity key, external entity key, the name of the
	 * person behind the external entity, and three " " placeholders. The placeholders keep each
	 * row six wide.
	 */
	public List<String> getContratosPoi(final boolean medCancelados,String fechaConsulta) {
		 LOG.info("Inicio - getContratosPoi");
		 String estado = "";
		 List<String> listaContratos = new ArrayList<String>();
		 String tabla = " ";
		 String relacion = " ";
		
		// For cancelled mediators, a non-blank fechaConsulta also brings in the milestones table
		// and its join, so the fragment can filter on hie. A null or empty value becomes " " and
		// no milestone join is added. For active mediators, any passed fechaConsulta is discarded.
		if(medCancelados) {
			estado = "MEDIADORES_BAJA";
			if(fechaConsulta==null || fechaConsulta.equals("")) fechaConsulta=" ";
			else {
				tabla = "BO_THITOS_ENTIDAD hie, ";
				relacion = "AND e.PK_ENTIDADES = hie.FK_ENTIDAD ";
			}
		}
		else {
			estado = "MEDIADORES_ALTA";
			fechaConsulta=" ";
		}
		
		// The name comes from the person linked to the external entity (EE.FK_PERSONA), not the
		// mediator's person. Only contracts with neither FECHA_BAJA nor fecha_fin set are listed.
		String consulta = "SELECT distinct e.clave,"+
					    	"EE.CLAVE CLAVE_DGSFP,"+
					    	"DECODE(P.DENOMINACION,NULL,CONCAT(P.NOMBRE,CONCAT(' ',CONCAT(P.APELLIDO1,CONCAT(' ',P.APELLIDO2)))),P.DENOMINACION) NOMBRE_DENOMINACION "+
					    	"FROM BO_Tentidades e, "+
					    	"BO_TENTIDADES_EXTERNAS EE,"+tabla+
					    	" BO_TPERSONAS P, "+
					    	"BO_TMEDIADORES M, "+
					    	"BO_TCONTRATOS CMS "+
					    	"WHERE P.PK_PERSONAS = EE.FK_PERSONA "+
					    	"\tAND M.FK_ENTIDAD = E.PK_ENTIDADES "+
					    	"\t"+relacion+
					    	"\tAND CMS.FK_MEDIADOR = M.PK_MEDIADORES"+
					    	"\tAND CMS.FK_ENTIDAD_EXTERNA = EE.PK_ENTIDAD_EXTERNA"+
					    	"\tAND E.TIPO_ESTADO = '"+estado+"' "+fechaConsulta+" AND CMS.FECHA_BAJA IS NULL"+
					    	"\tAND cms.fecha_fin IS NULL ORDER BY E.CLAVE";
		
		LOG.info("getContratosPoi - consulta: "+consulta);
   
		try (PreparedStatement psPui = conexion.get().prepareStatement(consulta)) {
			ResultSet rs = psPui.executeQuery();
			if(rs != null) {

				while(rs.next()) {
					if(!(rs.getString(1) == null)) {
						listaContratos.add(rs.getString(1));
					}
					else {
						listaContratos.add(" ");
					}
					if(!(rs.getString(2) == null)) {
						listaContratos.add(rs.getString(2));
					}
					else {
						listaContratos.add(" ");
					}
					if(!(rs.getString(3) == null)) {
						listaContratos.add(rs.getString(3));
					}
					else {
						listaContratos.add(" ");
					}
					// These three blanks are appended for every row regardless of the data, giving
					// each record six slots.
					listaContratos.add(" ");
					listaContratos.add(" ");
					listaContratos.add(" ");
				}
			}
		} catch (SQLException e) {
			LOG.info("getContratosPoi "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		LOG.info("Fin - getContratosPoi");
		return listaContratos;
		
	}
	
	/**
	 * Returns 4 strings per customer-service row: entity key, name, full address with street type,
	 * municipality and province, and email. The table and date-fragment handling for medCancelados
	 * and fechaBaja is the same as in getContratosPoi.
	 */
	public List<String> getAtencionCliPoi(final boolean medCancelados, String fechaBaja, String tipoAtencionCliente){
		 LOG.info("Inicio - getContratosPoi");
		 String estado = "";
		 List<String> listaAtencionCli = new ArrayList<String>();
		 String tabla = " ";
		 String relacion = " ";
		
		if(medCancelados) {
			estado = "MEDIADORES_BAJA";
			
			if(fechaBaja==null || fechaBaja.equals("")) fechaBaja=" ";
			else {
				tabla = "BO_THITOS_ENTIDAD hie, ";
				relacion = "AND e.PK_ENTIDADES = hie.FK_ENTIDAD ";
			}
		}
		else {
			estado = "MEDIADORES_ALTA";
			fechaBaja=" ";
		}
		// AC.TIPO is the only value bound as a parameter; the state and fechaBaja are concatenated
		// into the text. The address here ends in ". ", so the municipality appended in Java
		// follows a full stop. TIPO is selected as column 5 but is not added to the list.
		String consulta = "SELECT DISTINCT E.CLAVE,"+
						"\tDECODE(P.DENOMINACION,NULL,CONCAT(P.NOMBRE,CONCAT(' ',CONCAT(P.APELLIDO1,CONCAT(' ',P.APELLIDO2)))),P.DENOMINACION) NOMBRE_DENOMINACION,"+
						"\tCONCAT(' ',CONCAT(DIR.NOMBRE_VIA,CONCAT(' ',CONCAT(DIR.TIPO_NUMERACION,CONCAT(' ',CONCAT(DIR.NUMERO,CONCAT(' ',CONCAT(DIR.BLOQUE,CONCAT(' ',CONCAT(DIR.PORTAL,CONCAT(' ',CONCAT(DIR.PLANTA_PISO,CONCAT(' ',CONCAT(DIR.PUERTA_LETRA, CONCAT('. ', ''))))))))))))))) DIRECCION,"+
						"\tP.EMAIL,"+
						"\tAC.TIPO,"+
						"    DIR.TIPO_VIA," + 
						"    DIR.MUNICIPIO," + 
						"    DIR.PROVINCIA" + 
						" FROM BO_TATENCIONES_CLIENTES AC," + 
						"    BO_TATENCIONES_MEDIADORES AMS," + 
						"    BO_TMEDIADORES M," + 
						"    BO_TPERSONAS P," + 
						"    BO_TENTIDADES E," + 
						"    "+tabla+
						"    BO_TDIRECCION DIR" + 
						" WHERE AC.FK_PERSONA = P.PK_PERSONAS" + 
						" AND AC.PK_ATENCION_CLIENTE = AMS.FK_ATENCION_CLIENTE AND AMS.FK_MEDIADOR = M.PK_MEDIADORES" + 
						" AND E.PK_ENTIDADES = M.FK_ENTIDAD "+relacion+
						"AND P.FK_DIRECCION = DIR.PK_DIRECCION (+)"+ 
						" AND E.TIPO_ESTADO = '"+estado+"'  "+fechaBaja+ 
						"AND AC.TIPO_ESTADO = 'ATC_A' AND AC.TIPO=? ORDER BY AC.TIPO, E.CLAVE";
		
		LOG.info("getAtencionCliPoi - consulta: "+consulta);
        
		try (PreparedStatement psPui = conexion.get().prepareStatement(consulta)) {
			// Binds the single ? placeholder, so only rows of the requested customer-service type
			// come back.
			psPui.setString(1, tipoAtencionCliente);
			ResultSet rs = psPui.executeQuery();
			if(rs != null) {

				while(rs.next()) {
					if(!(rs.getString(1) == null)) {
						listaAtencionCli.add(rs.getString(1));
					}
					else {
						listaAtencionCli.add(" ");
					}
					if(!(rs.getString(2) == null)) {
						listaAtencionCli.add(rs.getString(2));
					}
					else {
						listaAtencionCli.add(" ");
					}
					/*Dirección completa: tipo de vía, dirección, municipio y provincia*/
					if(!(rs.getString(3) == null)) {
						// The address string is assembled from four parts. These are the
						// capitalised street type, DIRECCION, the municipality description and the
						// capitalised province description. Each lookup runs only when its codes
						// are present. A lookup that finds nothing contributes " ", while missing
						// codes contribute an empty string.
						String tipoViaString = "";
						if(!(rs.getString(6) == null)) {
							TipoViaDTO tipoVia = trewaService.obtenerTipoVia(rs.getString(6));
							tipoViaString = tipoVia.getDescripcionTipoVia();				
						}
						String municipioString = "";
						if(!(rs.getString(7) == null) && !(rs.getString(8) == null)) {
							MunicipiosDTO municipio = parametrosGeneralesService.findByCodMunicipios(rs.getString(7), rs.getString(8));
							if(municipio != null && municipio.getDescripcionMunicipio() != null) {
								municipioString = municipio.getDescripcionMunicipio();
							}
							else {
								LOG.info("AtencionCli DefensorPoi - Municipio no encontrado. " + rs.getString(7) + " " + rs.getString(8));
								municipioString = " ";
							}
						}
						String provinciaString = "";
						if(!(rs.getString(8) == null)) {
							ProvinciasDTO provincia = parametrosGeneralesService.findByCodProvincia(rs.getString(8));
							if(provincia != null && provincia.getDescripcionProvincia() != null) {
								provinciaString = provincia.getDescripcionProvincia();
							}
							else {
								LOG.info("AtencionCli DefensorPoi - Provincia no encontrada. " + rs.getString(8));
								provinciaString = " ";
							}
						}
						// With street type "CALLE", DIRECCION " MAYOR 5 . ", municipality "ALFA"
						// and province "BETA", this appends "Calle MAYOR 5 . ALFA. Beta". Only the
						// province passes through getStringInformePui, so the municipality keeps
						// its original case.
						listaAtencionCli.add(getStringInformePui(tipoViaString) + rs.getString(3)+ municipioString + ". " + getStringInformePui(provinciaString));
					}
					else {
						listaAtencionCli.add(" ");
					}
					// Email is the fourth and last string, so consumers read rows of 4.
					if(!(rs.getString(4) == null)) {
						listaAtencionCli.add(rs.getString(4));
					}
					else {
						listaAtencionCli.add(" ");
					}
				}
			}
		} catch (SQLException e) {
			LOG.info("getAtencionCliDefensorPoi "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		LOG.info("Fin - getContratosPoi");
		return listaAtencionCli;
		
	}
	
	/**
	 * Returns 6 strings per partner row: entity key, identification, name, participation, alta
	 * date and baja date. Only partners with S.F_BAJA null are selected. The medCancelados and
	 * fechaBaja handling matches the other *Poi readers.
	 */
	public List<String> getSociosPoi(final boolean medCancelados, String fechaBaja){
		 LOG.info("Inicio - getSociosPoi");
		 String estado = "";
		 List<String> listaSocios = new ArrayList<String>();
		 String tabla = " ";
		 String relacion = " ";
		
		if(medCancelados) {
			estado = "MEDIADORES_BAJA";
			
			if(fechaBaja==null || fechaBaja.equals("")) fechaBaja=" ";
			else {
				tabla = "BO_THITOS_ENTIDAD hie, ";
				relacion = "AND e.PK_ENTIDADES = hie.FK_ENTIDAD ";
			}
		}
		else {
			estado = "MEDIADORES_ALTA";
			fechaBaja=" ";
		}
		// PARTICIPACION is parsed as a number using the session decimal character ('D' in the
		// format), and rtrim strips that same character from the right of the resulting text. Both
		// dates are formatted DD/MM/YYYY HH24:MI.
		String consulta = 
			"SELECT DISTINCT E.CLAVE, "+
			" PER.IDENTIFICACION, "+
		    " DECODE(PER.DENOMINACION,NULL,CONCAT(PER.NOMBRE,CONCAT(' ',CONCAT(PER.APELLIDO1,CONCAT(' ',PER.APELLIDO2)))),PER.DENOMINACION) NOMBRE_DENOMINACION, "+
		    " rtrim(TO_NUMBER(S.PARTICIPACION,'9999D99'), to_char(0,'D')), "+
		    " TO_CHAR(S.FECHA_ALTA,'DD/MM/YYYY HH24:MI'), "+
		    " TO_CHAR(S.FECHA_BAJA,'DD/MM/YYYY HH24:MI') "+
		    " FROM "+
		    " BO_TSOCIOS S, "+
		    " BO_TPERSONAS PER, "+
		    " BO_TENTIDADES E,   "+tabla+
		    "   BO_TMEDIADORES M"+
		    " WHERE S.FK_PERSONA = PER.PK_PERSONAS "+  
		    "   AND S.FK_ENTIDAD = E.PK_ENTIDADES "+  
		    "   AND M.FK_ENTIDAD = E.PK_ENTIDADES "+ 
		    "   "+relacion+
		    "     AND E.TIPO_ESTADO = '"+estado+"'    "+fechaBaja+
		    " AND S.F_BAJA IS NULL  ORDER BY  E.CLAVE";
		
		LOG.info("getSociosPoi - consulta: "+consulta);
  
		try (PreparedStatement psPui = conexion.get().prepareStatement(consulta)) {
			ResultSet rs = psPui.executeQuery();
			if(rs != null) {

				while(rs.next()) {
					// Every row always contributes six entries, with " " for nulls, so positions
					// stay aligned.
					if(!(rs.getString(1) == null)) {
						listaSocios.add(rs.getString(1));
					}
					else {
						listaSocios.add(" ");
					}
					if(!(rs.getString(2) == null)) {
						listaSocios.add(rs.getString(2));
					}
					else {
						listaSocios.add(" ");
					}
					if(!(rs.getString(3) == null)) {
						listaSocios.add(rs.getString(3));
					}
					else {
						listaSocios.add(" ");
					}
					if(!(rs.getString(4) == null)) {
						listaSocios.add(rs.getString(4));
					}
					else {
						listaSocios.add(" ");
					}
					if(!(rs.getString(5) == null)) {
						listaSocios.add(rs.getString(5));
					}
					else {
						listaSocios.add(" ");
					}
					if(!(rs.getString(6) == null)) {
						listaSocios.add(rs.getString(6));
					}
					else {
						listaSocios.add(" ");
					}
				}
			}
		} catch (SQLException e) {
			LOG.info("getSociosPoi "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		LOG.info("Fin - getSociosPoi");
		return listaSocios;
	}
	
	
	/**
	 * Returns 6 strings per active officer row: entity key, identification, name, two-character
	 * position key, appointment date and cessation date. After reading, consecutive records of the
	 * same person, entity, position and name are merged. A merge fills a blank date in the first
	 * record from the second and then drops the second record.
	 */
	public List<String> getAltosCargosPoi(final boolean medCancelados, String fechaBaja){
		 LOG.info("Inicio - getAltosCargosPoi");
		 String estado = "";
		 List<String> listaAltosCargos = new ArrayList<String>();
		 List<Integer> listaBorrados = new ArrayList<Integer>();
		 String tabla = " ";
		 String relacion = " ";
		
		if(medCancelados) {
			estado = "MEDIADORES_BAJA";
			
			if(fechaBaja==null || fechaBaja.equals("")) fechaBaja=" ";
			else {
				tabla = "BO_THITOS_ENTIDAD hie, ";
				relacion = "AND e.PK_ENTIDADES = hie.FK_ENTIDAD ";
			}
		}
		else {
			estado = "MEDIADORES_ALTA";
			fechaBaja=" ";
		}
		// Sorting by identification puts the records of one person next to each other, which the
		// merge pass below depends on, since it only compares neighbouring rows.
		String consulta = "SELECT DISTINCT "+ 
			    " E.CLAVE, "+ 
			    "   P.IDENTIFICACION, "+ 
			    "   DECODE(P.DENOMINACION,NULL,CONCAT(P.NOMBRE,CONCAT(' ',CONCAT(P.APELLIDO1,CONCAT(' ',P.APELLIDO2)))),P.DENOMINACION) NOMBRE_DENOMINACION, "+ 
			    "   (SELECT CLAVE FROM BO_TCARGOS_CLAVE_MIGRA WHERE CODIGO = AR.CARGO) CARGO, "+ 
			    "   TO_CHAR(AR.FECHA_NOMBRAMIENTO,'DD/MM/YYYY HH24:MI') F_NOMBRAMIENTO, "+ 
			    "    TO_CHAR(AR.FECHA_CESE,'DD/MM/YYYY HH24:MI') F_CESE "+ 
			    "FROM BO_TADMINS_RESPONSABLES AR, "+ 
			    "   BO_TENTIDADES E, "+ 
			    "    "+tabla+
			    "     BO_TPERSONAS P "+ 
			    "WHERE AR.FK_ENTIDAD = E.PK_ENTIDADES "+ 
			    "    AND P.PK_PERSONAS = AR.FK_PERSONA "+ 
			    "    "+relacion+
			    "     AND E.TIPO_ESTADO = '"+estado+"' "+ 
			    "    "+fechaBaja+
			    "     AND AR.ESTADO = 'AC' ORDER BY P.IDENTIFICACION";
		
		LOG.info("getAltosCargosPoi - consulta: "+consulta);
    
		try (PreparedStatement psPui = conexion.get().prepareStatement(consulta)) {
			ResultSet rs = psPui.executeQuery();
			if(rs != null) {

				while(rs.next()) {
					if(!(rs.getString(1) == null)) {
						listaAltosCargos.add(rs.getString(1));
					}
					else {
						listaAltosCargos.add(" ");
					}
					if(!(rs.getString(2) == null)) {
						listaAltosCargos.add(rs.getString(2));
					}
					else {
						listaAltosCargos.add(" ");
					}
					if(!(rs.getString(3) == null)) {
						listaAltosCargos.add(rs.getString(3));
					}
					else {
						listaAltosCargos.add(" ");
					}
					if(!(rs.getString(4) == null)) {
						String cargo_clave = rs.getString(4);
						// Left-pads one-character keys with a zero, so "5" becomes "05", and
						// longer keys are kept unchanged.
						if(cargo_clave.length() == 1) {
							cargo_clave = "0" + cargo_clave;
						}
						listaAltosCargos.add(cargo_clave);
					}
					else {
						listaAltosCargos.add(" ");
					}
					if(!(rs.getString(5) == null)) {
						listaAltosCargos.add(rs.getString(5));
					}
					else {
						listaAltosCargos.add(" ");
					}
					if(!(rs.getString(6) == null)) {
						listaAltosCargos.add(rs.getString(6));
					}
					else {
						listaAltosCargos.add(" ");
					}
				}
				
				/*Une registros consecutivos del mismo cargo completando sus fechas y marca el siguiente para borrarlo*/
				for (int i = 1; i < listaAltosCargos.size() - 10; i+= 6) {
					String dni = listaAltosCargos.get(i);
					String dni_sig = listaAltosCargos.get(i + 6);
					String clave = listaAltosCargos.get(i-1);
					String clave_sig = listaAltosCargos.get(i + 5);
					String cargo = listaAltosCargos.get(i+2);
					String cargo_sig = listaAltosCargos.get(i+2+6);
					String nombre = listaAltosCargos.get(i+1);
					String nombre_sig = listaAltosCargos.get(i+1+6);
					
					// Rows are merged only when key, identification, position and name are all
					// equal; dates are not compared here.
					if(dni != null && dni_sig != null && dni.equals(dni_sig) && 
						clave != null && clave_sig != null && clave.equals(clave_sig) &&
						cargo != null && cargo_sig != null && cargo.equals(cargo_sig) &&
						nombre != null && nombre_sig != null && nombre.equals(nombre_sig)) {
						String fecha_alta = listaAltosCargos.get(i + 3);
						String fecha_alta_sig = listaAltosCargos.get(i + 3 + 6);
						String fecha_cese = listaAltosCargos.get(i + 4);
						String fecha_cese_sig = listaAltosCargos.get(i + 4 + 6);
						
						// If the first record has an appointment date but a blank cessation date
						// (empty or " "), it takes the next record's non-blank cessation date. The
						// start index of the next row, i+5, is recorded for deletion.
						if(fecha_alta.isEmpty() == false && fecha_alta.equals(" ") == false) {
							if((fecha_cese.isEmpty() || fecha_cese.equals(" ")) && fecha_cese_sig.isEmpty() == false && fecha_cese_sig.equals(" ") == false) {
								listaAltosCargos.set(i + 4, fecha_cese_sig);
								listaBorrados.add(i+5);
							} 
						}
						else if(fecha_alta_sig.isEmpty() == false && fecha_alta_sig.equals(" ") == false) {
								// If the first record has no appointment date, it takes the next
								// record's non-blank appointment date and marks the next row for
								// deletion. This branch does not touch the cessation dates.
								listaAltosCargos.set(i + 3, fecha_alta_sig);
								listaBorrados.add(i+5);
						}
					}
				}
				
				// Marked indices were added in increasing order, so walking the list backwards
				// removes later rows first and keeps earlier indices valid.
				if(listaBorrados.isEmpty() == false) {
					for (int i = listaBorrados.size() - 1; i >= 0; i--) {
					    int borrado_actual = listaBorrados.get(i);
						// Each removal shifts the remaining elements left, so removing six times
						// at the same index deletes the whole six-string row that started there.
						listaAltosCargos.remove(borrado_actual);
						listaAltosCargos.remove(borrado_actual);
						listaAltosCargos.remove(borrado_actual);
						listaAltosCargos.remove(borrado_actual);
						listaAltosCargos.remove(borrado_actual);
						listaAltosCargos.remove(borrado_actual);
					}
				}
			}
		} catch (SQLException e) {
			LOG.info("getAltosCargosPoi "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		LOG.info("Inicio - getAltosCargosPoi");
		return listaAltosCargos;
	}
}
