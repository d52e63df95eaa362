/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui;

import static trewa.bd.trapi.trapiui.Almacen.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import trewa.bd.sql.ClausulaOrderBy;
import trewa.bd.sql.ClausulaWhere;
import trewa.bd.tpo.TpoDate;
import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.tpo.*;
import trewa.exception.TrException;

/**
 * API de tramitación de Trew@ sobre el almacén en memoria de la JVM. Cada instancia lleva su sesión:
 * sistema y usuario, que han de estar en el catálogo. Las consultas filtran y ordenan con ClausulaWhere
 * y ClausulaOrderBy, y un parámetro de referencia nulo no filtra.
 */
public class TrAPIUI {
	private final String sistema;
	private String usuario;
	private boolean conexionFija;
	private boolean sesionAbierta;

	TrAPIUI(String sistema, String usuario) {
		this.sistema = sistema;
		this.usuario = usuario;
	}

	public String obtenerUsuarioSistema() {
		return usuario;
	}

	public void establecerUsuarioSistema(String codUsuario) throws TrException {
		existe(buscar(USUARIOS, TrUsuario::getCODUSUARIO, codUsuario), "el usuario " + codUsuario);
		usuario = codUsuario;
	}

	/** Con conexión fija, cerrarSesion no cierra la sesión. */
	public void establecerConexionFija(boolean fija) {
		conexionFija = fija;
	}

	/** Abre la sesión si el sistema y el usuario están en el catálogo, e indica si está abierta. */
	public boolean hayConexion() {
		if (!sesionAbierta) {
			sesionAbierta = buscar(SISTEMAS, TrSistema::getCODSTMA, sistema) != null
					&& buscar(USUARIOS, TrUsuario::getCODUSUARIO, usuario) != null;
		}
		return sesionAbierta;
	}

	/** Cierra la sesión; la siguiente llamada la vuelve a abrir. */
	public void cerrarSesion() {
		if (!conexionFija) {
			sesionAbierta = false;
		}
	}

	public TrSistema[] obtenerSistemas(TpoPK refSistema, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(SISTEMAS, s -> es(refSistema, s.getREFSTMA()), cw, cob, TrSistema[]::new);
	}

	public TrUsuario[] obtenerUsuarios(String codUsuario, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(USUARIOS, u -> es(codUsuario, u.getCODUSUARIO()), cw, cob, TrUsuario[]::new);
	}

	public TrPerfilUsuario[] obtenerPerfilesUsuario(String codUsuario, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(PERFILES.getOrDefault(codUsuario, List.of()), p -> true, cw, cob, TrPerfilUsuario[]::new);
	}

	public TrDefProcedimiento[] obtenerDefProcedimientosDefinidos(TpoPK refSistema, ClausulaWhere cw, ClausulaOrderBy cob)
			throws TrException {
		return sel(PROCEDIMIENTOS, d -> es(refSistema, d.getSTMA().getREFSTMA()), cw, cob, TrDefProcedimiento[]::new);
	}

	public TrTipoExpediente[] obtenerTiposExpediente(TpoPK refTipoExp, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(TIPOS_EXPEDIENTE, t -> es(refTipoExp, t.getREFTIPOEXP()), cw, cob, TrTipoExpediente[]::new);
	}

	public TrFase[] obtenerFases(TpoPK refFase, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(FASES, f -> es(refFase, f.getREFFASE()), cw, cob, TrFase[]::new);
	}

	/** Fases del procedimiento: el catálogo usa las mismas fases en todos. */
	public TrFase[] obtenerFasesProcedimiento(TpoPK refDefProc, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		procedimiento(refDefProc);
		return sel(FASES, f -> true, cw, cob, TrFase[]::new);
	}

	/** Transiciones del procedimiento: el catálogo usa las mismas en todos. */
	public TrTransicionDefProcedimiento[] obtenerTransicionesDefProcedimiento(TpoPK refDefProc, ClausulaWhere cw,
			ClausulaOrderBy cob) throws TrException {
		procedimiento(refDefProc);
		return sel(TRANSICIONES.stream().map(TrTransicionDefProcedimiento::new).collect(Collectors.toList()), t -> true, cw,
				cob, TrTransicionDefProcedimiento[]::new);
	}

