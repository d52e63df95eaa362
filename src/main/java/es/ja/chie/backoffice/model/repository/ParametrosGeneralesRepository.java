package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ParametrosGenerales;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de par&aacute;metros generales.
 */
@Repository
public interface ParametrosGeneralesRepository extends JpaRepository<ParametrosGenerales, Long>, JpaSpecificationExecutor<ParametrosGenerales> {

	/** Tipo de los par&aacute;metros de tipo de solicitud (claves de expediente de oficio o a instancia de parte). */
	String TIPO_SOLICITUD = "TIPO_SOLICITUD";

	/** Tipo de los par&aacute;metros de tipo de entidad (mediador). */
	String TIPO_ENTIDAD = "TIPO_ENTIDAD";

	/** Clave del agente exclusivo. */
	String AGENTE_EXCLUSIVO = "MEDIADORES_AGENTE_EXCLUSIVO";

	ParametrosGenerales findByClave(String clave);

	List<ParametrosGenerales> findByTipoOrderByClave(String tipo);

	List<ParametrosGenerales> findByTipoAndClaveNotOrderByClave(String tipo, String clave);

	/**
	 * Tipos de solicitud, de oficio y a instancia de parte.
	 */
	default List<ParametrosGenerales> findByTipoExpOficioClave() {
		return findByTipoOrderByClave(TIPO_SOLICITUD);
	}

	/**
	 * Tipos de entidad salvo el agente exclusivo.
	 */
	default List<ParametrosGenerales> findByTipoEntidadSinAE() {
		return findByTipoAndClaveNotOrderByClave(TIPO_ENTIDAD, AGENTE_EXCLUSIVO);
	}
}
