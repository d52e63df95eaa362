/*
 * Serves general parameters (rows with tipo, clave, valor and estado) and province and
 * municipality lookups. Some reads go straight to the repository: by tipo for Jasper, by clave,
 * and the two filtered option lists. Others go through an in-memory map of options grouped by
 * tipo, which cargarMapaParametrosGenerales rebuilds from findAll. The same rebuild fills the
 * static province list and its id map from TrewaService. findByTipo rebuilds the grouping on every
 * call, while findByClaveMap and findByCodProvincia build it only when it is absent.
 * Municipalities go into a static map and are loaded one province at a time on a cache miss.
 */
package es.ja.chie.backoffice.business.service.impl.comun;

import es.ja.chie.backoffice.api.service.administracionelectronica.TrewaService;
import es.ja.chie.backoffice.api.service.comun.ParametrosGeneralesService;
import es.ja.chie.backoffice.business.converter.comun.BaseConverter;
import es.ja.chie.backoffice.business.converter.comun.ParametrosGeneralesConverter;
import es.ja.chie.backoffice.business.specifications.BaseSpecification;
import es.ja.chie.backoffice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoffice.dto.comun.OpcionDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;
import es.ja.chie.backoffice.dto.utils.Utils;
import es.ja.chie.backoffice.model.entity.impl.ParametrosGenerales;
import es.ja.chie.backoffice.model.repository.ParametrosGeneralesRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Data
@SuppressWarnings({"rawtypes","unchecked"})
public class ParametrosGeneralesServiceImpl extends BaseServiceImpl<ParametrosGenerales, ParametrosGeneralesDTO> implements ParametrosGeneralesService {
	
	
	private static final long serialVersionUID = -4688677495607705157L;
	
	private static final Log LOG = LogFactory.getLog(ParametrosGeneralesServiceImpl.class);
	
	private static final String LOGINFOINICIO = "INICIO";
	
	@Autowired
	private ParametrosGeneralesRepository parametrosGeneralesRepository;

	@Autowired
	private ParametrosGeneralesConverter parametrosGeneralesConverter;
	
	// Static, so it is shared by every instance. It is fetched from trewaService during a reload,
	// and fetched again on later reloads while it is still null or empty.
	protected static List<ProvinciasDTO> provinciasList;

	// Static and keyed by province id. It is rebuilt only while null or empty, so once it is
	// filled it no longer follows changes to provinciasList.
	protected static Map<String,ProvinciasDTO> provinciasMap;
	
	// Static and keyed by codProvincia + " ; " + municipality id; for example, province "41" and
	// municipality "091" give the key "41 ; 091".
	protected static Map<String,MunicipiosDTO> municipiosMap;
	
	@Autowired
	protected TrewaService trewaService;
	
	// Maps each tipo to its options. It stays null until the first load, and volatile makes each
	// reload's new map visible to other threads as soon as it is assigned.
	private volatile Map<String, List<OpcionDTO>> mapaParametrosGenerales;
	
	@Override
	public BaseConverter<ParametrosGenerales, ParametrosGeneralesDTO> getConverter() {
		return parametrosGeneralesConverter;
	}

	@Override
	public JpaRepository<ParametrosGenerales, Long> getRepository() {
		return parametrosGeneralesRepository;
	}

	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public Map<String,String> findByTipoJasper(final String tipo) {
		LOG.info(LOGINFOINICIO);
		Map<String,String> mapa = new HashMap<>();
		final ParametrosGenerales param  = new ParametrosGenerales();
		if(StringUtils.isNotBlank(tipo)) {
			param.setTipo(tipo);
		}
		
		// Matches tipo exactly but ignores case, so "jasper" finds rows stored as "JASPER".
		final ExampleMatcher.GenericPropertyMatcher propertyMatcherTipo = ExampleMatcher.GenericPropertyMatcher.of(ExampleMatcher.StringMatcher.EXACT).ignoreCase();
		
		final ExampleMatcher matcher = ExampleMatcher.matching().withMatcher("tipo", propertyMatcherTipo);
		
		final List<ParametrosGenerales> parametros = parametrosGeneralesRepository.findAll(Example.of(param, matcher));
		for (final ParametrosGenerales parametro : parametros) {
			// If two rows share a clave, the later row overwrites the earlier one in the map.
			mapa.put(parametro.getClave(),parametro.getValor());
		}
		LOG.info("FIN");
		return mapa;
	}
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	@Override
	public ParametrosGeneralesDTO findByClave(final String clave) {
		LOG.info(LOGINFOINICIO);
		final ParametrosGenerales parametro = parametrosGeneralesRepository.findByClave(clave);
		LOG.info("FIN");
		return parametrosGeneralesConverter.convert(parametro);
	}

	@Override
	public List<OpcionDTO> findByTipo(final String tipo) {
		LOG.info(LOGINFOINICIO);
		cargarMapaParametrosGenerales();
		LOG.info("FIN");
		return mapaParametrosGenerales.get(tipo);
	}
	
