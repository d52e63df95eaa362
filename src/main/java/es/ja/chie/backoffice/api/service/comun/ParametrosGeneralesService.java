/*
 * Declares lookups of general parameters by key and type, province and municipality catalogues,
 * and paged search with a count.
 */
package es.ja.chie.backoffice.api.service.comun;

import es.ja.chie.backoffice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoffice.dto.comun.OpcionDTO;
import es.ja.chie.backoffice.dto.comun.ParametrosGeneralesDTO;
import es.ja.chie.backoffice.dto.comun.ProvinciasDTO;

import java.util.List;
import java.util.Map;

/**
 * Servicio de par&aacute;metros generales, provincias y municipios.
 */
public interface ParametrosGeneralesService {

	ParametrosGeneralesDTO findByClave(String clave);

	List<OpcionDTO> findByTipo(String tipo);

	/**
	 * findByTipo returns an OpcionDTO list, while the Jasper and description variants return
	 * string maps.
	 */
	Map<String, String> findByTipoJasper(String tipo);

	List<OpcionDTO> findByTipoExpOficioClave(String tipoExp);

	List<OpcionDTO> findByTipoEntidadSinAE(String tipoEnti);

	Map<String, String> obtenerDescripcionByTipo(String tipoInformacion);

	/**
	 * Takes no parameters and returns plain strings.
	 */
	List<String> busquedaTipoEstado();

	List<ProvinciasDTO> obtenerProvincias();

	ProvinciasDTO findByCodProvincia(String cod);

	List<MunicipiosDTO> findAllMunicipioByProvincia(String idProvincia);

	/**
	 * Takes the municipality code first, then the province code, the same order as
	 * TrewaService.obtenerMunicipio.
	 */
	MunicipiosDTO findByCodMunicipios(String codMunicipio, String codProvincia);

	List<?> buscarElementosPaginados(Map<String, Object> filtros, int first, int pageSize, String sortField, String sortOrder);

	Long numeroElementos(Map<String, Object> filtros);
}