	/** Razones de interés del procedimiento: todas las del catálogo. */
	public TrRazonInteresProcedimiento[] obtenerRazonInteresProcedimiento(TpoPK refDefProc, ClausulaWhere cw,
			ClausulaOrderBy cob) throws TrException {
		procedimiento(refDefProc);
		return sel(RAZONES.stream().map(TrRazonInteresProcedimiento::new).collect(Collectors.toList()), r -> true, cw, cob,
				TrRazonInteresProcedimiento[]::new);
	}

	public TrProvincia[] obtenerProvincias(String codProvincia, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(PROVINCIAS, p -> es(codProvincia, p.getCODPROVINCIA()), cw, cob, TrProvincia[]::new);
	}

	public TrMunicipio[] obtenerMunicipios(String codMunicipio, String codProvincia, ClausulaWhere cw, ClausulaOrderBy cob)
			throws TrException {
		return sel(MUNICIPIOS, m -> es(codMunicipio, m.getCODMUNICIPIO()) && es(codProvincia, m.getPROVINCIA().getCODPROVINCIA()),
				cw, cob, TrMunicipio[]::new);
	}

	public TrPais[] obtenerPaises(String codPais, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(PAISES, p -> es(codPais, p.getCODPAIS()), cw, cob, TrPais[]::new);
	}

	public TrTipoVia[] obtenerTiposVia(String codTipoVia, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(TIPOS_VIA, t -> es(codTipoVia, t.getCODTIPOVIA()), cw, cob, TrTipoVia[]::new);
	}

	public TrComponente[] obtenerComponentes(TpoPK refComponente, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(COMPONENTES, c -> es(refComponente, c.getREFCOMPONENTE()), cw, cob, TrComponente[]::new);
	}

	public TrDatoComponente[] obtenerDatosComponente(TpoPK refComponente, ClausulaWhere cw, ClausulaOrderBy cob)
			throws TrException {
		return sel(DATOS_COMPONENTE, d -> es(refComponente, d.getREFCOMPONENTE()), cw, cob, TrDatoComponente[]::new);
	}

	public TrFirmanteTipoDocumento[] obtenerFirmantesTipoDocumento(TpoPK refTipoDoc, ClausulaWhere cw) throws TrException {
		return sel(FIRMANTES_TIPO_DOC, f -> es(refTipoDoc, f.getTIPODOC().getREFTIPODOC()), cw, null,
				TrFirmanteTipoDocumento[]::new);
	}

	public TrFirmante[] obtenerFirmantesDefinidos(ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(FIRMANTES, f -> true, cw, cob, TrFirmante[]::new);
	}

	public TrEstadoElaboracionDocEni[] obtenerEstadoElaboracionDocEni(TpoPK refEstado, ClausulaWhere cw, ClausulaOrderBy cob)
			throws TrException {
		return sel(ESTADOS_ENI, e -> es(refEstado, e.getREFESTELAB()), cw, cob, TrEstadoElaboracionDocEni[]::new);
	}