	// Loads the map only when it has never been built. The map is keyed by tipo, so the argument
	// is compared against tipo values, and a miss returns null.
	public List<OpcionDTO> findByClaveMap(final String clave) {
		LOG.info(LOGINFOINICIO);
		if (mapaParametrosGenerales == null) {
			cargarMapaParametrosGenerales();
		}
		LOG.info("FIN");
		return mapaParametrosGenerales.get(clave);
	}
	
	/**
	 * Metodo que carga y devuelve unicamente los tipos de Clave Expediente Oficio o Parte.
	 * 
	 *  @return listaOpciones
	 */
	public List<OpcionDTO> findByTipoExpOficioClave(String tipoExp) {
		LOG.info(LOGINFOINICIO);
		// This reloads the cached tipo grouping, so findByClaveMap keeps finding its entries.
		cargarMapaParametrosGenerales();
		List<OpcionDTO> listaOpciones = new ArrayList<>();
		List<OpcionDTO> listaOpcionesOficio = new ArrayList<>();
		List<OpcionDTO> listaOpcionesParte = new ArrayList<>();

		try {

			List<ParametrosGenerales> listaParametrosGenerales = parametrosGeneralesRepository.findByTipoExpOficioClave();
			if (listaParametrosGenerales != null) {

				for (ParametrosGenerales parametros : listaParametrosGenerales) {
					// Añadimos a la lista de oficio si contiene la palabra 'OFICIO' y es diferente a REGISTROMEDIADORES_INSCRIPCION_OFICIO
					if (parametros.getClave().contains("OFICIO") && !parametros.getClave().equalsIgnoreCase("REGISTROMEDIADORES_INSCRIPCION_OFICIO")) {
						listaOpcionesOficio.add(new OpcionDTO(parametros.getClave(), parametros.getValor(), parametros.getEstado()));
					} else if (!parametros.getClave().contains("OFICIO")) {
						// Si no contiene la palabra concreta 'OFICIO' pues la añadimos al resto y lo tratamos como 'parte'
						listaOpcionesParte.add(new OpcionDTO(parametros.getClave(), parametros.getValor(), parametros.getEstado()));
					}
					
				}
			}

			// Dependiendo del tipo que nos han pasado por parametros de entrada devolvemos una opcion u otra
			listaOpciones = tipoExp.equalsIgnoreCase("oficio") ? listaOpcionesOficio : listaOpcionesParte;

		} catch (Exception e) {
			// Any failure lands here, including a null tipoExp or a null clave, and the method
			// then returns the empty list it started with.
			LOG.error(e.getMessage(), e);
		}

		LOG.info("FIN");
		return listaOpciones;
	}
	
	// Keeps only the rows whose clave equals MEDIADORES_AGENTE_VINCULADO or
	// MEDIADORES_CORREDOR_SEGUROS, ignoring case; every other row is dropped.
	public List<OpcionDTO> findByTipoEntidadSinAE(String tipoEnti) {
		LOG.info(LOGINFOINICIO);
		// This also reloads the cached tipo grouping.
		cargarMapaParametrosGenerales();
		List<OpcionDTO> listaOpciones = new ArrayList<>();
		List<OpcionDTO> listaOpcionesOficio = new ArrayList<>();
		List<OpcionDTO> listaOpcionesParte = new ArrayList<>();

		try {

			List<ParametrosGenerales> listaParametrosGenerales = parametrosGeneralesRepository.findByTipoEntidadSinAE();
			if (listaParametrosGenerales != null) {

				for (ParametrosGenerales parametros : listaParametrosGenerales) {
					// With the constants on the left, a row whose clave is null simply fails the
					// comparison instead of throwing.
					if (("MEDIADORES_AGENTE_VINCULADO").equalsIgnoreCase(parametros.getClave())
							|| ("MEDIADORES_CORREDOR_SEGUROS").equalsIgnoreCase(parametros.getClave())) {
						listaOpcionesOficio.add(new OpcionDTO(parametros.getClave(), parametros.getValor(), parametros.getEstado()));
					}
				}
			}

			listaOpciones = listaOpcionesOficio;

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}

		LOG.info("FIN");
		return listaOpciones;
	}

	
	// This groups all parameters by tipo. Each entry keeps its clave, valor and estado in read
	// order. The maps are built apart and published whole, so readers never see them half filled.
	private void cargarMapaParametrosGenerales() {
		LOG.info(LOGINFOINICIO);
		Map<String, List<OpcionDTO>> mapa = new HashMap<>();
		List<ParametrosGeneralesDTO> listaParametrosGenerales = findAll();
		if (listaParametrosGenerales != null) {
			for (ParametrosGeneralesDTO parametros : listaParametrosGenerales) {
				// A null tipo also becomes a key of the HashMap, since HashMap accepts a null key.
				if (!mapa.containsKey(parametros.getTipo())) {
					mapa.put(parametros.getTipo(), new ArrayList<>());
				}
				List<OpcionDTO> listaOpciones = mapa.get(parametros.getTipo());
				listaOpciones.add(new OpcionDTO(parametros.getClave(), parametros.getValor(), parametros.getEstado()));
			}
			
			// A failed or empty fetch leaves the list null or empty, so the next reload tries the
			// fetch again.
			if (provinciasList == null || provinciasList.isEmpty())  {
				try {
					provinciasList = trewaService.obtenerProvincias();
				} catch (Exception e) {
					LOG.error(e.getMessage(), e);
				}
			}
			
			// The province map is keyed by province id and built only once, from the static list;
			// while the fetch fails it stays empty. It is skipped entirely when findAll returns null.
			if (provinciasMap == null || provinciasMap.isEmpty()) {
				Map<String, ProvinciasDTO> mapaProvincias = new HashMap<>();
				if (provinciasList != null) {
					for (ProvinciasDTO provincia : provinciasList) {
						mapaProvincias.put(provincia.getId(), provincia);
					}
				}
				provinciasMap = mapaProvincias;
			}
		}
		// When findAll returns null, an empty map is published, so later lookups return null
		// instead of reaching a null map.
		mapaParametrosGenerales = mapa;
		
		LOG.info("FIN");
	}

