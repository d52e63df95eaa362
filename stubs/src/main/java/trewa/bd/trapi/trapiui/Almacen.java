/* Sustituto del motor de tramitación Trew@ que usa el back office: pequeña réplica en memoria que funciona, no el producto real. */
package trewa.bd.trapi.trapiui;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import trewa.bd.tpo.TpoPK;
import trewa.bd.trapi.trapiui.tpo.*;

/**
 * Almacén único por JVM: el catálogo, leído al primer uso de trewa/catalogo.xml, y los expedientes
 * con sus fases, tareas, interesados, documentos y otros datos.
 */
final class Almacen {
	static final List<TrSistema> SISTEMAS = new ArrayList<>();
	static final List<TrFase> FASES = new ArrayList<>();
	static final Map<TpoPK, List<String>> TAREAS_FASE = new ConcurrentHashMap<>();
	static final List<TrTransicion> TRANSICIONES = new ArrayList<>();
	static final List<TrDefProcedimiento> PROCEDIMIENTOS = new ArrayList<>();
	static final List<TrTipoExpediente> TIPOS_EXPEDIENTE = new ArrayList<>();
	static final List<TrRazonInteres> RAZONES = new ArrayList<>();
	static final List<TrTipoDocumento> TIPOS_DOCUMENTO = new ArrayList<>();
	static final List<TrDocumentoPermitido> DOCUMENTOS_PERMITIDOS = new ArrayList<>();
	static final List<TrEstadoElaboracionDocEni> ESTADOS_ENI = new ArrayList<>();
	static final List<TrFirmante> FIRMANTES = new ArrayList<>();
	static final List<TrFirmanteTipoDocumento> FIRMANTES_TIPO_DOC = new ArrayList<>();
	static final List<TrUsuario> USUARIOS = new ArrayList<>();
	/** Perfiles de cada usuario. */
	static final Map<String, List<TrPerfilUsuario>> PERFILES = new ConcurrentHashMap<>();
	static final List<TrProvincia> PROVINCIAS = new ArrayList<>();
	static final List<TrMunicipio> MUNICIPIOS = new ArrayList<>();
	static final List<TrPais> PAISES = new ArrayList<>();
	static final List<TrTipoVia> TIPOS_VIA = new ArrayList<>();
	static final List<TrComponente> COMPONENTES = new ArrayList<>();
	static final List<TrDatoComponente> DATOS_COMPONENTE = new ArrayList<>();

	static final List<TrExpediente> EXPEDIENTES = new CopyOnWriteArrayList<>();
	static final List<TrFaseExpediente> FASES_EXPEDIENTE = new CopyOnWriteArrayList<>();
	static final List<TrTareaExpediente> TAREAS = new CopyOnWriteArrayList<>();
	static final List<TrInteresado> INTERESADOS = new CopyOnWriteArrayList<>();
	static final List<TrInteresadoExpediente> INTERESADOS_EXPEDIENTE = new CopyOnWriteArrayList<>();
	static final List<TrDocumentoExpediente> DOCUMENTOS = new CopyOnWriteArrayList<>();
	static final Map<TpoPK, byte[]> CONTENIDOS = new ConcurrentHashMap<>();
	static final Map<TpoPK, List<TrDatosRegistroDocumento>> REGISTROS = new ConcurrentHashMap<>();
	/** Otros datos por expediente y tipo. */
	static final Map<TpoPK, Map<String, String>> OTROS_DATOS = new ConcurrentHashMap<>();
	private static final AtomicLong SECUENCIA = new AtomicLong(1000);