	/**
	 * Crea un expediente del tipo y procedimiento dados y devuelve su clave; no tiene fase hasta que se
	 * tramita su transición inicial. Los organismos dados han de ser el del procedimiento. Sin
	 * identificador ENI se genera uno.
	 */
	public TpoPK crearExpediente(TpoPK refTipoExp, TpoPK refDefProc, TpoDate fechaAlta, String numExp, String titulo,
			String observaciones, TpoPK refOrganismoResponsable, TpoPK refOrganismoTramitador, String identificadorEni,
			boolean iniciadoPorCiudadano) throws TrException {
		sesion();
		TrDefProcedimiento d = procedimiento(refDefProc);
		TrTipoExpediente t = existe(buscar(TIPOS_EXPEDIENTE, TrTipoExpediente::getREFTIPOEXP, refTipoExp),
				"el tipo de expediente " + refTipoExp);
		if (t.getDEFPROC() != d) {
			throw new TrException("El tipo de expediente " + t.getABREVIATURA() + " no es del procedimiento " + d.getABREVIATURA());
		}
		for (TpoPK organismo : new TpoPK[] { refOrganismoResponsable, refOrganismoTramitador }) {
			if (!es(organismo, d.getORGANISMO().getREFORGANISMO())) {
				throw new TrException("El organismo " + organismo + " no tramita el procedimiento " + d.getABREVIATURA());
			}
		}
		if (numExp == null || numExp.isBlank()) {
			throw new TrException("El número de expediente es obligatorio");
		}
		TrExpediente e = new TrExpediente();
		e.setREFEXP(nuevaPK());
		e.setNUMEXP(numExp);
		e.setTITULOEXP(titulo);
		e.setOBSERVACIONES(observaciones);
		e.setFECHAALTA(fecha(fechaAlta));
		e.setINICIUDADANO(iniciadoPorCiudadano ? "S" : "N");
		e.setIDENTIFICADORENI(identificadorEni != null ? identificadorEni
				: String.format("ES_%s_%tY_EXP_%s", d.getSTMA().getCODSTMA(), e.getFECHAALTA(), e.getREFEXP()));
		e.setDEFPROC(d);
		e.setSTMA(d.getSTMA());
		e.setAUDITORIA(new TrAuditoria());
		e.getAUDITORIA().setFECHACREADO(new Date());
		e.getAUDITORIA().setFECHAMODIFICADO(e.getAUDITORIA().getFECHACREADO());
		EXPEDIENTES.add(e);
		return e.getREFEXP();
	}

	/** Borra el expediente con sus fases, tareas, interesados, documentos y otros datos. */
	public void eliminarExpediente(TpoPK refExp) throws TrException {
		TrExpediente e = expediente(refExp);
		EXPEDIENTES.remove(e);
		FASES_EXPEDIENTE.removeIf(f -> f.getREFEXP().equals(e.getREFEXP()));
		TAREAS.removeIf(t -> t.getREFEXP().equals(e.getREFEXP()));
		INTERESADOS_EXPEDIENTE.removeIf(i -> i.getEXPEDIENTE() == e);
		DOCUMENTOS.stream().filter(d -> d.getREFEXP().equals(e.getREFEXP())).forEach(TrAPIUI::borrar);
		OTROS_DATOS.remove(e.getREFEXP());
	}

	public TrExpediente[] obtenerExpedientes(TpoPK refExp, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(EXPEDIENTES, e -> es(refExp, e.getREFEXP()), cw, cob, TrExpediente[]::new);
	}

	public TrExpediente obtenerDatosExpediente(TpoPK refExp) throws TrException {
		return expediente(refExp);
	}

	/** Otros datos (p. ej. el XML de la entrega) guardados para el expediente con ese tipo ("E": del expediente), o null. */
	public String obtenerOtrosDatos(TpoPK refExp, String tipo) throws TrException {
		return OTROS_DATOS.getOrDefault(expediente(refExp).getREFEXP(), Map.of()).get(tipo);
	}

	/** Guarda, o borra si son null, los otros datos del expediente con ese tipo. */
	public void establecerOtrosDatos(TpoPK refExp, String tipo, String datos) throws TrException {
		TrExpediente e = expediente(refExp);
		Map<String, String> delExpediente = OTROS_DATOS.computeIfAbsent(e.getREFEXP(), k -> new ConcurrentHashMap<>());
		if (datos == null) {
			delExpediente.remove(tipo);
		} else {
			delExpediente.put(tipo, datos);
		}
		modificado(e);
	}

