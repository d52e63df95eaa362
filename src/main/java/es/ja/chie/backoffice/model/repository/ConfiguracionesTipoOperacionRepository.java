package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ConfiguracionesTipoOperacion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de configuraciones de tipo de operaci&oacute;n.
 */
@Repository
public interface ConfiguracionesTipoOperacionRepository extends JpaRepository<ConfiguracionesTipoOperacion, Long>, JpaSpecificationExecutor<ConfiguracionesTipoOperacion> {

}