	static {
		try (InputStream in = Almacen.class.getClassLoader().getResourceAsStream("trewa/catalogo.xml")) {
			Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for (Element e : elementos(raiz, "sistema")) {
				TrSistema s = new TrSistema();
				s.setREFSTMA(pk(e, "ref"));
				s.setCODSTMA(e.getAttribute("cod"));
				SISTEMAS.add(s);
				for (Element p : elementos(e, "procedimiento")) {
					TrDefProcedimiento d = new TrDefProcedimiento();
					d.setREFDEFPROC(pk(p, "ref"));
					d.setABREVIATURA(p.getAttribute("abrev"));
					d.setDESCRIPCION(p.getAttribute("desc"));
					d.setCODIGORPA(p.getAttribute("rpa"));
					d.setORGANISMO(new TrOrganismo());
					d.getORGANISMO().setREFORGANISMO(pk(e, "organismo"));
					d.setSTMA(s);
					PROCEDIMIENTOS.add(d);
					TrTipoExpediente t = new TrTipoExpediente();
					t.setREFTIPOEXP(d.getREFDEFPROC());
					t.setABREVIATURA(p.getAttribute("tipo"));
					t.setDEFPROC(d);
					TIPOS_EXPEDIENTE.add(t);
				}
			}
			Map<String, TrPerfilUsuario> perfiles = new HashMap<>();
			for (Element e : elementos(raiz, "perfil")) {
				TrPerfilUsuario p = new TrPerfilUsuario();
				p.setCODPERFIL(e.getAttribute("cod"));
				p.setDESCRIPCION(e.getAttribute("desc"));
				perfiles.put(p.getCODPERFIL(), p);
			}
			for (Element e : elementos(raiz, "usuario")) {
				TrUsuario u = new TrUsuario();
				u.setCODUSUARIO(e.getAttribute("cod"));
				u.setNOMBRE(e.getAttribute("nombre"));
				u.setAPELLIDO1(e.getAttribute("ap1"));
				u.setAPELLIDO2(e.getAttribute("ap2"));
				USUARIOS.add(u);
				List<TrPerfilUsuario> delUsuario = new ArrayList<>();
				for (String p : e.getAttribute("perfiles").split(",")) {
					delUsuario.add(perfiles.get(p));
				}
				PERFILES.put(u.getCODUSUARIO(), delUsuario);
			}
			for (Element e : elementos(raiz, "fase")) {
				TrFase f = new TrFase();
				f.setREFFASE(pk(e, "ref"));
				f.setNOMBRE(e.getAttribute("nombre"));
				f.setDESCRIPCION(e.getAttribute("desc"));
				f.setMETAFASE(new TrMetaFase());
				f.getMETAFASE().setNOMBRE(e.getAttribute("metafase"));
				FASES.add(f);
				TAREAS_FASE.put(f.getREFFASE(), e.hasAttribute("tareas") ? List.of(e.getAttribute("tareas").split(",")) : List.of());
			}
			for (Element e : elementos(raiz, "transicion")) {
				TrTransicion t = new TrTransicion();
				t.setREFTRANSICION(pk(e, "ref"));
				t.setETIQUETA(e.getAttribute("etiqueta"));
				t.setORIGEN(e.hasAttribute("origen") ? buscar(FASES, TrFase::getREFFASE, pk(e, "origen")) : null);
				t.setDESTINO(buscar(FASES, TrFase::getREFFASE, pk(e, "destino")));
				TRANSICIONES.add(t);
			}
			for (Element e : elementos(raiz, "razon")) {
				TrRazonInteres r = new TrRazonInteres();
				r.setREFRAZONINT(pk(e, "ref"));
				r.setABREVIATURA(e.getAttribute("abrev"));
				RAZONES.add(r);
			}
			for (Element e : elementos(raiz, "tipodoc")) {
				TrTipoDocumento t = new TrTipoDocumento();
				t.setREFTIPODOC(pk(e, "ref"));
				t.setETIQUETA(e.getAttribute("etiq"));
				t.setDESCRIPCION(e.getAttribute("desc"));
				TIPOS_DOCUMENTO.add(t);
			}
			for (Element e : elementos(raiz, "docpermitido")) {
				TrDocumentoPermitido d = new TrDocumentoPermitido();
				d.setREFDOCPER(pk(e, "ref"));
				d.setDESCRIPCION(e.getAttribute("desc"));
				d.setETIQLARGA(e.getAttribute("desc"));
				d.setINCGEN(e.getAttribute("incgen"));
				d.setTIPODOC(buscar(TIPOS_DOCUMENTO, TrTipoDocumento::getREFTIPODOC, pk(e, "tipodoc")));
				d.setFASE(buscar(FASES, TrFase::getREFFASE, pk(e, "fase")));
				DOCUMENTOS_PERMITIDOS.add(d);
			}
			for (Element e : elementos(raiz, "estadoeni")) {
				TrEstadoElaboracionDocEni s = new TrEstadoElaboracionDocEni();
				s.setREFESTELAB(pk(e, "ref"));
				s.setCODIGO(e.getAttribute("cod"));
				ESTADOS_ENI.add(s);
			}
			for (Element e : elementos(raiz, "firmante")) {
				TrFirmante f = new TrFirmante();
				f.setREFFIRMANTE(pk(e, "ref"));
				f.setPUESTO(e.getAttribute("puesto"));
				FIRMANTES.add(f);
				for (String t : e.getAttribute("tiposdoc").split(",")) {
					TrFirmanteTipoDocumento ft = new TrFirmanteTipoDocumento();
					ft.setFIRMANTE(f);
					ft.setTIPODOC(buscar(TIPOS_DOCUMENTO, TrTipoDocumento::getREFTIPODOC, new TpoPK(t)));
					FIRMANTES_TIPO_DOC.add(ft);
				}
			}
			for (Element e : elementos(raiz, "provincia")) {
				TrProvincia p = new TrProvincia();
				p.setCODPROVINCIA(e.getAttribute("cod"));
				p.setNOMBRE(e.getAttribute("nombre"));
				PROVINCIAS.add(p);
			}
			for (Element e : elementos(raiz, "municipio")) {
				TrMunicipio m = new TrMunicipio();
				m.setCODMUNICIPIO(e.getAttribute("cod"));
				m.setNOMBRE(e.getAttribute("nombre"));
				m.setPROVINCIA(buscar(PROVINCIAS, TrProvincia::getCODPROVINCIA, e.getAttribute("prov")));
				MUNICIPIOS.add(m);
			}
			for (Element e : elementos(raiz, "pais")) {
				TrPais p = new TrPais();
				p.setCODPAIS(e.getAttribute("cod"));
				p.setNOMBRE(e.getAttribute("nombre"));
				PAISES.add(p);
			}
			for (Element e : elementos(raiz, "tipovia")) {
				TrTipoVia t = new TrTipoVia();
				t.setCODTIPOVIA(e.getAttribute("cod"));
				t.setDESCRIPCION(e.getAttribute("desc"));
				TIPOS_VIA.add(t);
			}
			for (Element e : elementos(raiz, "componente")) {
				TrComponente c = new TrComponente();
				c.setREFCOMPONENTE(pk(e, "ref"));
				c.setNOMBRE(e.getAttribute("nombre"));
				c.setDIRECCIONIP(e.getAttribute("ip"));
				COMPONENTES.add(c);
				for (Element d : elementos(e, "dato")) {
					TrDatoComponente dc = new TrDatoComponente();
					dc.setREFCOMPONENTE(c.getREFCOMPONENTE());
					dc.setATRIBUTO(d.getAttribute("atributo"));
					dc.setVALOR(d.getAttribute("valor"));
					DATOS_COMPONENTE.add(dc);
				}
			}
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private Almacen() {
	}

	/** Nueva clave para los objetos que se crean. */
	static TpoPK nuevaPK() {
		return new TpoPK(SECUENCIA.incrementAndGet());
	}

	/** Primer elemento cuya clave es la dada, o null. */
	static <T, K> T buscar(List<T> lista, Function<T, K> clave, K valor) {
		return lista.stream().filter(o -> valor != null && valor.equals(clave.apply(o))).findFirst().orElse(null);
	}

	private static List<Element> elementos(Element padre, String nombre) {
		NodeList nodos = padre.getElementsByTagName(nombre);
		List<Element> lista = new ArrayList<>();
		for (int i = 0; i < nodos.getLength(); i++) {
			lista.add((Element) nodos.item(i));
		}
		return lista;
	}

	private static TpoPK pk(Element e, String atributo) {
		return new TpoPK(e.getAttribute(atributo));
	}
}