	/**
	 * Lleva el expediente por la transición a su fase de destino y abre las tareas de esa fase. La
	 * transición ha de partir de la fase actual (la inicial, de ninguna) salvo que se fuerce, y una
	 * fase de origen con valor ha de ser la actual. Sin fecha ni tramitador se toman la actual y el
	 * usuario de la sesión; observaciones y motivo no se guardan.
	 */
	public void tramitarExpediente(TpoPK refExp, TpoPK refFaseOrigen, TpoPK refTransicion, TpoPK refDefProc, TpoDate fecha,
			String tramitador, String observaciones, String motivo, boolean forzar) throws TrException {
		TrExpediente e = expediente(refExp);
		delProcedimiento(e, refDefProc);
		TrTransicion t = existe(buscar(TRANSICIONES, TrTransicion::getREFTRANSICION, refTransicion), "la transición " + refTransicion);
		TrFase actual = faseActual(e.getREFEXP());
		if (refFaseOrigen != null && refFaseOrigen.getPkVal() != null && (actual == null || !refFaseOrigen.equals(actual.getREFFASE()))) {
			throw new TrException("El expediente " + refExp + " no está en la fase " + refFaseOrigen);
		}
		if (!forzar && t.getORIGEN() != actual) {
			throw new TrException("La transición " + t.getETIQUETA() + " no parte de la fase actual del expediente " + refExp);
		}
		TrFaseExpediente f = new TrFaseExpediente();
		f.setREFEXP(e.getREFEXP());
		f.setFASE(t.getDESTINO());
		f.setFECHAENTRADA(fecha(fecha));
		f.setUSUARIO(tramitador != null ? tramitador : usuario);
		TrUsuario u = buscar(USUARIOS, TrUsuario::getCODUSUARIO, f.getUSUARIO());
		f.setNOMBREUSU(u == null ? null : u.getNOMBRE() + " " + u.getAPELLIDO1() + " " + u.getAPELLIDO2());
		FASES_EXPEDIENTE.add(f);
		for (String tipo : TAREAS_FASE.get(t.getDESTINO().getREFFASE())) {
			TrTareaExpediente tarea = new TrTareaExpediente();
			tarea.setREFTAREAEXP(nuevaPK());
			tarea.setREFEXP(e.getREFEXP());
			tarea.setREFFASE(t.getDESTINO().getREFFASE());
			tarea.setTIPO(tipo);
			tarea.setESTADO("I");
			TAREAS.add(tarea);
		}
		modificado(e);
	}

	public TrFaseActualExpediente[] obtenerFaseActualExpediente(TpoPK refExp, ClausulaWhere cw, ClausulaOrderBy cob)
			throws TrException {
		TrFase actual = faseActual(refExp);
		return sel(actual == null ? List.of() : List.of(new TrFaseActualExpediente(actual)), f -> true, cw, cob,
				TrFaseActualExpediente[]::new);
	}

	/** Fases por las que ha pasado el expediente, en orden de entrada. */
	public TrFaseExpediente[] obtenerFasesExpediente(TpoPK refExp, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(FASES_EXPEDIENTE, f -> f.getREFEXP().equals(refExp), cw, cob, TrFaseExpediente[]::new);
	}

	/** Tareas del expediente; con soloFaseActual, solo las de la fase en que está. */
	public TrTareaExpediente[] obtenerTareasExpediente(TpoPK refExp, boolean soloFaseActual, ClausulaWhere cw,
			ClausulaOrderBy cob) throws TrException {
		TrFase actual = faseActual(refExp);
		return sel(TAREAS, t -> t.getREFEXP().equals(refExp)
				&& (!soloFaseActual || actual != null && actual.getREFFASE().equals(t.getREFFASE())), cw, cob,
				TrTareaExpediente[]::new);
	}

	/** Finaliza la tarea; un tipo dado ha de ser el suyo. Las observaciones no se guardan. */
	public void finalizarTareaExpediente(TpoPK refTareaExp, String tipo, String observaciones) throws TrException {
		sesion();
		TrTareaExpediente t = existe(buscar(TAREAS, TrTareaExpediente::getREFTAREAEXP, refTareaExp), "la tarea " + refTareaExp);
		if (tipo != null && !tipo.equals(t.getTIPO())) {
			throw new TrException("La tarea " + refTareaExp + " no es de tipo " + tipo);
		}
		t.setESTADO("F");
		modificado(expediente(t.getREFEXP()));
	}

	public TrInteresadoSimple[] obtenerInteresados(TpoPK refInteresado, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(INTERESADOS, i -> es(refInteresado, i.getREFINTERESADO()), cw, cob, TrInteresadoSimple[]::new);
	}

	public TrInteresadoExpediente[] obtenerInteresadosExpediente(TpoPK refExp, TpoPK refInteresado, TpoPK refRazonInteres,
			ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return sel(INTERESADOS_EXPEDIENTE, i -> es(refExp, i.getEXPEDIENTE().getREFEXP())
				&& es(refInteresado, i.getINTERESADO().getREFINTERESADO()) && es(refRazonInteres, i.getRAZONINT().getREFRAZONINT()),
				cw, cob, TrInteresadoExpediente[]::new);
	}