	@Override
	public Map<String, String> obtenerDescripcionByTipo(final String tipoInformacion) {
		List<OpcionDTO> result = findByTipo(tipoInformacion);
		Map<String, String> map = new HashMap<>();
		result.forEach(t -> map.put(t.getClave(), t.getValor()));
		return map;
	}

	// findByClaveMap is called only so that the map gets built when it is absent; its returned
	// list is ignored.
	public String obtenerValorByClave(final String clave) {
		// The cache is keyed by tipo, so the clave is looked up among the entries of every tipo.
		findByClaveMap(clave);
		Map<String, String> map = new HashMap<>();
		// When one clave appears under several tipos, the value kept depends on the iteration
		// order of the HashMap.
		mapaParametrosGenerales.values().forEach(result -> result.forEach(t -> map.put(t.getClave(), t.getValor())));
		// A clave that is not present in any tipo gives null.
		return map.get(clave);
	}

	// The paging and specification hooks from here down to busquedaTipoEstado all return null.
	@Override
	public List<?> buscarElementosPaginados(final Map<String, Object> filtrosBusqueda, final int first,
			final int pageSize, final String sortField, final String sortOrderValue) {
		return null;
	}

	@Override
	public Long numeroElementos(final Map<String, Object> filtros) {
		return null;
	}

	@Override
	protected PageRequest getFiltroColumnas(final String sortOrder, final String sortField, final int page, final int pageSize) {
		return null;
	}

	@Override
	protected BaseSpecification<ParametrosGenerales> buscadorEntityPaginado(final Map<String, Object> filtros) {
		return null;
	}

	@Override
	public JpaSpecificationExecutor<ParametrosGenerales> getRepositorySpecification() {
		return null;
	}

	@Override
	protected List<ParametrosGeneralesDTO> tratamientoListaResultados(final List<ParametrosGeneralesDTO> listaDto) {
		return null;
	}

	public List<String> busquedaTipoEstado() {
		return null;
	}
	
	// Returns the static list as it stands, without loading it. It stays null until a reload has
	// fetched it successfully.
	public List<ProvinciasDTO> obtenerProvincias() {		
		return provinciasList;
	}

	@Override
	public ProvinciasDTO findByCodProvincia(String cod) {
		if (provinciasMap == null) {
			cargarMapaParametrosGenerales();
		}
		return provinciasMap.get(cod);
	}
	
	// Calls trewaService on every request with no caching. Any exception is logged and gives an
	// empty list.
	public List<MunicipiosDTO> findAllMunicipioByProvincia(String idProvincia) {
		LOG.info(LOGINFOINICIO);
		try {
			return this.trewaService.obtenerMunicipios(idProvincia);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			LOG.info("FIN");
			return new ArrayList<>();
		}
	}
	
	@Override
	public MunicipiosDTO findByCodMunicipios(String codMunicipio, String codProvincia) {
		LOG.info(LOGINFOINICIO);

		MunicipiosDTO resultado = null;

		if(!Utils.esVacia(codMunicipio) && !Utils.esVacia(codProvincia)) {
			String codigoMapa = codProvincia +" ; "+codMunicipio;
			
			// Replacing an empty map with a new one loses nothing, since the old map holds no
			// entries.
			if (municipiosMap == null || municipiosMap.isEmpty()) {
				municipiosMap = new HashMap<>();
			} 
			
			resultado = municipiosMap.get(codigoMapa);
			
			// On a miss, the method loads every municipality of the province and caches each one,
			// so later lookups in that province are served from the map. If the fetch fails, the
			// list stays empty, the result is null, and the next call tries again.
			if (resultado == null) {
				List<MunicipiosDTO> municipiosList = new ArrayList<>();
				try {
					municipiosList = trewaService.obtenerMunicipios(codProvincia);
				} catch (Exception e) {	
					LOG.error(e.getMessage(), e);
				}
				for(MunicipiosDTO municipio : municipiosList) {
					municipiosMap.put(codProvincia +" ; "+municipio.getId(),municipio);
					
				}
				
				resultado = municipiosMap.get(codigoMapa);
			}
			else {
				return resultado;
			}
		}
		
		return resultado;
	}
	

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof ParametrosGeneralesServiceImpl;
	}

}