	/**
	 * Añade el interesado al expediente por la razón de interés, con sus datos de contacto. Un
	 * interesado con referencia ha de existir; uno sin ella se da de alta si crearInteresado es true.
	 * Las observaciones no se guardan.
	 */
	public void insertarInteresadoExpediente(TpoPK refExp, TpoPK refRazonInteres, TrInteresado interesado,
			TrDatosContacto contacto, String observaciones, boolean crearInteresado) throws TrException {
		TrExpediente e = expediente(refExp);
		TrRazonInteres r = existe(buscar(RAZONES, TrRazonInteres::getREFRAZONINT, refRazonInteres), "la razón de interés " + refRazonInteres);
		TrInteresado i = existe(interesado, "el interesado");
		if (i.getREFINTERESADO() != null) {
			i = existe(buscar(INTERESADOS, TrInteresado::getREFINTERESADO, i.getREFINTERESADO()), "el interesado " + i.getREFINTERESADO());
			if (obtenerInteresadosExpediente(e.getREFEXP(), i.getREFINTERESADO(), r.getREFRAZONINT(), null, null).length > 0) {
				throw new TrException("El interesado " + i.getNUMIDENT() + " ya está en el expediente como " + r.getABREVIATURA());
			}
		} else if (!crearInteresado || i.getNUMIDENT() == null) {
			throw new TrException("El interesado no existe en Trew@ y no se puede dar de alta sin identificación");
		} else {
			i.setREFINTERESADO(nuevaPK());
			INTERESADOS.add(i);
		}
		TrInteresadoExpediente ie = new TrInteresadoExpediente();
		ie.setEXPEDIENTE(e);
		ie.setINTERESADO(i);
		ie.setRAZONINT(r);
		ie.setDATOSCONTACTO(contacto);
		INTERESADOS_EXPEDIENTE.add(ie);
		modificado(e);
	}

	/** Quita el interesado del expediente para esa razón; con comprobar, falla si no estaba. */
	public void eliminarInteresadoExpediente(TpoPK refExp, TpoPK refInteresado, TpoPK refRazonInteres, boolean comprobar)
			throws TrException {
		TrExpediente e = expediente(refExp);
		boolean quitado = INTERESADOS_EXPEDIENTE.removeIf(i -> i.getEXPEDIENTE() == e
				&& i.getINTERESADO().getREFINTERESADO().equals(refInteresado) && i.getRAZONINT().getREFRAZONINT().equals(refRazonInteres));
		if (!quitado && comprobar) {
			throw new TrException("El interesado " + refInteresado + " no está en el expediente " + refExp);
		} else if (quitado) {
			modificado(e);
		}
	}

	public TrDocumentoPermitido[] obtenerDocumentosPermitidos(TpoPK refFase, TpoPK refDefProc, TpoPK refExp, TpoDate fecha,
			ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		return obtenerDocumentosPermitidos(refFase, refDefProc, refExp, fecha, null, false, cw, cob);
	}

	/**
	 * Documentos permitidos en la fase del procedimiento, del tipo de documento dado; con
	 * excluirIncorporados se quitan los tipos que el expediente ya tiene. La fecha no cuenta: el
	 * catálogo no caduca.
	 */
	public TrDocumentoPermitido[] obtenerDocumentosPermitidos(TpoPK refFase, TpoPK refDefProc, TpoPK refExp, TpoDate fecha,
			TpoPK refTipoDoc, boolean excluirIncorporados, ClausulaWhere cw, ClausulaOrderBy cob) throws TrException {
		if (refDefProc != null) {
			procedimiento(refDefProc);
		}
		return sel(DOCUMENTOS_PERMITIDOS, p -> es(refFase, p.getFASE().getREFFASE()) && es(refTipoDoc, p.getTIPODOC().getREFTIPODOC())
				&& !(excluirIncorporados && DOCUMENTOS.stream().anyMatch(d -> d.getREFEXP().equals(refExp) && d.getTIPODOC() == p.getTIPODOC())),
				cw, cob, TrDocumentoPermitido[]::new);
	}

	/**
	 * Incorpora al expediente un documento permitido en su fase actual y devuelve su clave; el fichero
	 * se adjunta después. Si faltan: nombre, la etiqueta del tipo; observaciones, la descripción del
	 * permitido; entrada/salida, "E"; fecha, la actual; usuario, el de la sesión; estado, "T"
	 * (terminado). Un registro dado queda como asiento del documento.
	 */
	public TpoPK incorporarDocumento(TpoPK refExp, TpoPK refDocPermitido, TpoPK refDefProc, String nombre, String observaciones,
			String entradaSalida, TpoDate fecha, String usuarioDoc, String formato, TrDatosRegistroDocumento registro,
			TpoPK refEstadoElaboracion, String estado) throws TrException {
		TrExpediente e = expediente(refExp);
		delProcedimiento(e, refDefProc);
		TrDocumentoPermitido p = existe(buscar(DOCUMENTOS_PERMITIDOS, TrDocumentoPermitido::getREFDOCPER, refDocPermitido),
				"el documento permitido " + refDocPermitido);
		if (p.getFASE() != faseActual(e.getREFEXP())) {
			throw new TrException("El documento " + p.getDESCRIPCION() + " no se permite en la fase actual del expediente " + refExp);
		}
		if (refEstadoElaboracion != null) {
			existe(buscar(ESTADOS_ENI, TrEstadoElaboracionDocEni::getREFESTELAB, refEstadoElaboracion), "el estado de elaboración " + refEstadoElaboracion);
		}
		TrDocumentoExpediente d = new TrDocumentoExpediente();
		d.setREFDOCEXP(nuevaPK());
		d.setREFEXP(e.getREFEXP());
		d.setNUMEXP(e.getNUMEXP());
		d.setTIPODOC(p.getTIPODOC());
		d.setNOMBRE(nombre != null ? nombre : p.getTIPODOC().getETIQUETA());
		d.setOBSERVACIONES(observaciones != null ? observaciones : p.getDESCRIPCION());
		d.setENTRADASALIDA(entradaSalida != null ? entradaSalida : "E");
		d.setINCGEN("I");
		d.setFECHA(fecha(fecha));
		d.setUSUARIO(usuarioDoc != null ? usuarioDoc : usuario);
		d.setFORMATO(formato);
		d.setESTADO(estado != null ? estado : "T");
		DOCUMENTOS.add(d);
		if (registro != null) {
			REGISTROS.computeIfAbsent(d.getREFDOCEXP(), k -> new CopyOnWriteArrayList<>()).add(registro);
		}
		modificado(e);
		return d.getREFDOCEXP();
	}

	/** Guarda el fichero del documento; falla si el flujo trae menos bytes que el tamaño indicado. */
	public void adjuntarFicheroDocumento(TpoPK refDocExp, InputStream fichero, String nombreFichero, String tipoMime, int tamano)
			throws TrException, IOException {
		TrDocumentoExpediente d = documento(refDocExp);
		byte[] contenido = fichero.readAllBytes();
		if (contenido.length < tamano) {
			throw new IOException("Fichero incompleto: " + contenido.length + " de " + tamano + " bytes");
		}
		CONTENIDOS.put(d.getREFDOCEXP(), contenido);
		d.setNOMBREFICHERO(nombreFichero);
		d.setFORMATO(tipoMime);
		modificado(expediente(d.getREFEXP()));
	}

	/** Contenido del fichero del documento (solo se guarda una versión, en su formato). */
	public InputStream recuperarDocumentoExpediente(TpoPK refDocExp, String version, String formato) throws TrException {
		return new ByteArrayInputStream(existe(CONTENIDOS.get(documento(refDocExp).getREFDOCEXP()), "el fichero del documento " + refDocExp));
	}

	public void eliminarDocumento(TpoPK refDocExp) throws TrException {
		TrDocumentoExpediente d = documento(refDocExp);
		borrar(d);
		modificado(expediente(d.getREFEXP()));
	}

	public TrDocumentoExpediente[] obtenerDocumentosExpediente(TpoPK refExp, boolean incluirGenerados, ClausulaWhere cw,
			ClausulaOrderBy cob) throws TrException {
		return obtenerDocumentosExpediente(refExp, incluirGenerados, cw, cob, null);
	}

	/** Documentos del expediente (solo los incorporados si no se incluyen los generados), o solo el dado. */
	public TrDocumentoExpediente[] obtenerDocumentosExpediente(TpoPK refExp, boolean incluirGenerados, ClausulaWhere cw,
			ClausulaOrderBy cob, TpoPK refDocExp) throws TrException {
		return sel(DOCUMENTOS, d -> d.getREFEXP().equals(refExp) && (incluirGenerados || "I".equals(d.getINCGEN()))
				&& es(refDocExp, d.getREFDOCEXP()), cw, cob, TrDocumentoExpediente[]::new);
	}

	/** Asientos de registro del documento. */
	public TrDatosRegistroDocumento[] obtenerDatosRegistrosDocumento(TpoPK refDocExp, ClausulaWhere cw, ClausulaOrderBy cob)
			throws TrException {
		return sel(REGISTROS.getOrDefault(documento(refDocExp).getREFDOCEXP(), List.of()), r -> true, cw, cob,
				TrDatosRegistroDocumento[]::new);
	}

	private <T> T[] sel(Collection<? extends T> datos, Predicate<T> filtro, ClausulaWhere cw, ClausulaOrderBy cob,
			IntFunction<T[]> tipo) throws TrException {
		sesion();
		List<T> lista = new ArrayList<>();
		for (T o : datos) {
			if (filtro.test(o) && (cw == null || cw.cumple(o))) {
				lista.add(o);
			}
		}
		if (cob != null) {
			cob.ordenar(lista);
		}
		return lista.toArray(tipo.apply(0));
	}

	private void sesion() throws TrException {
		if (!hayConexion()) {
			throw new TrException("No hay sesión en Trew@ para el sistema " + sistema + " y el usuario " + usuario);
		}
	}

	private TrExpediente expediente(TpoPK refExp) throws TrException {
		sesion();
		return existe(buscar(EXPEDIENTES, TrExpediente::getREFEXP, refExp), "el expediente " + refExp);
	}

	private TrDocumentoExpediente documento(TpoPK refDocExp) throws TrException {
		sesion();
		return existe(buscar(DOCUMENTOS, TrDocumentoExpediente::getREFDOCEXP, refDocExp), "el documento " + refDocExp);
	}

	private static TrDefProcedimiento procedimiento(TpoPK refDefProc) throws TrException {
		return existe(buscar(PROCEDIMIENTOS, TrDefProcedimiento::getREFDEFPROC, refDefProc), "el procedimiento " + refDefProc);
	}

	private static void delProcedimiento(TrExpediente e, TpoPK refDefProc) throws TrException {
		if (!es(refDefProc, e.getDEFPROC().getREFDEFPROC())) {
			throw new TrException("El expediente " + e.getREFEXP() + " no es del procedimiento " + refDefProc);
		}
	}

	/** Fase en la que entró el expediente la última vez, o null. */
	private static TrFase faseActual(TpoPK refExp) {
		TrFase actual = null;
		for (TrFaseExpediente f : FASES_EXPEDIENTE) {
			if (f.getREFEXP().equals(refExp)) {
				actual = f.getFASE();
			}
		}
		return actual;
	}

	private static void borrar(TrDocumentoExpediente d) {
		DOCUMENTOS.remove(d);
		CONTENIDOS.remove(d.getREFDOCEXP());
		REGISTROS.remove(d.getREFDOCEXP());
	}

	private static void modificado(TrExpediente e) {
		e.getAUDITORIA().setFECHAMODIFICADO(new Date());
	}

	private static Date fecha(TpoDate fecha) {
		return fecha == null ? new Date() : new Date(fecha.getTimestamp().getTime());
	}

	private static <T> boolean es(T filtro, T valor) {
		return filtro == null || filtro.equals(valor);
	}

	private static <T> T existe(T objeto, String descripcion) throws TrException {
		if (objeto == null) {
			throw new TrException("No existe " + descripcion + " en Trew@");
		}
		return objeto;
	}
}
